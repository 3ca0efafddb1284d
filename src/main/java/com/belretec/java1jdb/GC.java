/*
 * Asks the remote VM to collect garbage, passing the current thread group and current thread as
 * the roots to keep.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteObject;

//
// gc - free unused objects
//

class GC extends Command
{
	// do it
	
	void doIt() throws Exception
	{
		RemoteObject roots[] = new RemoteObject[2];
		roots[0] = Global.actThreadGroup;
		roots[1] = Global.actThread;
		Global.debugged.gc(roots);
		Utils.println("garbage collection done");
	}
}
