/*
 * Implements suspend and its undo. With no argument it suspends every thread listed by the active
 * thread group; otherwise it suspends the one thread found by its 1-based index. The undo passes
 * the same id to Resume.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteThread;

class Suspend extends Command 
{
    public Suspend()
	throws Exception
    {
	if(Global.lexer.getNextToken() != null) {
	    if(Global.lexer.tokenIsInt())
		threadId = Global.lexer.getCurInt();
	    else
		throw new SyntaxException(
		      "suspend [thread id(s)] (no thread id(s) defined)");
	}
    }

    public Suspend(int threadId)
	throws Exception
    {
	this.threadId = threadId;
    }

    void doIt()
	throws Exception
    {
	// -1 is the default and means that no id token was given.
	if(threadId == -1) {
	    Global.guaranteeValidThreadGroup(); // WORKAROUND

	    // guaranteeValidThreadGroup runs first, so actThreadGroup is ready before its threads are
	    // listed.
	    RemoteThread threads[] = 
		Global.actThreadGroup.listThreads(true);

	    for (int i = 0 ; i < threads.length; i++) 
		threads[i].suspend();
	    Utils.println("All applicatory threads suspended.");
	} else
	    Utils.getThreadByIndex(threadId).suspend();
    }

    void undoIt()
	throws Exception
    {
	// The id, including -1, goes to Resume unchanged, so the undo covers the same thread
	// selection.
	new Resume(threadId).doIt();
    }

    private int threadId = -1;
}
