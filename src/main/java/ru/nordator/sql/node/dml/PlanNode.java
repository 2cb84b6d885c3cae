/*
 * Adds nothing to SpacedNode; DeleteNode, UpdateNode and MergeNode put it on a new line, while
 * SelectNode uses newlineBeforePlan.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class PlanNode extends SpacedNode {
}
