/*
 * Switches the remote debugger's trace mode; the undo sends the opposite flag.
 */
package com.belretec.java1jdb;

class Trace extends Command 
{
    Trace()
	throws SyntaxException
    {
	// Only the exact word "on" enables tracing, other tokens disable it, and no token keeps true.
	if(Global.lexer.getNextToken() != null) {
	    if(Global.lexer.curString.equals("on"))
		on = true;
	    else
		on = false;
	}
    }

    Trace(boolean on)
    {
	this.on = on;
    }
    
    void doIt()
	throws Exception
    {
	Global.debugged.trace(on);
    }

    void undoIt()
	throws Exception
    {
	Global.debugged.trace(!on);
    }
    
    private boolean on = true;
}
