package ru.nordator.sql.node.common;

import ru.nordator.sql.node.AbstractNode;
import ru.nordator.sql.token.QueryToken;

/**
 * Базовый класс для вершины в иерархического дерева для ключевых слов ("keyword1")
 * Отличается от TokenNode типом вершины возможным назначением соответствующего форматирования
 * (например, пробел перед скобками в SpacedNode)
 */
public class TokenKeywordNode extends AbstractNode {
    /**
     * Only the node type differs from TokenNode. SpacedNode checks this exact class to decide
     * whether to put a space before brackets.
     */
    public TokenKeywordNode(QueryToken token) {
        super(token);
    }
}
