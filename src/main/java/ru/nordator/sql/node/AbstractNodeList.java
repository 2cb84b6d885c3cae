package ru.nordator.sql.node;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.common.TokenKeywordNode;
import ru.nordator.sql.node.common.TokenMultiCommentNode;
import ru.nordator.sql.node.common.TokenNode;
import ru.nordator.sql.node.common.TokenSingleCommentNode;
import ru.nordator.sql.token.QueryToken;
import ru.nordator.sql.token.SqlLexer;

/**
 * Base of every list node: its own nodes, and the ways to fill them and the extra lists of
 * subclasses.
 */
public abstract class AbstractNodeList implements NodeList {

    protected final List<Node> nodes = new ArrayList<>();

    /**
     * Makes a node of the class through its no-argument constructor and adds it to the list.
     */
    protected <T extends Node> T createAndAdd(Class<T> clazz, List<Node> list) {
        try {
            // The class needs a no-argument constructor that can be called. Any reflective failure
            // comes back as IllegalArgumentException naming the class.
            final T node = clazz.getDeclaredConstructor().newInstance();
            // The child is added before the caller fills it, so its place among its siblings is
            // fixed when it is created.
            list.add(node);
            return node;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * Adds the token's comments, then the token as a keyword, operator or plain node. The
     * end-of-input token adds its comments only.
     */
    protected void add(QueryToken token, List<Node> list) {
        // Comments come before the token so they are written where they stood in the source. Other
        // hidden tokens, such as whitespace, add no node.
        for (QueryToken comment : token.comment().tokens()) {
            if (comment.type() == SqlLexer.SINGLE_COMMENT)
                list.add(new TokenSingleCommentNode(comment));
            else if (comment.type() == SqlLexer.MULTI_COMMENT)
                list.add(new TokenMultiCommentNode(comment));
        }
        switch (token.type()) {
            // The end-of-input token has no text of its own. Only the comments after the last real
            // token survive through it.
            case SqlLexer.EOF -> { }
            case SqlLexer.KEYWORD -> list.add(new TokenKeywordNode(token));
            case SqlLexer.OPERATOR -> list.add(new OperatorNode(token));
            default -> list.add(new TokenNode(token));
        }
    }

    @Override
    public void add(QueryToken token) {
        add(token, nodes);
    }

    @Override
    public NodeList concat() {
        // Always added to this node's own list. Subclasses pass their extra lists to createAndAdd
        // instead.
        return createAndAdd(ConcatNode.class, nodes);
    }

    @Override
    public NodeList spaced() {
        return createAndAdd(SpacedNode.class, nodes);
    }

    @Override
    public <T extends Node> T sublist(Class<T> clazz) {
        return createAndAdd(clazz, nodes);
    }
}
