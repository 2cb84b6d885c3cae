/*
 * Runs the lexer, BaseParser and QueryBuilder chain that all the format tests share; the
 * one-argument form uses a default Configuration.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.common.Configuration;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.token.QueryLexer;

/**
 * Formats text the way the example does, and checks that only whitespace changed.
 */
final class Formatting {

    static String format(String sql) {
        return format(sql, new Configuration());
    }

    static String format(String sql, Configuration configuration) {
        final Node tree = new BaseParser(configuration).parse(QueryLexer.tokenize(sql));
        final String text = new QueryBuilder(configuration).append(tree).toString();
        // With all whitespace removed, "c+d>-(1)" and "c + d > - (1)" compare equal, so any
        // dropped, added or reordered token fails the test.
        assertEquals(sql.replaceAll("\\s", ""), text.replaceAll("\\s", ""), "formatting changed a token");
        return text;
    }

    private Formatting() {
    }
}
