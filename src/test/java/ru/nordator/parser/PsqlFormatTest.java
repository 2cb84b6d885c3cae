/*
 * Checks the layout of procedural code: EXECUTE BLOCK, procedures and functions (external ones
 * included), triggers and packages. Every case goes through psql, which makes "^" the terminator
 * before formatting. As the expected texts show, the semicolons inside bodies then end inner
 * statements, and only "^" ends each top-level statement.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.nordator.parser.Formatting.format;

import org.junit.jupiter.api.Test;

import ru.nordator.sql.common.Configuration;

class PsqlFormatTest {

    /**
     * Formats a script whose statements end with "^", as under SET TERM ^.
     */
    private static String psql(String sql) {
        // A fresh Configuration on each call, so changing the terminator here leaves the defaults
        // used by other tests untouched.
        final Configuration configuration = new Configuration();
        configuration.queryDelimiter = "^";
        return format(sql, configuration);
    }

    @Test
    void formatsExecuteBlock() {
        // Parameter and return lists put one declaration per line inside their parentheses.
        // DECLARE VARIABLE after AS goes one level deeper, while BEGIN returns to the left edge. A
        // THEN branch without BEGIN moves to an indented line, but the ELSE branch stays on the
        // ELSE line, and WHILE ... DO BEGIN keeps BEGIN on its line and indents the body.
        assertEquals("""
                execute block (
                    p int = ?
                )
                returns (
                    r int
                )
                as
                    declare variable i int = 0;
                begin
                    while (i < p) do begin
                        i = i + 1;
                        if (i = 2) then
                            continue;
                        else r = i;
                        suspend;
                    end
                end^""", psql("execute block (p int = ?) returns (r int) as declare variable i int = 0; begin"
                + " while (i < p) do begin i = i + 1; if (i = 2) then continue; else r = i; suspend; end end^"));
    }

    @Test
    void formatsProceduresAndFunctionsExternalOnesIncluded() {
        // Five statements ended by "^" come out separated by empty lines. The external procedure
        // keeps EXTERNAL NAME and ENGINE together on one line after its parameter list. The
        // external function declaration gives RETURNS, ENTRY_POINT and MODULE_NAME a line each,
        // and EXECUTE PROCEDURE lays out its arguments like a parameter list.
        assertEquals("""
                create or alter procedure p_sum (
                    a int,
                    b int
                )
                returns (
                    s int
                )
                as
                begin
                    s = a + b;
                    suspend;
                end^

                create function f_twice (
                    x int
                )
                returns int
                as
                begin
                    return x * 2;
                end^

                recreate procedure p_ext (
                    a int
                )
                external name 'udr!p' engine udr^

                declare external function f_ext integer
                returns integer by value
                entry_point 'fn'
                module_name 'lib'^

                execute procedure p_sum (
                    1,
                    2
                )^""", psql("""
                create or alter procedure p_sum (a int, b int) returns (s int) as begin s = a + b; suspend; end^
                create function f_twice (x int) returns int as begin return x * 2; end^
                recreate procedure p_ext (a int) external name 'udr!p' engine udr^
                declare external function f_ext integer returns integer by value entry_point 'fn' module_name 'lib'^
                execute procedure p_sum (1, 2)^"""));
    }

    @Test
    void formatsForIfWhileAndCaseStatements() {
        // A FOR SELECT inside a body lays out its SELECT like a top-level one, with INTO, AS
        // CURSOR and DO each on a line. FOR EXECUTE STATEMENT keeps its INTO on the same line, and
        // its DO goes to the next line. THEN BEGIN and DO BEGIN keep BEGIN on their line, while
        // ELSE BEGIN starts a new one. CASE puts its WHEN and ELSE branches one level deeper and
        // its END back at the assignment's level.
        assertEquals("""
                create procedure p
                returns (
                    a int
                )
                as
                begin
                    for select
                        a
                    from t as x
                    into :a
                    as cursor cur
                    do begin
                        suspend;
                    end
                    for execute statement 'select 1 from rdb$database' into :a
                    do suspend;
                    if (a > 1) then begin
                        a = 1;
                    end
                    else begin
                        a = 2;
                    end
                    while (a < 10) do begin
                        a = a + 1;
                    end
                    a = case
                        when a > 1 then 1
                        else 0
                    end;
                end^""", psql("create procedure p returns (a int) as begin for select a from t as x into :a as cursor cur do"
                + " begin suspend; end for execute statement 'select 1 from rdb$database' into :a do suspend;"
                + " if (a > 1) then begin a = 1; end else begin a = 2; end while (a < 10) do begin a = a + 1; end"
                + " a = case when a > 1 then 1 else 0 end; end^"));
    }

    @Test
    void formatsTriggers() {
        // Each trigger clause takes a line of its own, whether the table comes first with FOR or
        // last with ON. A THEN branch without BEGIN goes one level deeper on the next line.
        assertEquals("""
                create trigger t_bi
                for t
                active
                before insert
                position 0
                as
                begin
                    if (new.id is null) then
                        new.id = gen_id(g_t, 1);
                end^

                create trigger t_ai
                active
                after insert
                on t
                as
                begin
                    a = 1;
                end^""", psql("create trigger t_bi for t active before insert position 0 as begin"
                + " if (new.id is null) then new.id = gen_id(g_t, 1); end^"
                + " create trigger t_ai active after insert on t as begin a = 1; end^"));
    }

    @Test
    void formatsPackageHeaderAndBodyOfTwoRoutines() {
        // The package header lists routine declarations ended by semicolons, one level deeper than
        // its BEGIN, with an empty line between routines. The body repeats them with full AS BEGIN
        // ... END blocks, written without semicolons, again one empty line apart. Only the
        // package's own END carries "^".
        assertEquals("""
                create package pk
                as
                begin
                    procedure p1 (
                        a int
                    )
                    returns (
                        b int
                    );

                    function f1
                    returns int;
                end^

                create package body pk
                as
                begin
                    procedure p1 (
                        a int
                    )
                    returns (
                        b int
                    )
                    as
                    begin
                        b = a;
                        suspend;
                    end

                    function f1
                    returns int
                    as
                    begin
                        return 1;
                    end
                end^""", psql("""
                create package pk as begin procedure p1 (a int) returns (b int); function f1 returns int; end^
                create package body pk as begin procedure p1 (a int) returns (b int) as begin b = a; suspend; end
                function f1 returns int as begin return 1; end end^"""));
    }
}
