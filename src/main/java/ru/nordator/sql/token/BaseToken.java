/*
 * Keeps the text and type of one ANTLR Token, plus its own BaseComment that gathers comment
 * tokens; toString returns the text.
 */
package ru.nordator.sql.token;

import org.antlr.v4.runtime.Token;

public class BaseToken
	implements QueryToken
{
	private final String text;
	private final int type;

	private final BaseComment comment = new BaseComment();

	/**
	 * Gives empty text and type 0, the same type an empty BaseComment reports.
	 */
	public BaseToken() {
		this.text = "";
		this.type = 0;
	}

	public BaseToken(Token token) {
		this.text = token.getText();
		this.type = token.getType();
	}

	@Override
	public String text() {
		return this.text;
	}

	@Override
	public int type() {
		return this.type;
	}

	@Override
	public QueryComment comment() {
		return this.comment;
	}

	@Override
	public String toString() {
		return text();
	}
}
