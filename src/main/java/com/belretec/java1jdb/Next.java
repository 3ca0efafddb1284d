/*
 * Steps the current thread to its next line, reporting when nothing is suspended or no breakpoint
 * is reached.
 */
package com.belretec.java1jdb;

class Next extends Command {

void doIt() throws Exception {
	if (Global.actThread == null) {
		Utils.println("Nothing suspended.");
		return;
	}
	
	try {
		Global.actThread.next();
	} catch (IllegalAccessError e) {
		Utils.println("Current thread not at breakpoint");
	}
}

}
