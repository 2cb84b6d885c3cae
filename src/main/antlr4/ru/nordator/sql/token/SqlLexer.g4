/*
 * Splits SQL text into tokens. Whitespace and comments go to the hidden channel: QueryLexer hands
 * them to the comment of the token that follows.
 */
lexer grammar SqlLexer;

options { caseInsensitive = true; }

WS             : [ \t\r\n\f]+ -> channel(HIDDEN);
SINGLE_COMMENT : '--' ~[\r\n]* -> channel(HIDDEN);
MULTI_COMMENT  : '/*' .*? '*/' -> channel(HIDDEN);

// Reserved words that stand as syntax, so that a parenthesis after them is set apart by a space
KEYWORD
    : 'ALL' | 'AND' | 'ANY' | 'AS' | 'BETWEEN' | 'BY' | 'CASE' | 'CHECK' | 'DISTINCT' | 'DO'
    | 'ELSE' | 'EXISTS' | 'FROM' | 'IF' | 'IN' | 'INTO' | 'IS' | 'JOIN' | 'LIKE' | 'NOT' | 'ON'
    | 'OR' | 'OVER' | 'PLAN' | 'RETURNS' | 'SELECT' | 'SET' | 'SIMILAR' | 'SOME' | 'STARTING' | 'THEN'
    | 'TO' | 'UNION' | 'USING' | 'VALUES' | 'WHEN' | 'WHERE' | 'WHILE' | 'WITH'
    ;

OPERATOR
    : '=' | '<>' | '!=' | '^=' | '~=' | '<' | '>' | '<=' | '>=' | '!<' | '!>' | '^<' | '^>'
    | '~<' | '~>' | '+' | '-' | '*' | '/' | '||'
    ;

NUMBER   : [0-9]+ ('.' [0-9]*)? EXPONENT? | '.' [0-9]+ EXPONENT? | '0x' [0-9a-f]+;
NAME     : DOTTED;
PARAM    : ':' DOTTED;
LPAREN   : '(';
RPAREN   : ')';
LBRACKET : '[';
RBRACKET : ']';
STRING   : '\'' (~'\'' | '\'\'')* '\'';
COMMA    : ',';
SEMI     : ';';
QUESTION : '?';

// Runs of symbols that SET TERM may choose as a terminator, such as ^ or !!
TERMINATOR : [!^#$%&@~]+;
OTHER      : .;

fragment EXPONENT : 'E' [+-]? [0-9]+;
fragment DOTTED   : PART ('.' (PART | '*'))*;
fragment PART     : [\p{L}_] [\p{L}0-9_$]* | '"' (~'"' | '""')* '"';
