/*
 * Builds a SELECT statement in three stages: the head from super.visit, then each selector on an
 * indented new line, then the clauses. Each clause gets a new line or a space depending on its
 * type and the builder's configuration. Selectors always come before clauses, whatever order the
 * methods were called in, because they are kept in separate lists.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.common.Configuration;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class SelectNode extends SpacedNode {

    /**
     * Selectors and clauses are kept apart so that every selector is written before any clause.
     */
    private final List<Node> selectorNodes = new ArrayList<>();
    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList selector() {
        return createAndAdd(ConcatNode.class, selectorNodes);
    }

    /**
     * Accepts any Node class, including ones addNewLineFor does not list. Those fall to its
     * default and stay on the same line after a space.
     */
    public <T extends Node> T aux(Class<T> clazz) {
        return createAndAdd(clazz, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Each selector goes on its own indented line, which gives one column per line.
        selectorNodes.forEach(node -> builder.indent().newline().append(node));
        // Fetched once, so every clause in this visit uses the same settings.
        Configuration configuration = builder.configuration();
        for (Node node : auxiliaryNodes) {
            if (addNewLineFor(node, configuration)) {
                builder.newline().append(node);
            } else {
                builder.whitespace().append(node);
            }
        }
    }

    // Whether the configuration asks for a line break before this clause
    private static boolean addNewLineFor(Node node, Configuration configuration) {
        // Example: with newlineBeforeWhere true and newlineBeforeFrom false, the FROM text follows
        // the head after a space while WHERE starts a new line.
        return switch (node) {
            case ForNode ignored -> configuration.newlineBeforeFor;
            case FromNode ignored -> configuration.newlineBeforeFrom;
            case GroupByNode ignored -> configuration.newlineBeforeGroupBy;
            case HavingNode ignored -> configuration.newlineBeforeHaving;
            case IntoNode ignored -> configuration.newlineBeforeInto;
            case PlanNode ignored -> configuration.newlineBeforePlan;
            case OffsetNode ignored -> configuration.newlineBeforeOffset;
            case OptimizeNode ignored -> configuration.newlineBeforeOptimize;
            case OrderByNode ignored -> configuration.newlineBeforeOrderBy;
            case RowsNode ignored -> configuration.newlineBeforeRows;
            case UnionNode ignored -> configuration.newlineBeforeUnion;
            case WhereNode ignored -> configuration.newlineBeforeWhere;
            case WindowNode ignored -> configuration.newlineBeforeWindow;
            case WithLockNode ignored -> configuration.newlineBeforeWithLock;
            // Covers SetNode, ConditionNode and any other type, which stay on the same line after
            // a space.
            default -> false;
        };
    }
}
