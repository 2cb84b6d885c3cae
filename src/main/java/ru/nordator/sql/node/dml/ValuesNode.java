/*
 * Adds nothing to SpacedNode; InsertNode keeps it on the head's line, while UpdateNode starts a
 * new line.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class ValuesNode extends SpacedNode {
}
