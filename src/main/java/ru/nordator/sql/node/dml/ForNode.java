/*
 * Adds nothing to SpacedNode; SelectNode matches this type against configuration.newlineBeforeFor.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class ForNode extends SpacedNode {
}
