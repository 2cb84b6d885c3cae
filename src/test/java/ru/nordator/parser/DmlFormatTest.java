/*
 * Checks how INSERT, UPDATE, UPDATE OR INSERT, DELETE and MERGE statements are laid out under the
 * default Configuration. Each case passes one-line SQL through Formatting.format, which also fails
 * if any non-whitespace character changed, and compares the result with the expected text block.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.nordator.parser.Formatting.format;

import org.junit.jupiter.api.Test;

class DmlFormatTest {

    @Test
    void formatsInsert() {
        // The column list and the VALUES list each open their parenthesis at the end of a line and
        // put one item per line one level deeper. Each list closes at the start of the next line,
        // and RETURNING and INTO each start a line of their own.
        assertEquals("""
                insert into t (
                    a,
                    b
                ) values (
                    :a,
                    :b
                )
                returning id
                into :id;""", format("insert into t (a, b) values (:a, :b) returning id into :id;"));
    }

    @Test
    void formatsUpdate() {
        // SET keeps its assignments on one line, but a parenthesised subquery among them opens a
        // deeper block. The AND after the first WHERE condition goes one level deeper, and PLAN
        // and ROWS each take a line.
        assertEquals("""
                update t
                set a = 1, b = (
                    select
                        max(x)
                    from s
                )
                where id = 2
                    and c is null
                plan (t natural)
                rows 10
                returning a, b;""",
                format("update t set a = 1, b = (select max(x) from s) where id = 2 and c is null plan (t natural) rows 10 returning a, b;"));
    }

    @Test
    void formatsUpdateOrInsertWithValuesAndMatchingAsClauses() {
        // Unlike plain INSERT, here VALUES and MATCHING start their own lines after the closing
        // parenthesis instead of following it. MATCHING's column list is laid out like the column
        // list.
        assertEquals("""
                update or insert into t (
                    id,
                    a
                )
                values (
                    1,
                    'x'
                )
                matching (
                    id
                )
                returning id;""", format("update or insert into t (id, a) values (1, 'x') matching (id) returning id;"));
    }

    @Test
    void formatsDelete() {
        // An IN subquery is written as an indented block whose closing parenthesis returns to the
        // WHERE level.
        assertEquals("""
                delete from t
                where id in (
                    select
                        id
                    from s
                )
                rows 5
                returning id
                into :id;""", format("delete from t where id in (select id from s) rows 5 returning id into :id;"));
    }

    @Test
    void formatsMerge() {
        // Each WHEN branch starts at statement level, and its extra AND condition and its THEN
        // action sit one level deeper. The lists of the nested INSERT go one level deeper still.
        assertEquals("""
                merge into t
                using s
                on t.id = s.id
                when matched
                    and s.x > 0 then
                    update
                    set x = s.x
                when not matched then
                    insert (
                        id,
                        x
                    ) values (
                        s.id,
                        s.x
                    );""", format("merge into t using s on t.id = s.id when matched and s.x > 0 then update set x = s.x"
                + " when not matched then insert (id, x) values (s.id, s.x);"));
    }

    /**
     * Three statements in one input come out separated by an empty line. DEFAULT VALUES takes a
     * line of its own, while OVERRIDING and a SELECT source follow the closing parenthesis of the
     * column list on the same line.
     */
    @Test
    void insertTakesDefaultValuesOverridingAndSelect() {
        assertEquals("""
                insert into t
                default values;

                insert into t (
                    a
                ) overriding system value values (
                    1
                );

                insert into t (
                    a,
                    b
                ) select
                    a,
                    b
                from s
                where x = 1;""", format("insert into t default values; insert into t (a) overriding system value values (1);"
                + " insert into t (a, b) select a, b from s where x = 1;"));
    }
}
