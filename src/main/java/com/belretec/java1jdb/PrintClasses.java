/*
 * Lists every class the debugged program reports as loaded, one description per line, under a
 * header.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;

class PrintClasses extends Command {

PrintClasses() {}

void doIt() throws Exception {
	RemoteClass rc[] = Global.debugged.listClasses();
	
	Utils.println("** loaded classes **");
	for (int i = 0; i < rc.length; i++) {
		Utils.println(rc[i].description());
	}
}

}
