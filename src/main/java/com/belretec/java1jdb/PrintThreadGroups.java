/*
 * Prints each thread group of the debugged program as a numbered line, counting from one, with its
 * description and name.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteThreadGroup;

class PrintThreadGroups extends Command {

PrintThreadGroups() {}

void doIt() throws Exception {
	RemoteThreadGroup rts[] =
		Global.debugged.listThreadGroups(null);
		
	for (int i = 0; i < rts.length; i++) {
		Utils.println((i + 1) + ". " +
			rts[i].description() + " " +
			rts[i].getName());
	}
}

}
