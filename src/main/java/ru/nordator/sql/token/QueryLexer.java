package ru.nordator.sql.token;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.Token;

/**
 * Turns SQL text into the token list that the parser takes.
 */
public final class QueryLexer
{
	/**
	 * Whitespace and comments go into the comment of the token that follows them. The list ends
	 * with the end-of-input token (type EOF), which holds what follows the last token.
	 */
	public static List<QueryToken> tokenize(String text) {
		final SqlLexer lexer = new SqlLexer(CharStreams.fromString(text));
		final List<QueryToken> tokens = new ArrayList<>();
		final List<Token> hidden = new ArrayList<>();
		Token token;
		do {
			token = lexer.nextToken();
			// Hidden-channel tokens are held back and then attached, in the order they were read,
			// to the next token on the default channel.
			if (token.getChannel() == Token.HIDDEN_CHANNEL) {
				hidden.add(token);
				continue;
			}
			final BaseToken queryToken = new BaseToken(token);
			final BaseComment comment = (BaseComment) queryToken.comment();
			hidden.forEach(t -> comment.add(new BaseToken(t)));
			hidden.clear();
			tokens.add(queryToken);
		} while (token.getType() != Token.EOF);
		return tokens;
	}

	private QueryLexer() {
	}
}
