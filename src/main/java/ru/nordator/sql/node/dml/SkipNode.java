/*
 * Adds nothing to SpacedNode; DeleteNode and UpdateNode create it and write it on a new line.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class SkipNode extends SpacedNode {
}
