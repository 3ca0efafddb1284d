/*
 * Moves the current thread's selected stack frame up by n levels, default 1, and prints the new
 * position. Its undo runs Down with the same count.
 */
package com.belretec.java1jdb;

class Up extends Command 
{
    Up()
	throws SyntaxException
    {
	// Only an integer token is accepted as the level count.
	if(Global.lexer.getNextToken() != null) {
	    if(Global.lexer.tokenIsInt())
		levels = Global.lexer.getCurInt();
	    else
		throw new SyntaxException(
			 "up [n frames] (no level defined)");
	}
    }

    Up(int levels)
    {
	this.levels = levels;
    }
    
    void doIt()
	throws Exception
    {
	if(Global.actThread == null)
	    Utils.println("No current thread");
	else {
	    // An IllegalAccessError means the thread is not suspended, and an
	    // ArrayIndexOutOfBoundsException means the move passes the stack's end. Each only prints a
	    // message.
	    try {
		Global.actThread.up(levels);
		Utils.printPosition();
	    } catch (IllegalAccessError e) {
		Utils.println("current thread not suspended");
	    } catch(ArrayIndexOutOfBoundsException e) {
		Utils.println("end of stack");
	    }
	}
    }
    
    void undoIt()
	throws Exception
    {
	new Down(levels).doIt();
    }

    private int levels = 1;
}
