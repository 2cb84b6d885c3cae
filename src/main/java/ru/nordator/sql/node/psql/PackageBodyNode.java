/*
 * Renders its own tokens, then its statement nodes after result.indent(), then its end tokens,
 * each on a new line. Every statement after the first gets an extra newline and indent step first,
 * which leaves an empty line between statements.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.token.QueryToken;

public class PackageBodyNode
	extends SpacedNode
{
	private final List<Node> statementNodes = new ArrayList<>();
	private final List<Node> endNodes = new ArrayList<>();

	public final <T extends Node> T statement(Class<T> clazz) {
		return createAndAdd(clazz, this.statementNodes);
	}

	public void end(QueryToken token) {
		add(token, this.endNodes);
	}

	@Override
	public void visit(QueryBuilder result) {
		super.visit(result);
		// With three statements, first makes the first get one newline before it, and the other
		// two get two each.
		boolean first = true;
		for (Node node : this.statementNodes) {
			if (first) {
				result.indent().newline().append(node);
			}
			else {
				// separate subsequent statements with an empty line
				result.newline().indent().newline().append(node);
			}
			first = false;
		}
		this.endNodes.forEach(n -> result.newline().append(n));
	}
}
