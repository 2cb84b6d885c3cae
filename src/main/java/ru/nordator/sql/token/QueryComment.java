/*
 * Exposes a comment's type and the tokens that make it up.
 */
package ru.nordator.sql.token;

import java.util.List;

public interface QueryComment {

    int type();

    List<QueryToken> tokens();
}
