package ru.nordator.sql.node.common;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;

/**
 * Базовый класс для группировки упрощенных узелков в скобочные конструкции.
 * Основные узлы выводятся слитно, дополнительные - с новой строки:
 * ConcatNode без отступа, остальные с отступом.
 */
public class ParensNode extends ConcatNode {
    /**
     * Secondary nodes are kept apart from the main list, so they are printed only after all main
     * nodes, whatever order they were added in.
     */
    private final List<Node> auxiliaryNodes = new ArrayList<>();

    /**
     * The returned group is printed on a new line with an indent.
     */
    public NodeList inner() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * The returned group is printed on a new line without an indent.
     */
    public NodeList bracket() {
        return createAndAdd(ConcatNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        for (Node auxiliaryNode : auxiliaryNodes) {
            // The check uses instanceof, so subclasses of ConcatNode (this class among them) also
            // get no indent.
            if (auxiliaryNode instanceof ConcatNode)
                queryBuilder.newline().append(auxiliaryNode);
            else
                queryBuilder.indent().newline().append(auxiliaryNode);
        }
    }
}
