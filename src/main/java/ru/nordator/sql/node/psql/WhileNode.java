/*
 * Renders its own tokens, then each node added by statement(), with result.whitespace() before
 * each one instead of a newline. Every statement() call adds a new SpacedNode at the end.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class WhileNode
	extends SpacedNode
{
	private final List<Node> statementNodes = new ArrayList<>();

	public NodeList statement() {
		return createAndAdd(SpacedNode.class, this.statementNodes);
	}

	@Override
	public void visit(QueryBuilder result) {
		super.visit(result);
		this.statementNodes.forEach(n -> result.whitespace().append(n));
	}
}
