/*
 * Joins its child nodes with single spaces, and serves as the base whose visit the ddl clause
 * nodes call to print their own leading tokens before their extra clauses.
 */
package ru.nordator.sql.node.common;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.AbstractNodeList;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.OperatorNode;

/**
 * Базовый класс для группировки упрощенных узелков в единый блок пробелами.
 * Перед ParensNode пробел ставится только после ключевого слова или оператора.
 */
public class SpacedNode extends AbstractNodeList {

    @Override
    public void visit(QueryBuilder queryBuilder) {
        Class<? extends Node> prevNodeType = null;
        Class<? extends Node> currentNodeType;
        for (Node node : nodes) {
            currentNodeType = node.getClass();
            // No separator goes before the first node, because prevNodeType is still null then.
            if (prevNodeType != null) {
                boolean condition = true;
                // The check compares exact classes, so a subclass of ParensNode always gets a
                // space. A ParensNode after a TokenNode name prints fn(1), while one after a
                // TokenKeywordNode IN prints IN (1).
                if (ParensNode.class.equals(currentNodeType)) {
                    condition = false;
                    if (TokenKeywordNode.class.equals(prevNodeType))
                        condition = true;
                    if (OperatorNode.class.equals(prevNodeType))
                        condition = true;
                }
                if (condition) {
                    queryBuilder.whitespace();
                }
            }
            queryBuilder.append(node);
            prevNodeType = node.getClass();
        }
    }
}
