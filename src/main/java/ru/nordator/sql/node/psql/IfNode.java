/*
 * Renders its own tokens, then each branch made by branch() on a new line after result.indent().
 * Branches appear in the order branch() was called, and no closing token is added here.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class IfNode
	extends SpacedNode
{
	private final List<Node> branchNodes = new ArrayList<>();

	public NodeList branch() {
		return createAndAdd(SpacedNode.class, this.branchNodes);
	}

	@Override
	public void visit(QueryBuilder result) {
		super.visit(result);
		this.branchNodes.forEach(n -> result.indent().newline().append(n));
	}
}
