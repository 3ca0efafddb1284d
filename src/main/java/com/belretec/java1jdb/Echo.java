package com.belretec.java1jdb;

import java.util.StringTokenizer;

//
// echo msgTxt
//

class Echo extends Command
{
	private String _echo;				// the message to echo

	// constructor

	Echo() throws Exception
	{
		// get message to echo
		
		StringTokenizer st = new StringTokenizer(Global.lexer.input);
		
		// skip the command itself and concatenate the last part to get the message
		
		st.nextToken(); 		
		// With no delimiters the rest of the line is returned, starting with the separator after
		// the command; the surrounding whitespace is then dropped.
		_echo = st.hasMoreTokens() ? st.nextToken("") : "";
		if (_echo.length() > 0)	
			_echo = _echo.trim();					 
	 }
	 
	// do it

	void doIt() throws Exception
	{
		Utils.println(_echo);
	}
}
