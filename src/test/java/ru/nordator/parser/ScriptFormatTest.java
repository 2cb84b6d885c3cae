/*
 * Checks scripts of several statements: the empty line between them, how SET TERM and
 * queryDelimiter choose the terminator, comments around statements, and that one parsed tree can
 * be written more than once.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.nordator.parser.Formatting.format;

import org.junit.jupiter.api.Test;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.common.Configuration;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.token.QueryLexer;

class ScriptFormatTest {

    @Test
    void formatsScriptOfSeveralStatements() {
        // CREATE TABLE puts its opening parenthesis on a line of its own, unlike the lists of
        // INSERT.
        assertEquals("""
                select
                    a
                from t;

                update t
                set a = 1
                where id = 2;

                create table x
                (
                    id int
                );""", format("select a from t; update t set a = 1 where id = 2; create table x (id int);"));
    }

    @Test
    void setTermSwitchesTerminatorThereAndBack() {
        final String expected = """
                set term ^;

                create procedure p
                as
                begin
                    a = 1;
                end^

                set term ;^

                select
                    1
                from rdb$database;""";
        // The same script with the two-character terminator "!!" must give the same layout, so a
        // terminator may be longer than one character. SET TERM's own terminator is written
        // without the space before it.
        assertEquals(expected, format("set term ^ ;\ncreate procedure p as begin a = 1; end^\nset term ; ^\nselect 1 from rdb$database;"));
        assertEquals(expected.replace("^", "!!"),
                format("set term !! ;\ncreate procedure p as begin a = 1; end!!\nset term ; !!\nselect 1 from rdb$database;"));
    }

    @Test
    void queryDelimiterSetsTheFirstTerminator() {
        final Configuration configuration = new Configuration();
        // Without SET TERM, the terminator comes from queryDelimiter alone, so "^" ends both
        // statements here.
        configuration.queryDelimiter = "^";
        assertEquals("""
                select
                    a
                from t^

                commit^""", format("select a from t^ commit^", configuration));
    }

    @Test
    void keepsCommentsAtStartBetweenStatementsAndAtEnd() {
        // A line comment after a comma stays after it and pushes b to the next line. The block
        // comment before COMMIT stays on COMMIT's line, and the comment after the last terminator
        // comes last after an empty line.
        assertEquals("""
                -- first
                select
                    a,
                    -- why
                    b
                from t;

                /* between */ commit;

                -- last""", format("-- first\nselect a, -- why\n b from t;\n/* between */\ncommit; -- last\n"));
    }

    @Test
    void shortStatementsStayOnOneLineAndLastNeedsNoTerminator() {
        // Short statements stay on one line, and the final statement has no terminator, so the
        // output ends at its last token.
        assertEquals("""
                commit work;

                savepoint sp1;

                release savepoint sp1 only;

                rollback to savepoint sp1;

                select
                    1
                from rdb$database""",
                format("commit work; savepoint sp1; release savepoint sp1 only; rollback to savepoint sp1; select 1 from rdb$database"));
    }

    @Test
    void writesTheSameTreeTwice() {
        final Configuration configuration = new Configuration();
        // Writing one parsed tree with two fresh builders must give equal text, so visiting the
        // nodes must leave the tree unchanged.
        final Node tree = new BaseParser(configuration).parse(QueryLexer.tokenize("select a from t; commit;"));
        final String first = new QueryBuilder(configuration).append(tree).toString();
        assertEquals(first, new QueryBuilder(configuration).append(tree).toString());
        // The raw string shows "\n" line breaks, four-space indentation from QueryBuilder's
        // INDENT, and an empty line between statements.
        assertEquals("select\n    a\nfrom t;\n\ncommit;", first);
    }
}
