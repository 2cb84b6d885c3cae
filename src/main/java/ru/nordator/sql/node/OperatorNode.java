package ru.nordator.sql.node;

import ru.nordator.sql.token.QueryToken;

/**
 * An operator token; SpacedNode puts a space between it and a following ParensNode.
 */
public class OperatorNode extends AbstractNode {

    /**
     * Adds no behavior. The class only marks the token as an operator for SpacedNode.
     */
    public OperatorNode(QueryToken token) {
        super(token);
    }
}
