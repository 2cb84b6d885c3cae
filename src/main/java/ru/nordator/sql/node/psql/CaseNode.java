/*
 * Renders its own tokens, then each branch on a new line after result.indent(), then the end
 * tokens. With at least one branch, a final newline puts the end tokens on their own line; with
 * none, a single whitespace keeps them beside its own tokens.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.token.QueryToken;

public class CaseNode
	extends SpacedNode
{
	private final List<Node> branchNodes = new ArrayList<>();
	private final List<Node> endNodes = new ArrayList<>();

	public SpacedNode branch() {
		// Each call adds a new SpacedNode, so branches print in call order.
		return createAndAdd(SpacedNode.class, this.branchNodes);
	}

	public void end(QueryToken token) {
		add(token, this.endNodes);
	}

	@Override
	public void visit(QueryBuilder result) {
		super.visit(result);
		if (!this.branchNodes.isEmpty()) {
			this.branchNodes.forEach(n -> result.indent().newline().append(n));
			result.newline();
		}
		else {
			// no branches: keep the end token on the same line
			result.whitespace();
		}
		this.endNodes.forEach(result::append);
	}
}
