/*
 * Adds nothing to SpacedNode; UpdateNode creates it through set() and writes it on a new line.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class SetNode extends SpacedNode {
}
