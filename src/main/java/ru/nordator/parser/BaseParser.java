/*
 * Builds a node tree from SQL lexer tokens, splitting a script into statements on a delimiter that
 * SET TERM can change and nesting DML, PSQL and DDL constructs under a RootNode. Each parse method
 * eats tokens into the node it is given and passes tokens it has no rule for to parseSingle, which
 * opens a typed sublist or adds the token as it is. Ends of constructs come from a stack of stops:
 * call() pushes one, token() throws when the current token matches the innermost live stop, and
 * the call that pushed it catches and returns with that token unconsumed. parse() resets the state
 * first.
 */
package ru.nordator.parser;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import ru.nordator.sql.QueryParser;
import ru.nordator.sql.common.Configuration;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.ParensNode;
import ru.nordator.sql.node.common.RootNode;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.common.TableColumnsNode;
import ru.nordator.sql.node.ddl.CharacterSetNode;
import ru.nordator.sql.node.ddl.CollationNode;
import ru.nordator.sql.node.ddl.CommentNode;
import ru.nordator.sql.node.ddl.DatabaseNode;
import ru.nordator.sql.node.ddl.DomainNode;
import ru.nordator.sql.node.ddl.ExceptionNode;
import ru.nordator.sql.node.ddl.ExecutableNode;
import ru.nordator.sql.node.ddl.FilterNode;
import ru.nordator.sql.node.ddl.IndexNode;
import ru.nordator.sql.node.ddl.JobNode;
import ru.nordator.sql.node.ddl.MappingNode;
import ru.nordator.sql.node.ddl.PackageNode;
import ru.nordator.sql.node.ddl.PolicyNode;
import ru.nordator.sql.node.ddl.PrivilegeNode;
import ru.nordator.sql.node.ddl.PrivilegeNodeItems;
import ru.nordator.sql.node.ddl.RoleNode;
import ru.nordator.sql.node.ddl.SequenceNode;
import ru.nordator.sql.node.ddl.ShadowNode;
import ru.nordator.sql.node.ddl.TableNode;
import ru.nordator.sql.node.ddl.TriggerNode;
import ru.nordator.sql.node.ddl.UserNode;
import ru.nordator.sql.node.ddl.ViewNode;
import ru.nordator.sql.node.dml.ConditionNode;
import ru.nordator.sql.node.dml.DeleteNode;
import ru.nordator.sql.node.dml.ForNode;
import ru.nordator.sql.node.dml.FromNode;
import ru.nordator.sql.node.dml.GroupByNode;
import ru.nordator.sql.node.dml.HavingNode;
import ru.nordator.sql.node.dml.InsertNode;
import ru.nordator.sql.node.dml.IntoNode;
import ru.nordator.sql.node.dml.JoinNode;
import ru.nordator.sql.node.dml.MatchingNode;
import ru.nordator.sql.node.dml.MergeNode;
import ru.nordator.sql.node.dml.OffsetNode;
import ru.nordator.sql.node.dml.OptimizeNode;
import ru.nordator.sql.node.dml.OrderByNode;
import ru.nordator.sql.node.dml.PlanNode;
import ru.nordator.sql.node.dml.ReturningNode;
import ru.nordator.sql.node.dml.RowsNode;
import ru.nordator.sql.node.dml.SelectNode;
import ru.nordator.sql.node.dml.SetNode;
import ru.nordator.sql.node.dml.SkipNode;
import ru.nordator.sql.node.dml.UnionNode;
import ru.nordator.sql.node.dml.UpdateNode;
import ru.nordator.sql.node.dml.ValuesNode;
import ru.nordator.sql.node.dml.WhereNode;
import ru.nordator.sql.node.dml.WindowNode;
import ru.nordator.sql.node.dml.WindowNodeElement;
import ru.nordator.sql.node.dml.WithLockNode;
import ru.nordator.sql.node.dml.WithNode;
import ru.nordator.sql.node.psql.BeginNode;
import ru.nordator.sql.node.psql.CaseNode;
import ru.nordator.sql.node.psql.IfNode;
import ru.nordator.sql.node.psql.PackageBodyNode;
import ru.nordator.sql.node.psql.RoutineNode;
import ru.nordator.sql.node.psql.WhileNode;
import ru.nordator.sql.token.QueryToken;
import ru.nordator.sql.token.SqlLexer;

/**
 * Implements QueryParser.parse. Every other method works on the token list, position, stop stack
 * and delimiter held in the fields below, which parse() sets up, so none of them can run before
 * parse() has started. The DDL branches build helper parsers with this instance and hand them a
 * node list to fill; after a helper returns, parsing goes on from whatever token is then current.
 */
public class BaseParser implements QueryParser {

    /**
     * Matches the end-of-input token. Because current() clamps to the last token, this stays true
     * at the end of input, however far eat() has advanced.
     */
    private final   static Constraint EOF_CONSTRAINT = token -> token.type() == SqlLexer.EOF;
    /**
     * Marker that is never evaluated: token() scans with takeWhile and halts before reaching it,
     * and removeBorder finds it by identity. Its test throws IllegalArgumentException if anything
     * ever does evaluate it.
     */
    private final   static Constraint BORDER_CONSTRAINT = token -> { throw new IllegalArgumentException("Border constraint cannot be tested"); };
    /**
     * Within this class it is read only in parse(), for the default query delimiter; it is
     * protected, so subclasses can read it too.
     */
    protected       final Configuration configuration;
    /**
     * Stop predicates, innermost first: call() and placeBorder() push to the front, and token()
     * reads from the front up to the first border. parse() replaces it with a new deque on each
     * run.
     */
    private         Deque<Constraint> constraints;
    /**
     * Token list of the running parse. It must hold at least one token: past the end current()
     * reads index size() - 1, so an empty list makes it throw IndexOutOfBoundsException. Parsing
     * ends only when a token of type SqlLexer.EOF is reached.
     */
    private         List<QueryToken> tokens;
    /**
     * Changed at runtime by SET TERM in parseSet. Later statements are then split on the new
     * terminator, until parse() sets it back for the next script.
     */
    private         String queryDelimiter;
    /**
     * Index of the next unconsumed token. eat() increments it with no bound, so it can run past
     * the end of the list; current() and next() clamp it.
     */
    private         int currentIndex;

    /**
     * No token state is set here; parse() initialises the token list, the position, the stops and
     * the delimiter.
     */
    public BaseParser(Configuration configuration) {
        this.configuration = configuration;
    }

    protected QueryToken current() {
        // Past the end the last token is returned again and again, so when that token is the EOF
        // token every read beyond it still matches EOF_CONSTRAINT.
        int index = currentIndex < tokens.size() ? currentIndex : tokens.size() - 1;
        return tokens.get(index);
    }

    /**
     * Returns the token after the current one, clamped to the last token like current().
     */
    protected QueryToken next() {
        // Within this class only parseForContent uses it, to look at the token after an AS.
        return tokens.get(Math.min(currentIndex + 1, tokens.size() - 1));
    }

    /**
     * Checks the current token against the live stops, innermost first, and stops scanning at the
     * first border, so stops pushed outside a bracket are ignored. The first stop that matches is
     * thrown inside a ParsingViolationException; the token is never consumed. Example: inside
     * call(f, n, ",") nested in call(g, m, "from"), a comma throws the "," stop, which f's call
     * catches, while FROM throws the "from" stop, which passes through f's call up to g's.
     */
    protected QueryToken token() {
        final QueryToken token = current();
        final Constraint constraint = constraints.stream().takeWhile(p -> p != BORDER_CONSTRAINT)
                .filter(p -> p.test(token))
                .findFirst().orElse(null);
        if (constraint == null)
            return token;
        else throw violation(constraint);
    }

    /**
     * Consumes the token with no stop check. Clause parsers rely on this to take their leading
     * keyword, which is often in their own stop list; read through token(), that keyword would end
     * the clause at once.
     */
    protected QueryToken eat() {
        final QueryToken token = current();
        currentIndex += 1;
        return token;
    }

    /**
     * Runs func with constraint as the innermost stop. A violation carrying this exact constraint
     * means func's part is done, so call returns normally with the stop token still current; any
     * other violation is rethrown towards the call that pushed it. func may also return normally,
     * as parseStatement and parseTrigger do.
     */
    protected <T> void call(Consumer<T> func, T node, Constraint constraint) {
        constraints.addFirst(constraint);
        try {
            func.accept(node);
        } catch (ParsingViolationException finished) {
            // Identity, not equality: the String and int overloads build a new lambda on each
            // call, so two calls with the same keywords still have distinct stops, and a stop
            // returns control only to the call that pushed it.
            if (finished.constraint == constraint)
                return;
            else throw finished;
        } finally {
            // Pops the stop on every path, including violations passing through to outer calls.
            // Deque.remove(Object) removes the first occurrence from the front.
            constraints.remove(constraint);
        }
    }

