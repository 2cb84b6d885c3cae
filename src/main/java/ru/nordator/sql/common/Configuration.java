package ru.nordator.sql.common;

/**
 * Layout settings read by the parser and the nodes. Each newlineBefore... flag puts its SELECT
 * clause on a new line; when false the clause follows the previous text after one space.
 */
public class Configuration {

    /**
     * The first statement terminator; null or empty means ";". SET TERM changes it later.
     */
    public String queryDelimiter = ";";
    /**
     * Indents each JOIN line of a FROM clause one level.
     */
    public boolean indentBeforeJoin = false;
    /**
     * Every flag here defaults to true, so a default Configuration starts each of these clauses on
     * its own line at the statement's level. Clearing a flag joins its clause to the text before
     * it with one space.
     */
    public boolean newlineBeforeFor = true;
    public boolean newlineBeforeFrom = true;
    public boolean newlineBeforeGroupBy = true;
    public boolean newlineBeforeHaving = true;
    public boolean newlineBeforeInto = true;
    public boolean newlineBeforePlan = true;
    public boolean newlineBeforeOffset = true;
    public boolean newlineBeforeOptimize = true;
    public boolean newlineBeforeOrderBy = true;
    public boolean newlineBeforeRows = true;
    public boolean newlineBeforeUnion = true;
    public boolean newlineBeforeWhere = true;
    public boolean newlineBeforeWindow = true;
    public boolean newlineBeforeWithLock = true;
}
