/*
 * Makes the thread found for the typed id current and remembers the previous current thread so
 * undo can restore it; an unknown id only prints a message.
 */
package com.belretec.java1jdb;

class SetThread extends Command {
  private String id;
  private sun.tools.debug.RemoteThread old;

SetThread() throws SyntaxException {
	if (Global.lexer.getNextToken() != null) {
		old = Global.actThread;
		id = Global.lexer.curString;
	} else {
		throw new SyntaxException("thread <hex id>");
	}
}

void doIt() throws Exception {
	try {
		Global.actThread = Utils.getThreadByIndex(id);
	} catch (RunTimeException e) {
		Utils.println("Thread " + id + " not found.");
		return;
	}
}

void undoIt() {
	if (old != null) {
		Global.actThread = old;
	}
}

}