    /**
     * Stops on any token whose text equals, ignoring case, an entry of keywords or of additional;
     * parseCollation, parseExecute and parseMapping pass a shared keyword array this way.
     */
    protected <T> void call(Consumer<T> func, T node, String[] keywords, String... additional) {
        final Constraint constraint = token -> Stream.concat(Arrays.stream(keywords), Arrays.stream(additional)).
                anyMatch(c -> token.text().equalsIgnoreCase(c));
        call(func, node, constraint);
    }

    /**
     * Text stop compared ignoring case: call(f, n, ",", "as") ends f at the first comma or at AS,
     * as well as at any older stop.
     */
    protected <T> void call(Consumer<T> func, T node, String... strings) {
        final Constraint constraint = token -> Arrays.stream(strings).
                anyMatch(c -> token.text().equalsIgnoreCase(c));
        call(func, node, constraint);
    }

    /**
     * Stops by token type instead of text; parseShadow uses SqlLexer.STRING to stop at the first
     * string literal.
     */
    protected <T> void call(Consumer<T> func, T node, int... types) {
        final Constraint constraint = token -> Arrays.stream(types).anyMatch(c -> token.type() == c);
        call(func, node, constraint);
    }

    /**
     * Opens a bracket scope: the border hides every older stop from token(), and the EOF stop
     * pushed above it keeps end of input visible inside the brackets. Each use is paired with
     * removeBorder once the calls made inside have returned.
     */
    protected void placeBorder() {
        constraints.addFirst(BORDER_CONSTRAINT);
        constraints.addFirst(EOF_CONSTRAINT);
    }

    /**
     * Removes entries from the front up to and including the first border: the EOF stop from
     * placeBorder and any stop still above it. The iterator.remove() after the loop removes the
     * border itself, the last element that next() returned.
     */
    protected void removeBorder() {
        final Iterator<Constraint> iterator = constraints.iterator();
        while (iterator.hasNext() && iterator.next() != BORDER_CONSTRAINT)
            iterator.remove();
        iterator.remove();
    }

    @Override
    public Node parse(List<QueryToken> tokens) {
        // Every field is reset here, so one instance can parse several token lists in turn without
        // carrying stops or a changed delimiter over.
        this.tokens = tokens;
        this.currentIndex = 0;
        this.constraints = new ArrayDeque<>();
        // The delimiter defaults to ";" and a non-empty configured delimiter replaces it; SET TERM
        // can change it later in the same run.
        queryDelimiter = ";";
        if (configuration.queryDelimiter != null
                && !configuration.queryDelimiter.isEmpty())
            queryDelimiter = this.configuration.queryDelimiter;
        final NodeList node = new RootNode();
        // The first border hides nothing yet but gives the whole script an EOF stop. Only this
        // call uses EOF_CONSTRAINT as its own stop, so an EOF violation thrown at any depth passes
        // through every other call and is caught here.
        placeBorder();
        call(this::parseQueries, node, EOF_CONSTRAINT);
        // Comments after the last statement are held by the end-of-input token.
        node.concat().add(current());
        return node;
    }

    /**
     * Each query becomes a concat node. The body is a SpacedNode, and the delimiter token is
     * appended after it. token() at the top ends the loop once only EOF remains.
     */
    private void parseQueries(NodeList root) { while (true) {
        // token() comes before the nodes are made: when only EOF is left the stop fires here, so
        // no empty statement follows the last delimiter.
        token();
        var sqlNode = root.concat();
        var bodyNode = sqlNode.spaced();
        // The stop is built from queryDelimiter as it is now, so a SET TERM inside this statement
        // still ends it on the old delimiter and affects only the next iteration. Example: in "SET
        // TERM ^ ;" the statement ends at ";", and later statements end at "^".
        call(this::parseEverything, bodyNode, queryDelimiter);
        // The delimiter belongs to the statement's concat, after its body, not to the body.
        sqlNode.add(eat());
    }}

    /**
     * Parses one construct at the current token and adds it to root: brackets, statements and DDL
     * open typed sublists, and any other token is added as it is. The token() call first lets an
     * enclosing stop end the caller's loop before anything is consumed; once a branch is chosen,
     * its keyword is taken with eat(), so the keyword cannot fire a stop.
     */
    private void parseSingle(NodeList root) {
        QueryToken token = token();
        if (match(token, "(")) {
            // The border keeps enclosing stops from firing inside the parentheses. Example: in the
            // select list "coalesce(a, b), c" the first comma belongs to the argument list and
            // does not end the selector.
            placeBorder();
            parseParens(root);
            removeBorder();
        } else if (match(token, "[")) {
            // Square brackets get the same border scope as parentheses, with "]" as the only stop
            // besides EOF; "[" is eaten before the border is placed and "]" after it is removed.
            final var parensNode = root.sublist(ParensNode.class);
            parensNode.add(eat());
            placeBorder();
            call(this::parseParamsContent, parensNode.spaced(), "]");
            removeBorder();
            parensNode.add(eat());
        } else if (match(token, "execute")) {
            final var execNode = root.sublist(SpacedNode.class);
            parseExecute(execNode);
        } else if (match(token, "with")) {
            final var withNode = root.sublist(WithNode.class);
            parseWith(withNode);
        } else if (match(token, "select")) {
            final var selectNode = root.sublist(SelectNode.class);
            parseSelect(selectNode);
        } else if (match(token, "insert")) {
            final var insertNode = root.sublist(InsertNode.class);
            parseInsert(insertNode);
        } else if (match(token, "update")) {
            final var updateNode = root.sublist(UpdateNode.class);
            parseUpdate(updateNode);
        } else if (match(token, "delete")) {
            final var deleteNode = root.sublist(DeleteNode.class);
            parseDelete(deleteNode);
        } else if (match(token, "merge")) {
            final var mergeNode = root.sublist(MergeNode.class);
            parseMerge(mergeNode);
        } else if (match(token, "case")) {
            final var caseNode = root.sublist(CaseNode.class);
            parseCase(caseNode);
        } else if (match(token, "connect")) {
            final var dbNode = root.sublist(DatabaseNode.class);
            // CONNECT goes to ParserDatabase's connect entry, with no alter flag.
            new ParserDatabase(this).parseConnect(dbNode);
        } else if (match(token, "set")) {
            final var setNode = root.sublist(SetNode.class);
            parseSet(setNode);
        } else if (match(token, "between")) {
            // BETWEEN takes its own AND: the "and" stop pushed here is innermost, so it catches
            // the first AND before a surrounding condition's and/or stop can. Example: in "x
            // between 1 and 5 and y = 2" the first AND closes the range and the second splits the
            // condition.
            root.add(eat());
            call(this::parseEverything, root, "and");
            root.add(eat());
        } else if (matchAny(token, "grant", "revoke")) {
            final var privilegeNode = root.sublist(PrivilegeNode.class);
            parsePrivilege(privilegeNode);
        } else if (match(token, "comment")) {
            final var commentNode = root.sublist(CommentNode.class);
            // Everything after COMMENT, up to an enclosing stop such as the delimiter, stays flat
            // in the comment node.
            commentNode.add(eat());
            parseEverything(commentNode);
        } else if (matchAny(token, "create", "alter", "drop", "recreate", "declare")) {
            // Only a leading ALTER sets the flag; CREATE, RECREATE, DROP and DECLARE pass false.
            final boolean alterQuery = match(token, "alter");
            final var ddlNode = root.spaced();
            ddlNode.add(eat());
            // Skips modifiers such as OR ALTER or GLOBAL TEMPORARY until the object-kind keyword
            // appears.
            call(this::parseEverything, ddlNode, "database", "schema", "mapping", "shadow", "domain", "policy", "table", "index",
                    "view", "trigger", "procedure", "function", "package", "external", "role", "filter", "sequence",
                    "user", "job", "generator", "collation", "character", "exception");
            // Read again through token(), so an enclosing stop that matches the object-kind
            // keyword still ends the statement here.
            token = token();
             if (matchAny(token, "database", "schema")) {
                final var dbNode = ddlNode.sublist(DatabaseNode.class);
                new ParserDatabase(this).parse(dbNode, alterQuery);
            } else if (match(token, "user")) {
                final var userNode = ddlNode.sublist(UserNode.class);
                new ParserUser(this).parse(userNode, alterQuery);
            } else if (match(token, "role")) {
                 final var roleNode = ddlNode.sublist(RoleNode.class);
                 new ParserRole(this).parse(roleNode, alterQuery);
             } else if (match(token, "job")) {
                 final var jobNode = ddlNode.sublist(JobNode.class);
                 new ParserJob(this).parse(jobNode, alterQuery);
             } else if (match(token, "shadow")) {
                final var shadowNode = ddlNode.sublist(ShadowNode.class);
                parseShadow(shadowNode);
            } else if (match(token, "mapping")) {
                final var mappingNode = ddlNode.sublist(MappingNode.class);
                 parseMapping(mappingNode);
            } else if (match(token, "policy")) {
                 final var policyNode = ddlNode.sublist(PolicyNode.class);
                 parsePolicy(policyNode);
             } else if (match(token, "domain")) {
                final var domainNode = ddlNode.sublist(DomainNode.class);
                parseDomain(domainNode);
            } else if (match(token, "table")) {
                final var tableNode = ddlNode.sublist(TableNode.class);
                new ParserTable(this).parse(tableNode, alterQuery);
            } else if (match(token, "index")) {
                final var indexNode = ddlNode.sublist(IndexNode.class);
                parseIndex(indexNode);
            } else if (match(token, "view")) {
                final var viewNode = ddlNode.sublist(ViewNode.class);
                parseView(viewNode);
            } else if (match(token, "trigger")) {
                final var triggerNode = ddlNode.sublist(TriggerNode.class);
                parseTrigger(triggerNode);
            } else if (match(token, "package")) {
                final var packageNode = ddlNode.sublist(PackageNode.class);
                parsePackage(packageNode);
            } else if (match(token, "filter")) {
                final var filterNode = ddlNode.sublist(FilterNode.class);
                parseFilter(filterNode);
            } else if (matchAny(token, "sequence", "generator")) {
                final var sequenceNode = ddlNode.sublist(SequenceNode.class);
                parseSequence(sequenceNode);
            } else if (matchAny(token, "external", "function", "procedure")) {
                final var executableNode = ddlNode.sublist(ExecutableNode.class);
                new ParserExecutable(this).parse(executableNode, alterQuery);
            } else if (match(token, "exception")) {
                final var exceptionNode = ddlNode.sublist(ExceptionNode.class);
                // An exception's name and message get no structure beyond the keyword; the rest
                // stays flat up to the enclosing stop.
                exceptionNode.add(eat());
                parseEverything(exceptionNode);
            } else if (match(token, "collation")) {
                final var collationNode = ddlNode.sublist(CollationNode.class);
                parseCollation(collationNode);
            } else if (match(token, "character")) {
                final var characterNode = ddlNode.sublist(CharacterSetNode.class);
                parseCharacterSet(characterNode);
            } else {
                assert false;
            }
        } else root.add(eat());
    }

