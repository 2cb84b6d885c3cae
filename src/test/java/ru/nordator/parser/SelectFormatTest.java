/*
 * Checks SELECT layout: clause lines, joins, subqueries, common table expressions, window specs
 * and nested CASE. The last cases show how turning off the newlineBefore... flags and turning on
 * indentBeforeJoin change the result.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.nordator.parser.Formatting.format;

import org.junit.jupiter.api.Test;

import ru.nordator.sql.common.Configuration;

class SelectFormatTest {

    @Test
    void formatsSelectQuery() {
        // FIRST and DISTINCT stay on the SELECT line, and a JOIN line carries its ON condition,
        // whose AND goes one level deeper. A bracketed OR operand stays open on its line, and its
        // inner AND goes one level below that. The GROUP BY list stays on one line, unlike the
        // select list.
        assertEquals("""
                select first 10 distinct
                    u.id,
                    u.name as n,
                    case
                        when u.age > 18 then 'adult'
                        else 'minor'
                    end as kind
                from users u
                left join orders o on o.user_id = u.id
                    and o.state = 1
                where u.id in (
                    select
                        user_id
                    from bans
                )
                    or (u.age > 30
                        and u.name like 'A%')
                group by u.id, u.name
                having count(*) > 1
                order by u.name desc
                rows 5;""", format("""
                select first 10 distinct u.id, u.name as n, case when u.age > 18 then 'adult' else 'minor' end as kind
                from users u left join orders o on o.user_id = u.id and o.state = 1
                where u.id in (select user_id from bans) or (u.age > 30 and u.name like 'A%')
                group by u.id, u.name having count(*) > 1 order by u.name desc rows 5;"""));
    }

    @Test
    void formatsWithQuery() {
        // Each named query starts at statement level with its body one level deeper. Its closing
        // parenthesis follows the last line, with the comma right after it. The space before "(id,
        // parent_id)" is dropped, and UNION ALL SELECT stays together on one line.
        assertEquals("""
                with recursive tree(id, parent_id) as (
                    select
                        id,
                        parent_id
                    from nodes
                    where parent_id is null
                    union all select
                        n.id,
                        n.parent_id
                    from nodes n
                    join tree t on n.parent_id = t.id),
                counts as (
                    select
                        parent_id,
                        count(*) c
                    from nodes
                    group by parent_id)
                select
                    t.id,
                    c.c
                from tree t
                left join counts c on c.parent_id = t.id;""", format("""
                with recursive tree (id, parent_id) as (select id, parent_id from nodes where parent_id is null
                union all select n.id, n.parent_id from nodes n join tree t on n.parent_id = t.id),
                counts as (select parent_id, count(*) c from nodes group by parent_id)
                select t.id, c.c from tree t left join counts c on c.parent_id = t.id;"""));
    }

    @Test
    void clausesFollowOnTheLineAndJoinsIndentWhenConfigured() {
        final Configuration configuration = new Configuration();
        // The chained assignments here and below clear all fourteen newlineBefore flags, so each
        // of those clauses follows the previous text after one space.
        configuration.newlineBeforeFor = configuration.newlineBeforeFrom = configuration.newlineBeforeGroupBy = false;
        configuration.newlineBeforeHaving = configuration.newlineBeforeInto = configuration.newlineBeforePlan = false;
        configuration.newlineBeforeOffset = configuration.newlineBeforeOptimize = configuration.newlineBeforeOrderBy = false;
        configuration.newlineBeforeRows = configuration.newlineBeforeUnion = configuration.newlineBeforeWhere = false;
        configuration.newlineBeforeWindow = configuration.newlineBeforeWithLock = false;
        // With indentBeforeJoin, each JOIN still starts a line but one level deeper. FROM, no
        // longer on its own line, follows the first select item on that item's indented line. The
        // clauses after the last join stay on its line, though the window spec's closing part
        // wraps to an indented line.
        configuration.indentBeforeJoin = true;
        // In the second statement, UNION follows on the line, while each SELECT still breaks
        // before its list.
        assertEquals("""
                select
                    a from t
                    join s on s.a = t.a
                    left join r on r.a = s.a where a = 1 group by a having count(*) > 0 window w as (
                    partition by a) plan (t natural) order by a rows 1 offset 1 rows for update of a with lock optimize for first rows into :a;

                select
                    a from t union select
                    b from s;""", format("""
                select a from t join s on s.a = t.a left join r on r.a = s.a where a = 1 group by a having count(*) > 0
                window w as (partition by a) plan (t natural) order by a rows 1 offset 1 rows for update of a with lock
                optimize for first rows into :a;
                select a from t union select b from s;""", configuration));
    }

    @Test
    void subqueriesInParenthesesGoOneLevelDeeper() {
        // A subquery used as a select item opens its parenthesis on a line of its own, while a
        // derived table in FROM opens it after FROM; both close at the level where they opened.
        // NATURAL, CROSS and FULL OUTER joins each start a line at statement level.
        assertEquals("""
                select skip 5
                    (
                        select
                            max(x)
                        from s
                    ) as m,
                    q.a
                from (
                    select
                        a
                    from t
                ) q
                natural join t2
                cross join t3
                full outer join t4 on t4.a = q.a
                where exists (
                    select
                        1
                    from t5
                    where t5.a = q.a
                );""", format("select skip 5 (select max(x) from s) as m, q.a from (select a from t) q natural join t2"
                + " cross join t3 full outer join t4 on t4.a = q.a where exists (select 1 from t5 where t5.a = q.a);"));
    }

    @Test
    void parenthesisedConditionParsesItsFirstOperandLikeTheOthers() {
        // The first operand inside a bracket is treated like later ones. "(a = 1)" stays nested in
        // the outer bracket on the WHERE line. In "(coalesce(c, 0) = 1" the OR goes one level
        // deeper than the AND before the bracket.
        assertEquals("""
                select
                    a
                from t
                where ((a = 1)
                    or b = 2)
                    and (coalesce(c, 0) = 1
                        or d = 2);""", format("select a from t where ((a = 1) or b = 2) and (coalesce(c, 0) = 1 or d = 2);"));
    }

    @Test
    void windowSpecMayNameABaseWindowOrBeEmpty() {
        // An empty window spec is written as "()". A spec that starts with a base window name
        // keeps that name after "(" and puts ORDER BY one level deeper on the next line. The
        // second window starts a line after the comma.
        assertEquals("""
                select
                    a
                from t
                window w1 as (),
                w2 as (w1
                    order by b);""", format("select a from t window w1 as (), w2 as (w1 order by b);"));
    }

    @Test
    void nestedCaseBranchesGoOnIndentedLines() {
        // A simple CASE keeps its operand on the CASE line. A nested CASE starts after THEN, puts
        // its branches one level deeper than that WHEN line, and brings its END back to the WHEN's
        // level.
        assertEquals("""
                select
                    case k
                        when 1 then case
                            when x > 0 then 'p'
                            else 'n'
                        end
                        else 'o'
                    end as c
                from u;""", format("select case k when 1 then case when x > 0 then 'p' else 'n' end else 'o' end as c from u;"));
    }
}
