package ru.nordator.sql;

import ru.nordator.MiscUtils;
import ru.nordator.sql.common.Configuration;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.TokenSingleCommentNode;

/**
 * Collects the text that the nodes write. A builder made by indent() writes into the same text
 * one level deeper.
 */
public class QueryBuilder {

    private static final String INDENT = "    ";

    private final Configuration configuration;
    /**
     * The builder made by the constructor; it holds the state that its indented builders share.
     */
    private final QueryBuilder root;
    /**
     * Written after every line break. It grows by four spaces with each indent() call and is empty
     * for the root.
     */
    private final String indentation;
    /**
     * The root and every builder made from it by indent() share this one buffer, so they append to
     * the same text in order.
     */
    private final StringBuilder text;
    /**
     * Set after a single-line comment: the next text or space starts a new line instead.
     */
    private boolean lineBreakDue;

    public QueryBuilder(Configuration configuration) {
        this(configuration, null, MiscUtils.EMPTY_STRING);
    }

    private QueryBuilder(Configuration configuration, QueryBuilder root, String indentation) {
        this.configuration = configuration;
        // The root points at itself, so root.lineBreakDue is one flag for the root and all its
        // indented builders.
        this.root = root != null ? root : this;
        this.indentation = indentation;
        this.text = root != null ? root.text : new StringBuilder();
    }

    public Configuration configuration() {
        return configuration;
    }

    /**
     * The node writes itself through this builder.
     */
    public QueryBuilder append(Node node) {
        node.visit(this);
        // Set only after the comment has written, so the break falls before the text that comes
        // next and not before the comment.
        if (node instanceof TokenSingleCommentNode)
            root.lineBreakDue = true;
        return this;
    }

    /**
     * Writes a token's text.
     */
    public QueryBuilder append(String value) {
        if (root.lineBreakDue)
            newline();
        text.append(value);
        return this;
    }

    /**
     * Ends the line, dropping the whitespace at its end, and starts the next one at this
     * builder's indentation.
     */
    public QueryBuilder newline() {
        // lastIndexOf gives -1 while no newline has been written, so lineStart is 0 and the whole
        // text counts as the first line.
        final int lineStart = text.lastIndexOf("\n") + 1;
        final String line = MiscUtils.trimEnd(text.substring(lineStart));
        // The current line is cut off and written back trimmed. For example, "from t  " at
        // indentation "    " becomes "from t\n    ".
        text.setLength(lineStart);
        text.append(line).append('\n').append(indentation);
        root.lineBreakDue = false;
        return this;
    }

    public QueryBuilder whitespace() {
        if (root.lineBreakDue)
            return newline();
        text.append(' ');
        return this;
    }

    /**
     * A builder on the same text one level deeper; this builder keeps its level.
     */
    public QueryBuilder indent() {
        return new QueryBuilder(configuration, root, indentation + INDENT);
    }

    /**
     * The text so far, without whitespace at its end.
     */
    @Override
    public String toString() {
        return MiscUtils.trimEnd(text.toString());
    }
}