    /**
     * Called with a border already placed by parseSingle, so only ")" and EOF can end the
     * contents. A leading SELECT makes a subquery whose ")" goes into parensNode.bracket(); any
     * other contents become a comma-separated list. Example: "(select 1 from t)" gives a
     * SelectNode, "(a, b)" gives two list items and "()" gives none.
     */
    private void parseParens(NodeList root) {
        final var parensNode = root.sublist(ParensNode.class);
        parensNode.add(eat());
        if (match(current(), "select")) {
            final var selectNode = parensNode.inner().sublist(SelectNode.class);
            call(this::parseSelect, selectNode, ")");
            parensNode.bracket().add(eat());
        } else {
            call(this::parseParamsContent, parensNode.spaced(), ")");
            parensNode.add(eat());
        }
    }

    // Runs until a constraint violation unwinds to the enclosing call
    protected void parseEverything(NodeList root) { while (true)
        parseSingle(root);
    }

    /**
     * Parses WITH [RECURSIVE] name [(columns)] AS (query) [, ...] and then the main query. Each
     * CTE's name part stops at AS, and the two eat() calls take AS and the opening parenthesis.
     */
    private void parseWith(WithNode root) {
        root.add(eat());
        if (match(token(), "recursive"))
            root.add(eat());
        while (true) {
            final var wnode = root.element();
            call(this::parseEverything, wnode, "as");
            wnode.add(eat());
            wnode.add(eat());
            final var dquery = wnode.operator();
            final var subSelectNode = dquery.sublist(SelectNode.class);
            // No border is placed here: the CTE query stops at the first ")" at its own level,
            // because parentheses inside it go through parseSingle, which borders them.
            call(this::parseSelect, subSelectNode, ")");
            dquery.add(eat());
            if (match(current(), ","))
                dquery.add(eat());
            else break;
        }
        // After the last CTE the main SELECT goes into root.select(); parseSelect never returns
        // normally, so parseWith ends through an enclosing stop.
        parseSelect(root.select());
    }

