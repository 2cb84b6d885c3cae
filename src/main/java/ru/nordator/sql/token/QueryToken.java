/*
 * Read side of a lexed token: its text, its type and its attached comment.
 */
package ru.nordator.sql.token;

public interface QueryToken {

    String text();

    int type();

    QueryComment comment();

}
