/*
 * JUnit tests pin down how QueryLexer.tokenize splits SQL into QueryToken values: literals,
 * comments, dotted names, parameters and punctuation, with EOF last.
 */
package ru.nordator.sql.token;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class QueryLexerTest {

    /**
     * Reduces tokens to their text so a whole list, EOF shown as "<EOF>", is checked by one
     * assertEquals.
     */
    private static List<String> texts(String sql) {
        return QueryLexer.tokenize(sql).stream().map(QueryToken::text).toList();
    }

    private static List<String> commentTexts(QueryToken token) {
        // Blank tokens inside a comment are ignored so only comment text is compared.
        return token.comment().tokens().stream().map(QueryToken::text).filter(t -> !t.isBlank()).toList();
    }

    @Test
    void stringLiteralIsOneStringTokenAndListEndsWithEof() {
        // The doubled quote does not end the literal, giving three tokens: literal, x, EOF.
        final List<QueryToken> tokens = QueryLexer.tokenize("'it''s' x");
        assertEquals("'it''s'", tokens.get(0).text());
        assertEquals(SqlLexer.STRING, tokens.get(0).type());
        assertEquals(SqlLexer.EOF, tokens.getLast().type());
        assertEquals(3, tokens.size());
    }

    @Test
    void commentsGoToTheFollowingToken() {
        final List<QueryToken> tokens = QueryLexer.tokenize("a -- one\n/* two */ b; -- end\n");
        assertEquals(List.of("a", "b", ";", "<EOF>"), tokens.stream().map(QueryToken::text).toList());
        // Comments move forward: "-- one" after a lands on b, and the trailing "-- end" lands on
        // EOF.
        assertEquals(List.of(), commentTexts(tokens.get(0)));
        assertEquals(List.of("-- one", "/* two */"), commentTexts(tokens.get(1)));
        assertEquals(List.of("-- end"), commentTexts(tokens.getLast()));
    }

    @Test
    void dottedNamesAndParametersAreOneToken() {
        assertEquals(List.of("u.id", "t.*", "\"A\".\"B\"", "rdb$database.x", ":id", "<EOF>"),
                texts("u.id t.* \"A\".\"B\" rdb$database.x :id"));
    }

    @Test
    void punctuationAndTerminatorsStandAlone() {
        // "!!" stays one token, unlike "!=".
        assertEquals(List.of("f", "(", "?", ",", "[", "1", "]", ")", ";", "end", "^", "end", "!!", "a", "!=", "b", "<EOF>"),
                texts("f(?,[1]);end^end!!a!=b"));
    }
}