    /**
     * Parses SELECT, its FIRST/SKIP/DISTINCT/ALL modifiers, the select list and then clauses in
     * any order. Each clause is one call whose stops are all the clause keywords, so it ends at
     * the next clause keyword and the loop dispatches on that; the loop ends only when an
     * enclosing stop, such as ")" or the delimiter, unwinds through it.
     */
    private void parseSelect(SelectNode root) {
        root.add(eat());
        while (true) {
            final var token = token();
            if (matchAny(token, "first", "skip")) {
                final var firstSkipNode = root.spaced();
                firstSkipNode.add(eat());
                // FIRST and SKIP take exactly one construct: "first 10" takes the number, while
                // "first (:n + 1)" takes the whole group, as parseSingle handles a "(" and its
                // contents as one.
                parseSingle(firstSkipNode);
            } else if (matchAny(token, "distinct", "all"))
                root.add(eat());
            else break;
        }
        // The select list ends at the first clause keyword. A select with no clause, such as
        // "select 1;", ends at an enclosing stop instead, and that exception leaves parseSelect
        // altogether.
        call(this::parseSelectors, root, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
        while (true) {
            // current(), not token(): a clause keyword that is also an enclosing stop, such as FOR
            // inside a PSQL statement whose stops include "for", still opens its clause here.
            final var token = current();
            if (match(token, "from")) {
                final var fromNode = root.aux(FromNode.class);
                call(this::parseFrom, fromNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "where")) {
                final var whereNode = root.aux(WhereNode.class);
                call(this::parseCondition, whereNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "group")) {
                final var groupByNode = root.aux(GroupByNode.class);
                call(this::parseGroupBy, groupByNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "having")) {
                final var havingNode = root.aux(HavingNode.class);
                call(this::parseHaving, havingNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "window")) {
                final var windowNode = root.aux(WindowNode.class);
                call(this::parseWindow, windowNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "plan")) {
                final var planNode = root.aux(PlanNode.class);
                call(this::parsePlan, planNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "union")) {
                final var unionNode = root.aux(UnionNode.class);
                // UNION's own SELECT goes through parseSingle into a nested SelectNode inside the
                // UnionNode.
                call(this::parseUnion, unionNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "order")) {
                final var orderNode = root.aux(OrderByNode.class);
                call(this::parseOrderBy, orderNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "rows")) {
                final var rowsNode = root.aux(RowsNode.class);
                call(this::parseRows, rowsNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "offset")) {
                final var offsetNode = root.aux(OffsetNode.class);
                call(this::parseOffset, offsetNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "for")) {
                final var forNode = root.aux(ForNode.class);
                call(this::parseFor, forNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "with")) {
                // WITH at this point is WITH LOCK: parseWithLock eats it, so parseSingle never
                // sees it and no CTE is started.
                final var withNode = root.aux(WithLockNode.class);
                call(this::parseWithLock, withNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "optimize")) {
                final var optimizeNode = root.aux(OptimizeNode.class);
                call(this::parseOptimize, optimizeNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else if (match(token, "into")) {
                final var intoNode = root.aux(IntoNode.class);
                call(this::parseInto, intoNode, "from", "where", "group", "having", "window", "plan", "union", "order", "rows", "offset", "for", "with", "optimize", "into");
            } else {
                assert false;
            }
        }
    }

    /**
     * Each select-list item is a selector holding a spaced node and its trailing comma. The item
     * stops at "," or AS, and after AS the alias runs to the next comma; an AS inside brackets, as
     * in "cast(x as int)", is hidden by the border. The loop ends when a clause keyword fires the
     * stop of the enclosing call.
     */
    private void parseSelectors(SelectNode root) { while (true) {
        token();
        var selector = root.selector();
        var selectorNode = selector.spaced();
        call(this::parseEverything, selectorNode, ",", "as");
        if (match(current(), "as")) {
            selectorNode.add(eat());
            call(this::parseEverything, selectorNode, ",");
        }
        // The comma goes on the selector, outside its spaced node.
        selector.add(eat());
    }}

    /**
     * FROM sources, then joins: join keywords end the source list and each join, and the loop ends
     * when a clause keyword or an enclosing stop unwinds past the join stop.
     */
    private void parseFrom(FromNode root) {
        root.add(eat());
        call(this::parseFromSources, root, "join", "cross", "natural", "inner", "left", "right", "full");
        while (true) {
            // token() before root.join(), so no empty JoinNode is added when the FROM clause ends.
            token();
            call(this::parseJoin, root.join(), "join", "cross", "natural", "inner", "left", "right", "full");
        }
    }

    /**
     * Comma-separated sources, each a concat of a spaced node and its comma; the first join
     * keyword ends the list through the enclosing call.
     */
    private void parseFromSources(FromNode root) {
        while (true) {
            token();
            var fromNode = root.concat();
            call(this::parseEverything, fromNode.spaced(), ",");
            fromNode.add(eat());
        }
    }

    /**
     * Trace for "left outer join t on a = b": LEFT is eaten, OUTER is added, the call stops at
     * JOIN, JOIN is eaten, t is added up to ON, and the ConditionNode eats ON and parses "a = b".
     * For a plain "join t on ..." the first eat takes JOIN, so the second branch is skipped.
     */
    private void parseJoin(JoinNode root) {
        root.add(eat());
        call(this::parseEverything, root, "join", "on");
        if (match(current(), "join")) {
            root.add(eat());
            call(this::parseEverything, root, "on");
        }
        // A join with no ON, as in "cross join t where ...", never gets here: WHERE matches the
        // stop of the enclosing FROM clause call and unwinds out of the "on" call.
        final var condNode = root.sublist(ConditionNode.class);
        parseCondition(condNode);
    }

    /**
     * Eats the leading keyword, such as WHERE, ON, WHEN or CHECK, then parses the operands; it
     * ends only through an enclosing stop.
     */
    protected void parseCondition(ConditionNode root) {
        root.add(eat());
        parseConditionOperands(root);
    }

    /**
     * The operands of a condition after its leading keyword, if any: the first one, then each
     * AND/OR with its operand in a sibling condition node.
     */
    private void parseConditionOperands(ConditionNode root) {
        // Example: "a = 1 and b = 2 or c = 3" gives root with "a = 1", then condition nodes "and b
        // = 2" and "or c = 3" in order, with no precedence between AND and OR.
        call(this::parseConditionElement, root, "and", "or");
        while (true) {
            final var condNode = root.condition();
            condNode.add(eat());
            call(this::parseConditionElement, condNode, "and", "or");
        }
    }

    /**
     * A "(" at operand position is a subquery if SELECT follows, otherwise a nested condition.
     * The border keeps outer stops from ending parsing inside the parentheses. A nested condition
     * has no leading keyword, so its first operand is parsed like the ones after AND/OR.
     * Other tokens are parsed generically until the "and"/"or" stop fires.
     */
    private void parseConditionElement(ConditionNode root) { while (true) {
        // Only a "(" at the start of an operand, or right after such a group, is checked here;
        // once the else branch runs, parseEverything goes on until a stop, and later brackets are
        // plain ParensNodes from parseSingle. Example: "(a = 1 or b = 2) and c = 3" nests the
        // first group as a condition.
        if (match(current(), "(")) {
            placeBorder();
            final var parensNode = root.parens();
            parensNode.add(eat());
            if (match(current(), "select")) {
                final var selectNode = parensNode.inner().sublist(SelectNode.class);
                call(this::parseSelect, selectNode, ")");
                parensNode.bracket().add(eat());
            } else {
                final var condNode = parensNode.sublist(ConditionNode.class);
                // Inside, the live stops from the front are and/or from the nested operands, ")"
                // and EOF; the border hides the rest.
                call(this::parseConditionOperands, condNode, ")");
                parensNode.add(eat());
            }
            removeBorder();
        } else
            parseEverything(root);
    }}

    /**
     * GROUP [BY] and comma-separated items; token() before each item ends the list at a clause
     * keyword or enclosing stop without adding an empty item.
     */
    private void parseGroupBy(GroupByNode root) {
        root.add(eat());
        if (match(token(), "by"))
            root.add(eat());
        while (true) {
            token();
            var groupNode = root.concat();
            call(this::parseEverything, groupNode.spaced(), ",");
            groupNode.add(eat());
        }
    }

    private void parseHaving(HavingNode root) {
        // HAVING keeps its predicate flat, unlike WHERE, up to the next clause keyword.
        root.add(eat());
        parseEverything(root);
    }

    /**
     * WINDOW name AS (spec) [, ...]: the name part stops at "(", the spec is a WindowNodeElement
     * ended by ")", and after it everything up to a comma stays in the same concat. The loop ends
     * when a clause keyword or an enclosing stop unwinds through the last comma call.
     */
    private void parseWindow(WindowNode root) {
        root.add(eat());
        while (true) {
            final var wnode = root.element();
            call(this::parseEverything, wnode, "(");
            var concat = wnode.sublist(ConcatNode.class);
            concat.add(eat());
            final var welement = concat.sublist(WindowNodeElement.class);
            call(this::parseWindowElement, welement, ")");
            concat.add(eat());
            call(this::parseEverything, concat, ",");
            concat.add(eat());
        }
    }

    /**
     * ORDER gets its own node so parseOrderBy handles BY and the item list. Other section keywords
     * open a plain section. Any other token, such as the name of a base window, is kept as it is.
     */
    private void parseWindowElement(WindowNodeElement root) { while (true) {
        // ORDER is tested first, so the second branch only ever matches PARTITION, ROWS or RANGE.
        // Example: "partition by a order by b rows between unbounded preceding and current row"
        // gives a PARTITION section holding "by a", an ORDER BY node holding b, and a ROWS section
        // whose BETWEEN takes its own AND through parseSingle.
        if (matchAny(current(), "order")) {
            final var orderNode = root.order();
            call(this::parseOrderBy, orderNode, "partition", "order", "rows", "range");
        } else if (matchAny(current(), "partition", "order", "rows", "range")) {
            final var ordinarySection = root.section();
            ordinarySection.add(eat());
            call(this::parseEverything, ordinarySection, "partition", "order", "rows", "range");
        } else parseSingle(root);
    }}

    private void parsePlan(PlanNode root) {
        // PLAN and its plan expression; bracketed parts are bordered by parseSingle, so the plan
        // runs to the next clause keyword.
        root.add(eat());
        parseEverything(root);
    }

    private void parseUnion(UnionNode root) {
        // UNION [ALL|DISTINCT] and the following query, up to the next clause keyword or enclosing
        // stop.
        root.add(eat());
        parseEverything(root);
    }

    /**
     * ORDER [BY] and comma-separated sort items; each item's direction and NULLS words stay in its
     * spaced node. It serves both SELECT and window specs.
     */
    private void parseOrderBy(OrderByNode root) {
        root.add(eat());
        if (match(token(), "by"))
            root.add(eat());
        while (true) {
            token();
            var orderNode = root.concat();
            call(this::parseEverything, orderNode.spaced(), ",");
            orderNode.add(eat());
        }
    }

    /**
     * Trace for "offset 10 rows fetch next 5 rows only": OFFSET is eaten, "10" runs to ROWS, which
     * is added; the next pass stops at once on FETCH and breaks; then "fetch next 5" runs to ROWS,
     * ROWS is eaten, and "only" runs to the next stop. The inner "rows" stop wins over the clause
     * stop of the same text because it is innermost.
     */
    private void parseOffset(OffsetNode root) {
        root.add(eat());
        while (true) {
            call(this::parseEverything, root, "rows", "fetch");
            if (match(current(), "rows"))
                root.add(eat());
            else
                break;
        }
        call(this::parseEverything, root, "rows");
        root.add(eat());
        parseEverything(root);
    }

    /**
     * FOR UPDATE OF a, b: the words before OF stay in the node, then the column list follows. A
     * FOR UPDATE with no OF ends in the first call when the next clause keyword or enclosing stop
     * arrives.
     */
    private void parseFor(ForNode root) {
        root.add(eat());
        call(this::parseEverything, root, "of");
        root.add(eat());
        parseParamsContent(root);
    }

    private void parseWithLock(WithLockNode root) {
        // WITH LOCK and any following words, up to the next clause keyword or enclosing stop.
        root.add(eat());
        parseEverything(root);
    }

    /**
     * OPTIMIZE FOR FIRST ROWS or OPTIMIZE FOR ALL ROWS: FOR is also a clause keyword, but the
     * "for" stop pushed here is innermost and wins, so FOR is eaten here rather than opening a FOR
     * clause.
     */
    private void parseOptimize(OptimizeNode root) {
        root.add(eat());
        call(this::parseEverything, root, "for");
        root.add(eat());
        call(this::parseEverything, root, "rows");
        root.add(eat());
        parseEverything(root);
    }

    private void parseInto(IntoNode root) {
        // INTO and a comma list of targets, up to the next clause keyword or enclosing stop.
        root.add(eat());
        parseParamsContent(root);
    }

    /**
     * Trace for "insert into t (a, b) values (1, 2) returning id": parseParams takes "into t" and
     * the column list and stops at VALUES; VALUES opens a values node whose own parseParams takes
     * "(1, 2)"; RETURNING then goes to parseReturning. With no column list, VALUES stops
     * parseParams before any "(", so no column concat is made.
     */
    private void parseInsert(InsertNode root) {
        root.add(eat());
        call(this::parseParams, root, "default", "values", "select", "overriding", "returning");
        while (true) {
            final var token = current();
            if (match(token, "overriding")) {
                final var overrideNode = root.overriding();
                overrideNode.add(eat());
                call(this::parseEverything, overrideNode, "default", "values", "select", "overriding", "returning");
            } else if (match(token, "default")) {
                final var defaultNode = root.defaults();
                defaultNode.add(eat());
                // The DEFAULT section's stops leave out "values", so DEFAULT VALUES stays in one
                // node.
                call(this::parseEverything, defaultNode, "default", "select", "overriding", "returning");
            } else if (match(token, "values")) {
                final var valuesNode = root.values();
                valuesNode.add(eat());
                call(this::parseParams, valuesNode, "values", "select", "overriding", "returning");
            } else if (match(token, "returning")) {
                call(this::parseReturning, root.returning(), "default", "values", "select", "overriding", "returning");
            } else if (match(token, "select")) {
                // INSERT ... SELECT: the query goes into root.select() instead of through
                // parseSingle.
                call(this::parseSelect, root.select(), "default", "values", "select", "overriding", "returning");
            } else {
                assert false;
            }
        }
    }

    /**
     * VALUES for UPDATE OR INSERT; parseParams stores the value list as a TableColumnsNode.
     */
    private void parseValues(ValuesNode valuesNode) {
        valuesNode.add(eat());
        parseParams(valuesNode);
    }

    /**
     * MATCHING (columns) of UPDATE OR INSERT, stored the same way as VALUES.
     */
    private void parseMatching(MatchingNode matchingNode) {
        matchingNode.add(eat());
        parseParams(matchingNode);
    }

    /**
     * RETURNING list up to INTO, then the INTO targets. With no INTO, the first call ends through
     * an enclosing stop, and that exception also leaves this method.
     */
    private void parseReturning(ReturningNode root) {
        root.add(eat());
        call(this::parseParamsContent, root, "into");
        if (match(current(), "into")) {
            final var intoNode = root.into();
            intoNode.add(eat());
            parseParamsContent(intoNode);
        }
    }

    private void parseUpdate(UpdateNode root) {
        root.add(eat());
        // OR INSERT stays in the head, so that VALUES and MATCHING are clauses of this node.
        if (match(token(), "or")) {
            // Two eats take OR and the word after it without checking that word.
            root.add(eat());
            root.add(eat());
        }
        // Target table, with a column list in parentheses when one is present, up to the first
        // UPDATE clause keyword.
        call(this::parseParams, root, "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
        while (true) {
            final var token = current();
            if (match(token, "set")) {
                // SET goes through call, so parseSet eats it itself; its assignments end at the
                // next UPDATE clause keyword.
                call(this::parseSet, root.set(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "where")) {
                call(this::parseCondition, root.where(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "plan")) {
                call(this::parsePlan, root.plan(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "rows")) {
                call(this::parseRows, root.rows(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "skip")) {
                call(this::parseSkip, root.skip(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "values")) {
                call(this::parseValues, root.values(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "matching")) {
                call(this::parseMatching, root.matching(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else if (match(token, "returning")) {
                call(this::parseReturning, root.returning(), "set", "where", "plan", "rows", "skip", "values", "matching", "returning");
            } else {
                assert false;
            }
        }
    }

    /**
     * SET has two forms. SET TERM x records x as the new delimiter and keeps the rest flat; any
     * other SET is a comma-separated list, as in UPDATE's "set a = 1, b = 2". The loop ends
     * through an enclosing stop.
     */
    private void parseSet(SetNode root) {
        root.add(eat());
        while (true) {
            token();
            if (match(current(), "term")) {
                root.add(eat());
                // Reads, not eats, the new terminator, which parseEverything then adds to the
                // node.
                queryDelimiter = current().text();
                parseEverything(root);
            } else {
                var setNode = root.concat();
                call(this::parseEverything, setNode.spaced(), ",");
                setNode.add(eat());
            }
        }
    }

    private void parseRows(RowsNode root) {
        // ROWS n [TO m] kept flat up to the next clause keyword or enclosing stop.
        root.add(eat());
        parseEverything(root);
    }

    private void parseSkip(SkipNode root) {
        // SKIP and its count kept flat, up to the next clause keyword or enclosing stop.
        root.add(eat());
        parseEverything(root);
    }

    /**
     * Shape "head ( items ) tail": the head stays in root, then a concat holds "(", a
     * TableColumnsNode with the items and ")", and finally the tail up to an enclosing stop. No
     * border is placed, so enclosing stops stay live inside the list along with ")". If an
     * enclosing stop comes before any "(", it unwinds out of parseParams and no concat is created.
     */
    protected void parseParams(NodeList root) {
        call(this::parseEverything, root, "(");
        final var concat = root.concat();
        concat.add(eat());
        final var params = concat.sublist(TableColumnsNode.class);
        call(this::parseParamsContent, params, ")");
        params.add(eat());
        parseEverything(concat);
    }

    /**
     * Comma list: each item is a concat holding a spaced node and its comma. token() at the top
     * ends the list at a stop that follows a comma, or at once for an empty list such as "()", so
     * no empty item is made.
     */
    protected void parseParamsContent(NodeList root) { while (true) {
        token();
        var paramsContentNode = root.concat();
        call(this::parseEverything, paramsContentNode.spaced(), ",");
        paramsContentNode.add(eat());
    }}

    /**
     * The FROM clause of DELETE is parsed like a SELECT's, so it may hold joins; the other clauses
     * follow in any order until an enclosing stop.
     */
    private void parseDelete(DeleteNode root) {
        root.add(eat());
        call(this::parseEverything, root, "from", "where", "plan", "rows", "skip", "returning");
        while (true) {
            final var token = current();
            if (match(token, "from")) {
                call(this::parseFrom, root.from(), "from", "where", "plan", "rows", "skip", "returning");
            } else if (match(token, "where")) {
                call(this::parseCondition, root.where(), "from", "where", "plan", "rows", "skip", "returning");
            } else if (match(token, "plan")) {
                call(this::parsePlan, root.plan(), "from", "where", "plan", "rows", "skip", "returning");
            } else if (match(token, "rows")) {
                call(this::parseRows, root.rows(), "from", "where", "plan", "rows", "skip", "returning");
            } else if (match(token, "skip")) {
                call(this::parseSkip, root.skip(), "from", "where", "plan", "rows", "skip", "returning");
            } else if (match(token, "returning")) {
                call(this::parseReturning, root.returning(), "from", "where", "plan", "rows", "skip", "returning");
            } else {
                assert false;
            }
        }
    }

    /**
     * Trace for "merge into t using s on t.id = s.id when matched then update set x = 1": "into t"
     * stays in root, USING takes s, ON opens a condition up to WHEN, WHEN opens a condition
     * "matched then" that stops at UPDATE, and the action's parseEverything sends UPDATE through
     * parseSingle to parseUpdate, which runs until the next WHEN or an enclosing stop unwinds it.
     */
    private void parseMerge(MergeNode root) {
        root.add(eat());
        call(this::parseEverything, root, "using", "when", "on", "returning", "plan");
        while (true) {
            if (matchAny(current(), "when", "on")) {
                var condition = root.condition();
                call(this::parseCondition, condition, "using", "when", "on", "returning", "plan", "insert", "update");
                if (matchAny(current(), "insert", "update")) {
                    var action = condition.action();
                    call(this::parseEverything, action, "using", "when", "on", "returning", "plan");
                }
            } else if (match(current(), "using")) {
                var source = root.using();
                source.add(eat());
                call(this::parseEverything, source, "using", "when", "on", "returning", "plan");
            } else if (match(current(), "plan")) {
                var plan = root.plan();
                call(this::parsePlan, plan, "using", "when", "on", "returning", "plan");
            } else if (match(current(), "returning")) {
                var returning = root.returning();
                call(this::parseReturning, returning, "using", "when", "on", "returning", "plan");
            } else {
                assert false;
            }
        }
    }

    /**
     * AS, local declarations, then BEGIN ... END. Every declaration and statement pushes its own
     * ";" stop above the script delimiter's stop, so when both are ";" the inner one wins.
     */
    protected void parseRoutine(RoutineNode root) {
        root.add(eat());
        call(this::parseDeclarations, root, "begin");
        var beginNode = root.statement(BeginNode.class);
        beginNode.add(eat());
        call(this::parseBeginContent, beginNode, "end");
        beginNode.end(eat());
    }

    /**
     * Declarations up to BEGIN, each ending at its own ";"; token() at the top lets BEGIN end the
     * list before an empty declaration is made.
     */
    private void parseDeclarations(RoutineNode root) {
        while (true) {
            token();
            var declNode = root.declaration();
            call(this::parseEverything, declNode.spaced(), ";");
            declNode.add(eat());
        }
    }

    /**
     * Parses one PSQL statement into a concat: a spaced node with the statement and, for simple
     * statements, the ";" after it. IF, WHILE, FOR and BEGIN stop the first call and open their
     * nodes inside the spaced node, after any words before them, so "else if (b) then ..." keeps
     * ELSE in front of the IfNode. Unlike most methods here it returns normally after one
     * statement.
     */
    private void parseStatement(NodeList root) {
        token();
        var concat = root.concat();
        var statementNode = concat.spaced();
        call(this::parseEverything, statementNode, ";", "if", "while", "for", "begin");
        var token = current();
        if (match(token, "if")) {
            var ifNode = statementNode.sublist(IfNode.class);
            ifNode.add(eat());
            call(this::parseEverything, ifNode, ";", "then");
            if (match(current(), ";"))
                    concat.add(eat());
            else {
                // After THEN exactly one statement is parsed: a BEGIN or ELSE at this point goes
                // straight into ifNode, any other statement into ifNode.branch(). An ELSE after
                // that statement is not taken here; the caller's next parseStatement starts with
                // it.
                ifNode.add(eat());
                if (matchAny(current(), "begin", "else"))
                    parseStatement(ifNode);
                else {
                    var elseNode = ifNode.branch();
                    parseStatement(elseNode);
                }
            }
            return;
        } else if (match(token, "while")) {
            var whileNode = statementNode.sublist(WhileNode.class);
            whileNode.add(eat());
            call(this::parseEverything, whileNode, ";", "do");
            if (match(current(), ";"))
                concat.add(eat());
            else {
                // WHILE (cond) DO statement: DO is eaten into the WhileNode and the body is one
                // statement, so several statements need a BEGIN block.
                whileNode.add(eat());
                // token() before the body node is made, so an enclosing stop ends things without
                // leaving an empty body.
                token();
                var whileStatementNode = whileNode.statement();
                parseStatement(whileStatementNode);
            }
            return;
        } else if (match(token, "for")) {
            // The full name selects the PSQL ForNode, not the SELECT clause ForNode imported
            // above.
            var forNode = statementNode.sublist(ru.nordator.sql.node.psql.ForNode.class);
            forNode.add(eat());
            call(this::parseForContent, forNode, ";", "do");
            if (match(current(), ";"))
                concat.add(eat());
            else {
                // The DO is eaten into the nested statement node, then one body statement follows.
                var nested = forNode.statement();
                nested.add(eat());
                token();
                parseStatement(nested);
            }
            return;
        } else if (match(token, "begin")) {
            var beginNode = statementNode.sublist(BeginNode.class);
            // A nested BEGIN ... END is closed by its own "end" stop and leaves concat with no
            // ";"; a ";" written after END is then parsed as a statement of its own.
            beginNode.add(eat());
            call(this::parseBeginContent, beginNode, "end");
            beginNode.end(eat());
            return;
        }
        // Simple statement: the ";" that stopped it goes into the concat after the spaced node.
        concat.add(eat());
    }

    /**
     * Body of FOR up to DO, which is the stop of the enclosing call. A leading SELECT goes through
     * parseSingle to parseSelect, so its INTO targets end up in an IntoNode.
     */
    private void parseForContent(ru.nordator.sql.node.psql.ForNode root) {
        call(this::parseEverything, root, "select", "execute");
        if (match(current(), "select")) {
            // Only the AS of AS CURSOR ends the query, not one inside it such as "from t as x".
            call(this::parseEverything, root, token -> match(token, "as") && match(next(), "cursor"));
            var nested = root.cursor();
            // Cursor node: AS CURSOR and its name, up to DO.
            parseEverything(nested);
        } else {
            // Other forms, such as FOR EXECUTE STATEMENT, are parsed as one statement into the
            // ForNode and end at DO.
            parseStatement(root);
        }
    }

    /**
     * Statements until END; token() first, so END stops the loop before an empty statement node is
     * added.
     */
    private void parseBeginContent(BeginNode root) { while (true) {
        token();
        var statementNode = root.statement(SpacedNode.class);
        parseStatement(statementNode);
    }}

    /**
     * A CASE nested inside pushes its own "end" stop above this one, so each END closes the
     * innermost CASE.
     */
    private void parseCase(CaseNode root) {
        root.add(eat());
        call(this::parseCaseContent, root, "end");
        root.end(eat());
    }
    
    /**
     * The part before the first WHEN or ELSE is the operand of a simple CASE and is empty for a
     * searched CASE; each WHEN or ELSE then starts a branch that holds its THEN and result.
     */
    private void parseCaseContent(CaseNode root) {
        call(this::parseEverything, root, "when", "else");
        while (true) {
            var when = root.branch();
            when.add(eat());
            call(this::parseEverything, when, "when", "else");
        }
    }
    
    /**
     * Trace for "create shadow 1 auto 'f1' length 100 file 'f2' starting at 200": "1 auto" stays
     * in root, the string 'f1' opens the first file node with "length 100", and each FILE opens
     * another file node, here with "'f2' starting at 200". The loop ends through an enclosing
     * stop.
     */
    private void parseShadow(ShadowNode root) {
        root.add(eat());
        // stops at the file name, the first string
        call(this::parseEverything, root, SqlLexer.STRING);
        var file = root.file();
        file.add(eat());
        call(this::parseEverything, file, "file");
        while (true) {
            file = root.file();
            file.add(eat());
            call(this::parseEverything, file, "file");
        }
    }

    /**
     * Name and type first, then sections in any order, each opened by its keyword. DROP's and
     * SET's stop lists leave out "default" and "not", and CHARACTER's leaves out "set", so DROP
     * DEFAULT, DROP NOT NULL, SET DEFAULT x and CHARACTER SET x do not split into sections. Eating
     * each section keyword also keeps parseSingle from reading DROP or SET as a new statement.
     */
    private void parseDomain(DomainNode root) {
        root.add(eat());
        call(this::parseEverything, root, "character", "check", "collate", "default", "not", "add", "drop", "set", "type");
        while (true) {
            final var token = current();
            if (match(token, "default")) {
                var defNode = root.defaults();
                defNode.add(eat());
                call(this::parseEverything, defNode, "character", "check", "collate", "default", "not", "add", "drop", "set", "type");
            } else if (match(token, "not")) {
                var constraintNode = root.notnull();
                constraintNode.add(eat());
                call(this::parseEverything, constraintNode, "character", "check", "collate", "default", "not", "add", "drop", "set", "type");
            } else if (match(token, "drop")) {
                var deleteNode = root.drop();
                deleteNode.add(eat());
                call(this::parseEverything, deleteNode, "character", "check", "collate", "add", "drop", "set", "type");
            } else if (match(token, "set")) {
                var setNode = root.set();
                setNode.add(eat());
                call(this::parseEverything, setNode, "character", "check", "collate", "add", "drop", "set", "type");
            } else if (match(token, "type")) {
                var typeNode = root.type();
                typeNode.add(eat());
                call(this::parseEverything, typeNode, "character", "check", "collate", "default", "not", "add", "drop", "set", "type");
            } else if (match(token, "character")) {
                var charNode = root.character();
                charNode.add(eat());
                call(this::parseEverything, charNode, "character", "check", "collate", "default", "not", "add", "drop", "type");
            } else if (match(token, "check")) {
                final var checkNode = root.check();
                // parseCondition eats CHECK itself, so no add() comes first.
                call(this::parseCondition, checkNode,"character", "check", "collate", "default", "not", "add", "drop", "set", "type");
            } else if (match(token, "collate")) {
                final var collateNode = root.collate();
                collateNode.add(eat());
                call(this::parseEverything, collateNode, "character", "check", "collate", "default", "not", "add", "drop", "set", "type");
            } else if (match(token, "add")) {
                final var addNode = root.add();
                addNode.add(eat());
                // ADD [CONSTRAINT name] CHECK: the words before CHECK stay in the ADD node, and
                // the condition is a sublist of it.
                call(this::parseEverything, addNode, "check");
                final var condNode = addNode.sublist(ConditionNode.class);
                call(this::parseCondition, condNode, "character", "check", "collate", "default", "not", "add", "drop", "set", "type");
            } else {
                assert false;
            }
        }
    }

    /**
     * Index sections in any order: tablespace (IN, SET or TABLESPACE), a column list in
     * parentheses, COMPUTED [BY] (expression) and a WHERE condition. The IN/SET stops leave out
     * "tablespace", so "set tablespace to x" stays together, and the WHERE stops leave out "(" and
     * "in", so "where a in (1, 2)" stays one condition.
     */
    private void parseIndex(IndexNode root) {
        root.add(eat());
        call(this::parseEverything, root, "(", "computed", "where", "in", "set", "tablespace");
        while (true) {
            if (matchAny(current(), "in", "set")) {
                final var tablespace = root.tablespace();
                tablespace.add(eat());
                call(this::parseEverything, tablespace, "(", "computed", "where", "in", "set");
            } else if (match(current(), "tablespace")) {
                final var tablespace = root.tablespace();
                tablespace.add(eat());
                call(this::parseEverything, tablespace, "(", "computed", "where", "in", "set", "tablespace");
            } else if (match(current(), "(")) {
                final var parens = root.concat();
                parens.add(eat());
                final var tcolumns = parens.sublist(TableColumnsNode.class);
                call(this::parseParamsContent, tcolumns, ")");
                tcolumns.add(eat());
                call(this::parseEverything, parens, "(", "computed", "where", "in", "set", "tablespace");
            } else if (match(current(), "computed")) {
                final var computed = root.computed();
                computed.add(eat());
                call(this::parseEverything, computed, "(", "computed", "where", "in", "set", "tablespace");
                // COMPUTED BY (expr): BY stays in the computed node and the bracketed expression
                // becomes a concat inside it.
                if (match(current(), "(")) {
                    final var parens = computed.concat();
                    parens.add(eat());
                    call(this::parseParamsContent, parens.spaced(), ")");
                    parens.add(eat());
                    call(this::parseEverything, computed, "(", "computed", "where", "in", "set", "tablespace");
                }
            } else if (match(current(), "where")) {
                final var where = root.where();
                call(this::parseCondition, where, "computed", "where", "set", "tablespace");
            } else {
                assert false;
            }
        }
    }

    /**
     * Name and optional column list, then AS and the query, which runs up to an enclosing
     * constraint such as the query delimiter.
     */
    private void parseView(ViewNode root) {
        root.add(eat());
        call(this::parseEverything, root, "(", "as");
        // With no column list the first call inside parseParams ends on AS at once and nothing is
        // added; with one, the columns become a TableColumnsNode and the words after ")" up to AS
        // stay in its concat.
        call(this::parseParams, root, ")", "as");
        final var as = root.as();
        as.add(eat());
        parseEverything(as);
    }

    /**
     * Header sections in any order up to AS, then the body through parseRoutine. Like
     * parsePackage's loop, this one ends with break, so parseTrigger returns normally after the
     * body's END.
     */
    private void parseTrigger(TriggerNode root) {
        root.add(eat());
        call(this::parseEverything, root, "for", "active", "inactive", "before", "after", "on", "position", "as");
        while (true) {
            final var token = current();
            if (match(token, "for")) {
                final var forN = root.forNode();
                forN.add(eat());
                call(this::parseEverything, forN, "for", "active", "inactive", "before", "after", "on", "position", "as");
            } else if (matchAny(token, "active", "inactive")) {
                final var active = root.active();
                active.add(eat());
                call(this::parseEverything, active, "for", "active", "inactive", "before", "after", "on", "position", "as");
            } else if (matchAny(token, "before", "after")) {
                final var mutation = root.mutation();
                mutation.add(eat());
                call(this::parseEverything, mutation, "for", "active", "inactive", "before", "after", "on", "position", "as");
            } else if (match(token, "on")) {
                final var on = root.on();
                on.add(eat());
                call(this::parseEverything, on, "for", "active", "inactive", "before", "after", "on", "position", "as");
            } else if (match(token, "position")) {
                final var position = root.position();
                position.add(eat());
                call(this::parseEverything, position, "for", "active", "inactive", "before", "after", "on", "position", "as");
            } else if (match(token, "as")) {
                // parseRoutine eats AS as the first token of the routine node.
                parseRoutine(root.routine());
                break;
            } else {
                assert false;
            }
        }
    }
    
    /**
     * SQL opens a rights node, such as SQL SECURITY DEFINER; AS hands over to parsePackageRoutine
     * and ends the loop.
     */
    private void parsePackage(PackageNode root) {
        root.add(eat());
        call(this::parseEverything, root, "sql", "as");
        while (true) {
            if (match(current(), "sql")) {
                final var rights = root.rights();
                rights.add(eat());
                call(this::parseEverything, rights, "sql", "as");
            } else if (match(current(), "as")) {
                final var routine = root.routine();
                parsePackageRoutine(routine);
                break;
            } else {
                assert false;
            }
        }
    }

    /**
     * Like parseRoutine, but anything between AS and BEGIN stays in the routine node, and the part
     * between BEGIN and END is the list parsed by parsePackageBody.
     */
    private void parsePackageRoutine(RoutineNode root) {
        root.add(eat());
        call(this::parseEverything, root, "begin");
        var packageBody = root.statement(PackageBodyNode.class);
        packageBody.add(eat());
        call(this::parsePackageBody, packageBody, "end");
        packageBody.end(eat());
    }

    private void parsePackageBody(PackageBodyNode root) {
        while (true) {
            // token() before each entry ends the list at END without adding an empty entry.
            token();
            var concat = root.statement(ConcatNode.class);
            var statement = concat.spaced();
            call(this::parseEverything, statement, ";", "procedure", "function");
            // A procedure or function inside a package is parsed by ParserExecutable. A declaration
            // ends with ";"; a routine with a body ends at its END, with no ";" after it.
            if (matchAny(current(), "procedure", "function")) {
                // The words before PROCEDURE or FUNCTION stay in the statement node, and the
                // routine is a sublist after them.
                var executable = statement.sublist(ExecutableNode.class);
                call(this::parseExecutable, executable, ";", "procedure", "function");
                if (match(current(), ";"))
                    concat.add(eat());
            } else if (match(current(), ";"))
                concat.add(eat());
            else {
                assert false;
            }
        }
    }

    /**
     * Entry into ParserExecutable with no ALTER flag, for EXECUTE BLOCK/PROCEDURE and for package
     * members.
     */
    private void parseExecutable(ExecutableNode root) {
        new ParserExecutable(this).parse(root, false);
    }

    /**
     * INPUT_TYPE and OUTPUT_TYPE go to root.types(), ENTRY_POINT and MODULE_NAME to root.info(),
     * each taking the words up to the next of the four keywords.
     */
    private void parseFilter(FilterNode root) {
        root.add(eat());
        call(this::parseEverything, root, "input_type", "output_type", "entry_point", "module_name");
        while (true) {
            if (match(current(), "input_type")) {
                var typeNode = root.types();
                typeNode.add(eat());
                call(this::parseEverything, typeNode, "input_type", "output_type", "entry_point", "module_name");
            } else if (match(current(), "output_type")) {
                var typeNode = root.types();
                typeNode.add(eat());
                call(this::parseEverything, typeNode, "input_type", "output_type", "entry_point", "module_name");
            } else if (match(current(), "entry_point")) {
                var infoNode = root.info();
                infoNode.add(eat());
                call(this::parseEverything, infoNode, "input_type", "output_type", "entry_point", "module_name");
            } else if (match(current(), "module_name")) {
                var infoNode = root.info();
                infoNode.add(eat());
                call(this::parseEverything, infoNode, "input_type", "output_type", "entry_point", "module_name");
            } else {
                assert false;
            }
        }
    }

    /**
     * An INCREMENT right after START goes into the same info node, and a separate INCREMENT opens
     * its own. Example: "start with 5 increment by 2" is one node holding both.
     */
    private void parseSequence(SequenceNode root) {
        root.add(eat());
        call(this::parseEverything, root, "start", "increment");
        while (true) {
            if (match(current(), "start")) {
                var infoNode = root.info();
                infoNode.add(eat());
                call(this::parseEverything, infoNode, "start", "increment");
                if (match(current(), "increment")) {
                    infoNode.add(eat());
                    call(this::parseEverything, infoNode, "start", "increment");
                }
            } else if (match(current(), "increment")) {
                var infoNode = root.info();
                infoNode.add(eat());
                call(this::parseEverything, infoNode, "start", "increment");
            } else {
                assert false;
            }
        }
    }

    /**
     * NO and a PAD right after it share one pad node. CASE is a stop and is eaten here, so "case
     * insensitive" never reaches parseSingle, which would read CASE as the start of a CASE ... END
     * expression.
     */
    private void parseCollation(CollationNode root) {
        root.add(eat());
        final var keywords = new String[]{"for", "from", "no", "pad", "case", "accent"};
        call(this::parseEverything, root, keywords);
        while (true) {
            final var token = current();
            if (match(token, "for")) {
                var forN = root.forNode();
                forN.add(eat());
                call(this::parseEverything, forN, keywords);
            } else if (match(token, "from")) {
                var from = root.from();
                from.add(eat());
                call(this::parseEverything, from, keywords);
            } else if (match(token, "no")) {
                var no = root.pad();
                no.add(eat());
                call(this::parseEverything, no, keywords);
                if (match(current(), "pad")) {
                    no.add(eat());
                    call(this::parseEverything, no, keywords);
                }
            } else if (match(token, "pad")) {
                var pad = root.pad();
                pad.add(eat());
                call(this::parseEverything, pad, keywords);
            } else if (match(token, "case")) {
                var caseNode = root.caseNode();
                caseNode.add(eat());
                call(this::parseEverything, caseNode, keywords);
            } else if (match(token, "accent")) {
                var accent = root.accent();
                accent.add(eat());
                call(this::parseEverything, accent, keywords);
            } else {
                assert false;
            }
        }
    }

    /**
     * ALTER CHARACTER SET name SET DEFAULT COLLATION x: CHARACTER is eaten, the first call stops
     * at once on SET, which is eaten, the name runs to the second SET, and from that SET on
     * everything goes into the collation node.
     */
    protected void parseCharacterSet(CharacterSetNode root) {
        root.add(eat());
        call(this::parseEverything, root, "set");
        root.add(eat());
        call(this::parseEverything, root, "set");
        var collation = root.collation();
        collation.add(eat());
        parseEverything(collation);
    }

    /**
     * EXECUTE BLOCK or EXECUTE PROCEDURE is handed to ParserExecutable. For other forms, such as
     * EXECUTE STATEMENT '...';, an enclosing stop ends the first call and unwinds out of this
     * method before the check below.
     */
    private void parseExecute(NodeList root) {
        root.add(eat());
        var executeManner = new String[]{"block", "procedure"};
        call(this::parseEverything, root, executeManner);
        if (matchAny(token(), executeManner))
            parseExecutable(root.sublist(ExecutableNode.class));
        else assert false;
    }

    /**
     * GRANT/REVOKE items, then sections: WITH [GRANT] OPTION and AS/GRANTED BY go to config nodes,
     * and FROM/TO start a second item list. GRANT after WITH is eaten directly, since parseSingle
     * would read it as a new GRANT statement.
     */
    private void parsePrivilege(PrivilegeNode root) {
        root.add(eat());
        call(this::parsePrivilegeItems, root.items(), "as", "granted", "from", "to", "with");
        while (true) {
            if (match(current(), "with")) {
                final var config = root.config();
                config.add(eat());
                if (match(current(), "grant"))
                    config.add(eat());
                call(this::parseEverything, config, "as", "granted", "from", "to", "with");
            } else if (matchAny(current(), "as", "granted")) {
                final var config = root.config();
                config.add(eat());
                call(this::parseEverything, config, "as", "granted", "from", "to", "with");
            } else if (matchAny(current(), "from", "to")) {
                final var items = root.items();
                items.add(eat());
                call(this::parsePrivilegeItems, items, "as", "granted", "from", "to", "with");
            } else {
                assert false;
            }
        }
    }

    /**
     * Each item stops at "," or ON; after ON the object runs to the next comma, so "usage on
     * domain d" stays one item. The loop ends through the stops of the enclosing call.
     */
    private void parsePrivilegeItems(PrivilegeNodeItems root) {
        while (true) {
            final var item = root.item();
            final var sublist = item.spaced();
            call(this::parseEverything, sublist, ",", "on");
            if (match(current(), ",")) {
                item.add(eat());
            } else {
                sublist.add(eat());
                call(this::parseEverything, sublist, ",");
            }
        }
    }

    /**
     * USING, FROM and TO each open a config node holding the words up to the next of them.
     * Example: "create mapping m using plugin p from any user to role r" gives the config nodes
     * "using plugin p", "from any user" and "to role r".
     */
    private void parseMapping(MappingNode root) {
        root.add(eat());
        var mappingModes = new String[]{"using", "from", "to"};
        call(this::parseEverything, root, mappingModes);
        while (true) {
            if (matchAny(current(), mappingModes)) {
                var configNode = root.config();
                configNode.add(eat());
                call(this::parseEverything, configNode, mappingModes);
            } else {
                assert false;
            }
        }
    }

    /**
     * POLICY name AS, then a comma-separated list of config entries, each a spaced node followed
     * by its comma.
     */
    private void parsePolicy(PolicyNode root) {
        root.add(eat());
        call(this::parseEverything, root, "as");
        root.add(eat());
        while (true) {
            final var config = root.config();
            final var sublist = config.spaced();
            call(this::parseEverything, sublist, ",");
            config.add(eat());
        }
    }

    private ParsingViolationException violation(Constraint c) {
        return new ParsingViolationException(c);
    }

    /**
     * True when the token text equals any item, ignoring case; a null token gives false through
     * match.
     */
    protected static boolean matchAny(QueryToken token, String... items) {
        return Arrays.stream(items).anyMatch(s -> match(token, s));
    }

    /**
     * Whole-text comparison, ignoring case; a null token never matches.
     */
    protected static boolean match(QueryToken token, String item) {
        return token != null && token.text().equalsIgnoreCase(item);
    }

    /**
     * Merges two keyword arrays into a set: duplicates are dropped, either array may be null, and
     * the result follows HashSet order, which stops do not depend on since they use anyMatch.
     * List.of throws NullPointerException on a null element.
     */
    protected static String[] union(String[] source, String... items) {
        final Set<String> result = new HashSet<>();
        if (items != null)
            result.addAll(List.of(items));
        if (source != null)
            result.addAll(List.of(source));
        return result.toArray(String[]::new);
    }

    /**
     * Returns source without items, in HashSet order; a null source gives an empty array. Example:
     * exclude({"a", "b", "c"}, "b") gives a and c.
     */
    protected static String[] exclude(String[] source, String... items) {
        if (source == null)
            return new String[0];
        final Set<String> result = new HashSet<>(List.of(source));
        List.of(items).forEach(result::remove);
        return result.toArray(String[]::new);
    }

    /**
     * Stop predicate tested by token(); call() and removeBorder compare instances by identity, not
     * by what they match.
     */
    protected interface Constraint extends Predicate<QueryToken> {}

    /**
     * Thrown by token() and caught by the call that pushed the matching stop; it unwinds every
     * parse method in between.
     */
    private static class ParsingViolationException extends RuntimeException {

        /**
         * Compared by identity in call() to find the owning call; transient because Throwable is
         * Serializable while Constraint lambdas are not.
         */
        private final transient Constraint constraint;

        private ParsingViolationException(Constraint constraint) {
            this.constraint = constraint;
        }

    }
}
