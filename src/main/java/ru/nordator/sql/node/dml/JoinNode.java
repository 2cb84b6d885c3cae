/*
 * Adds nothing to SpacedNode; FromNode creates it through join() and writes each on its own line.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class JoinNode extends SpacedNode {
}
