/*
 * Adds no members, so it renders exactly as a SpacedNode does.
 */
package ru.nordator.sql.node.psql;

import ru.nordator.sql.node.common.SpacedNode;

public class ReturnsNode
	extends SpacedNode
{
}
