package com.belretec.java1jdb;

//
// itrace [on|off]
//

class ITrace extends Command
{
	private boolean on = true;		// ON or OFF
	
	// constructor
	
	ITrace() throws SyntaxException
	{
		// No argument means on; any word other than "on" turns tracing off.
		if (Global.lexer.getNextToken() != null) {
			if (Global.lexer.curString.equals("on"))
				on = true;
			else
				on = false;
		}
	}

	// constructor
	
	ITrace(boolean on)
	{
		this.on = on;
	}
	
	// do it
	
	void doIt() throws Exception
	{
		Global.debugged.itrace(on);
	}

	// undo
	
	void undoIt() throws Exception
	{
		// Undo applies the opposite setting, not the state that held before doIt.
		Global.debugged.itrace(!on);
	}
}
