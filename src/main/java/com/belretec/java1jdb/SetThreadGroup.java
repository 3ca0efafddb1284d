/*
 * Makes the named thread group current and, if it has threads, its first thread the current one;
 * undo restores only the previous group.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;

class SetThreadGroup extends Command {
  private String name;
  private RemoteThreadGroup old;

SetThreadGroup() throws SyntaxException {
	if (Global.lexer.getNextToken() != null) {
		name = Global.lexer.curString;
	} else {
		throw new SyntaxException("threadgroup <name> (no name defined)");
	}
}

void doIt() throws Exception {
	RemoteThreadGroup rgs[] =
		Global.debugged.listThreadGroups(null);

	for (int i = 0; i < rgs.length; i++) {
		if (name.equals(rgs[i].getName())) {
			old = Global.actThreadGroup;
			Global.actThreadGroup = rgs[i];
			try {
				RemoteThread rts[] = Global.actThreadGroup.listThreads(false);
				
				if (rts.length>0) Global.actThread = rts[0];
			} catch (Exception e) {}
			return;
		}
	}
	Utils.println("Invalid threadgroup name: " + name);
}

void undoIt() {
	if (old != null) Global.actThreadGroup = old;
}

}
