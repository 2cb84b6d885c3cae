package ru.nordator.sql.node.common;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.AbstractNodeList;

/**
 * Базовый класс для группировки упрощенных узелков в единый блок без пробелов, например:
 *
 * fn_id.fn_sub()
 * obj_id."fn_sub"
 * obj_id."obj_sub"."fn_sub"(112, 'param' || 1)
 */

public class ConcatNode extends AbstractNodeList {

    /**
     * Appends every child back to back with no separator, so any spacing must already be inside
     * the child nodes.
     */
    @Override
    public void visit(QueryBuilder queryBuilder) {
        nodes.forEach(queryBuilder::append);
    }
}
