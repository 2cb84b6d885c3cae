package ru.nordator.sql;

import java.util.List;

import ru.nordator.sql.node.Node;
import ru.nordator.sql.token.QueryToken;

/**
 * Turns a token list, ended by the end-of-input token, into a tree of nodes.
 */
public interface QueryParser {

    /**
     * The last token must be the end-of-input token, as QueryLexer.tokenize returns it.
     */
    Node parse(List<QueryToken> tokens);
}
