package com.belretec.java1jdb;

//
// Lexer
//

class Lexer
{
	/**
	 * Never changed, so tokenIsString() always returns true.
	 */
	public boolean tokenIsString = true;				// always string
	public String curString;							// current token string

	/**
	 * lastToken holds a token set by pushBack, which the next read returns instead of reading
	 * input.
	 */
	public Object curToken;
	protected Object lastToken;
	protected String lastString;
	protected int curpos;
	protected int length;
	public String input;								// the current input string

	// set the current input string and reset to start
	
	void setString(String s)
	{
		input = s;
		length = input.length();
		curpos = 0;
	}
	
	// get next token (typically the next word)
	
	Object getNextToken()
	{
		// if last call to pushBack()
		if (lastToken != null) {
			curToken = lastToken;
			curString = lastString;
			lastToken = lastString = null;
			return curToken;
		}

		// if we are at the end we return a null token
		if (curpos == length)
			return atEnd();

		// skip whitespace (including : !!!)
		while (curpos < length && (Character.isWhitespace(input.charAt(curpos)) || input.charAt(curpos) == ':'))
			curpos++;

		// return null if we are at the end now
		if (curpos == length)
			return atEnd();

		// gather the string now
		char buf[] = new char[1024];
		int i = 0;
		// Colons end a token and are skipped like whitespace, so "Foo:12" yields "Foo" then "12".
		while (curpos < length && !Character.isWhitespace(input.charAt(curpos)) && input.charAt(curpos) != ':') {
			buf[i++] = input.charAt(curpos);
			curpos++;
		}

		// build a string
		curString = new String(buf, 0, i);
		curToken = curString;

		Dbg.print(10, "Lexer.getNextToken: curString= " + curString);
		return curToken;
	}

	// like getNextToken but colons are kept as part of the token

	Object getNextTokenWithColons()
	{
		// if last call to pushBack()
		if (lastToken != null) {
			curToken = lastToken;
			curString = lastString;
			lastToken = lastString = null;
			return curToken;
		}

		// if we are at the end we return a null token
		if (curpos == length)
			return atEnd();

		// skip whitespace
		while (curpos < length && Character.isWhitespace(input.charAt(curpos)))
			curpos++;

		// return null if we are at the end now
		if (curpos == length)
			return atEnd();

		// gather the string now
		char buf[] = new char[1024];
		int i = 0;
		// Only whitespace ends a token here, so "Foo:12" stays a single token.
		while (curpos < length && !Character.isWhitespace(input.charAt(curpos))) {
			buf[i++] = input.charAt(curpos);
			curpos++;
		}

		// build a string
		curString = new String(buf, 0, i);
		curToken = curString;

		Dbg.print(10, "Lexer.getNextToken: curString= " + curString);
		return curToken;
	}

	// pushBack()

	void pushBack()
	{
		// Only one token is kept; a second pushBack before a read overwrites the first.
		lastToken = curToken;
		lastString = curString;
	}

	// check if the token is a string
	
	boolean tokenIsString()
	{
		return tokenIsString;
	}

	// check if the token is integer
	
	boolean tokenIsInt()
	{
		try {
			// Any text Integer.valueOf accepts counts, such as "-3". A null token at end of input
			// also counts as not an integer.
			Integer.valueOf(curString);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	// get the token as integer (-1 if it is none)

	int getCurInt()
	{
		try {
			return Integer.valueOf(curString);
		} catch (NumberFormatException nfe) {
			// -1 cannot be told apart from a literal "-1" token, so check tokenIsInt first.
			return -1;
		}
	}

	// end reached
	
	protected Object atEnd()
	{
		// Clears both the token and its string so callers see null at the end.
		curToken = curString = null;
		return curToken;
	}
}
