/*
 * A SpacedNode under its own class that prints its children space-separated and adds nothing more.
 */
package ru.nordator.sql.node.ddl;

import ru.nordator.sql.node.common.SpacedNode;

public class CommentNode extends SpacedNode {
}
