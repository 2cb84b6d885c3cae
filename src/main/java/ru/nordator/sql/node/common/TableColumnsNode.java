package ru.nordator.sql.node.common;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.AbstractNodeList;
import ru.nordator.sql.node.Node;

/**
 * Базовый класс для группировки TableColumnsNode, целью которой является вертикальное выстраивание элементов столбцов таблицы
 */
public class TableColumnsNode extends AbstractNodeList {

    /**
     * Each child goes on its own line. TokenNode children are not indented; everything else is
     * indented.
     */
    @Override
    public void visit(QueryBuilder queryBuilder) {
        for (Node node : nodes) {
            if (node instanceof TokenNode)
                queryBuilder.newline().append(node);
            else
                queryBuilder.indent().newline().append(node);
        }
    }
}
