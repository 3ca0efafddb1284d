/*
 * Parses the step command, which takes an optional word "out", and advances the current suspended
 * thread with step(true) or with stepOut.
 */
package com.belretec.java1jdb;

class Step extends Command 
{
    Step()
	throws Exception
    {
	// Only "out" may follow the command, and any other token raises a SyntaxException carrying the
	// accepted form.
	if(Global.lexer.getNextToken() != null) {
	    if(Global.lexer.curString.equals("out"))
		out = true;
	    else
		throw new SyntaxException("step out");
	}
    }

    void doIt()
	throws Exception
    {
	if (Global.actThread == null) {
	    Utils.println("Nothing suspended.");
	    return;
	}

	try {
	    if(out)
		Global.actThread.stepOut();
	    else
		Global.actThread.step(true);
	} catch(IllegalAccessError e) {
	    // An IllegalAccessError from the remote thread is reported as the thread not being at a
	    // breakpoint.
	    Utils.println("Current thread is not at breakpoint.");
	} 
    }

    private boolean out = false;
}
