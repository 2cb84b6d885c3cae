/*
 * Formats a block as its own tokens, then each statement node on its own line after
 * result.indent().newline(), then each end token on a plain new line. Callers fill both lists
 * through statement and end before visit runs, and visit only reads them.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.token.QueryToken;

public class BeginNode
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
		this.statementNodes.forEach(n -> result.indent().newline().append(n));
		this.endNodes.forEach(n -> result.newline().append(n));
	}
}
