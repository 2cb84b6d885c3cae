/*
 * Inherits ConditionNode's nested rendering; SelectNode matches it against newlineBeforeWhere, and
 * DeleteNode and UpdateNode create it.
 */
package ru.nordator.sql.node.dml;

public class WhereNode extends ConditionNode {
}
