/*
 * Checks single SELECT statements under the default Configuration: the basic clause layout, where
 * comments land, and when a space goes before an opening parenthesis.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.nordator.parser.Formatting.format;

import org.junit.jupiter.api.Test;

class QueryFormatTest {

    @Test
    void formatsOneStatement() {
        // Each select-list item gets its own line one level deeper, and so does each AND after the
        // first WHERE condition.
        assertEquals("""
                select
                    a,
                    b
                from t
                where a = 1
                    and b = 2;""", format("select a, b from t where a = 1 and b = 2;"));
    }

    @Test
    void keepsCommentsInPlace() {
        assertEquals("""
                -- note
                select
                    a,
                    /* c */ b
                from t
                where a = 1
                    and b = 2;

                -- end""", format("-- note\nselect a, /* c */ b from t where a = 1 and b = 2; -- end\n"));
    }

    @Test
    void spacesParenthesesAfterKeywordsAndOperatorsOnly() {
        // A function name followed by "(" gets no space, as in count(*), cast(...) and
        // varchar(10), while IN, EXISTS and the operator "-" do. Spaces are also added around "+"
        // and ">", which passes the token check because only whitespace differs.
        assertEquals("""
                select
                    count(*)
                from t
                where a in (1, 2)
                    and cast(b as varchar(10)) = 'x'
                    and c + d > - (1)
                    and exists (
                        select
                            1
                        from s
                    );""",
                format("select count(*) from t where a in (1, 2) and cast(b as varchar(10)) = 'x' and c+d>-(1) and exists(select 1 from s);"));
    }
}
