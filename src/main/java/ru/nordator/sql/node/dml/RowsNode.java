/*
 * Adds nothing to SpacedNode; DeleteNode and UpdateNode put it on a new line, while SelectNode
 * uses newlineBeforeRows.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class RowsNode extends SpacedNode {
}
