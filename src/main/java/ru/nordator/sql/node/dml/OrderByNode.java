/*
 * Adds nothing to SpacedNode; SelectNode matches it by configuration, and
 * WindowNodeElement.order() creates it.
 */
package ru.nordator.sql.node.dml;

import ru.nordator.sql.node.common.SpacedNode;

public class OrderByNode extends SpacedNode {
}
