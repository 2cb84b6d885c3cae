/*
 * Renders its own tokens, then every auxiliary node on a new line. Both cursor and statement
 * append a new SpacedNode to the same list, so output order follows call order, not which method
 * added the node.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class ForNode
	extends SpacedNode
{
	private final List<Node> auxiliaryNodes = new ArrayList<>();

	public NodeList cursor() {
		return createAndAdd(SpacedNode.class, this.auxiliaryNodes);
	}

	public NodeList statement() {
		return createAndAdd(SpacedNode.class, this.auxiliaryNodes);
	}

	@Override
	public void visit(QueryBuilder result) {
		super.visit(result);
		this.auxiliaryNodes.forEach(n -> result.newline().append(n));
	}
}
