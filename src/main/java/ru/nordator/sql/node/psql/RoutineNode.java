/*
 * Renders its own tokens, then each declaration on a new line after result.indent(), then each
 * statement on a plain new line. Declarations are always ConcatNode, while statement lets the
 * caller choose the node class.
 */
package ru.nordator.sql.node.psql;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class RoutineNode
	extends SpacedNode
{
	private final List<Node> declarationNodes = new ArrayList<>();
	private final List<Node> statementNodes = new ArrayList<>();

	public NodeList declaration() {
		return createAndAdd(ConcatNode.class, this.declarationNodes);
	}

	public final <T extends Node> T statement(Class<T> clazz) {
		return createAndAdd(clazz, this.statementNodes);
	}

	@Override
	public void visit(QueryBuilder result) {
		super.visit(result);
		this.declarationNodes.forEach(n -> result.indent().newline().append(n));
		// Statements print after all declarations, whatever order the two methods were called in.
		this.statementNodes.forEach(n -> result.newline().append(n));
	}
}
