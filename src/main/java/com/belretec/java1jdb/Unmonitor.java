/*
 * Removes a monitor, chosen by the id in the command's first token.
 */
package com.belretec.java1jdb;

class Unmonitor extends Monitor
{
    Unmonitor()
	throws Exception
    {
	super(Global.lexer.getNextToken() != null ?
	      		Global.lexer.getCurInt() : -1);
    }

    void doIt()
	throws Exception
    {
	// With no token the id is -1, so nothing is removed.
	if(getId() > 0)
	    Global.monitorManager.removeMonitor(this);
    }

}
