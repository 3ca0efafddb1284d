/*
 * Implements where. It prints the call stack of the current thread, of a thread chosen by its
 * 1-based index, or of every thread in the active thread group. The constructor parses the
 * argument into threadId or all, and doIt picks the threads and hands each one to dumpStack.
 */
package com.belretec.java1jdb;

class Where extends Command 
{
    Where()
	throws SyntaxException
    {
	if(Global.lexer.getNextToken() != null) {
	    if(Global.lexer.tokenIsInt())
		threadId = Global.lexer.getCurInt();
	    else if(Global.lexer.curString.equals("all"))
		all = true;
	    else
		throw new SyntaxException(
		      "where [thread id] | all (no thread id defined)");
	}
    }

    Where(int threadId, boolean all)
    {
	this.threadId = threadId;
	this.all = all;
    }
    
    void doIt()
	throws Exception
    {
	// With "all", threadId stays -1, so after the per-thread dumps the branch below also prints
	// the current thread's stack, or "No Thread specified.".
	if(all) {
	    Global.guaranteeValidThreadGroup(); // WORKAROUND
	    
	    sun.tools.debug.RemoteThread ts[] = 
		Global.actThreadGroup.listThreads(true);
	    
	    for(int i = 0; i < ts.length; i++) {
		Utils.println("");
		Utils.println(ts[i].getName() + ": ");
		dumpStack(ts[i]);
	    }
	}
	if(threadId == -1) {
	    if(Global.actThread == null)
		Utils.println("No Thread specified.");
	    else
		dumpStack(Global.actThread);
	} else {
	    dumpStack(Utils.getThreadByIndex(threadId));
	}
    }

    void dumpStack(sun.tools.debug.RemoteThread t)
	throws Exception
    {
	// The frames come from the remote thread, and an empty array yields a single "No Frames" line.
	sun.tools.debug.RemoteStackFrame f[] = t.dumpStack();
	if(f.length == 0) {
	    Utils.println("No Frames for thread=\"" + t.getName() + 
		               "\" at=0x" + Integer.toHexString(
			       t.getId()));
	} else {
	    Utils.println("CallStack for thread=\"" + t.getName() + 
		               "\" at=0x" + Integer.toHexString(
			       t.getId()));
	    // Frames are shown 1-based, so index 0 prints as [1]. A line number of -1 leaves only the
	    // file name, and if the file lookup throws, the result of c.getMethod(desc) is shown
	    // instead.
	    for(int i = 0; i < f.length; i++) {
		sun.tools.debug.RemoteClass c = f[i].getRemoteClass();
		String desc = c.getName() + "." + f[i].getMethodName();
		try {
		    String n = c.getSourceFileName();
		    int line = f[i].getLineNumber();
		    if(line != -1)
			Utils.println("  [" + (i + 1) + "] " + desc + 
					   " (" + n + ":" + line + ")");
		    else
			Utils.println("  [" + (i + 1) + "] " + desc + " (" + n + ")");
		} catch(Exception e) {
		    Utils.println("  [" + (i + 1) + "] " + desc + " (" + c.getMethod(desc) + ")");
		}
	    }
	}
    }
    
    private int threadId = -1;
    private boolean all = false;
}
