package ru.nordator.sql.token;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects tokens into a comment, dropping single-space tokens.
 */
public class BaseComment
	implements QueryComment
{
	private final List<QueryToken> tokens = new ArrayList<>();

	// type of the last collected token, or 0 when there is none
	@Override
	public int type() {
		int size = this.tokens.size();
		// An empty comment reports type 0.
		return size > 0 ? this.tokens.get(size - 1).type() : 0;
	}

	@Override
	public List<QueryToken> tokens() {
		return this.tokens;
	}

	public void add(QueryToken token) {
		// single spaces are not kept
		if (token.text().equals(" "))
			return;
		this.tokens.add(token);
	}
}
