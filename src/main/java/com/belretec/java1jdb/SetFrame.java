/*
 * Selects a stack frame of the current thread and prints its position, restoring the previous
 * frame index on undo or when the index runs off the stack.
 */
package com.belretec.java1jdb;

class SetFrame extends Command {

  private int level = 1;
  private int oldlevel;

SetFrame() throws SyntaxException {
	if (Global.lexer.getNextToken() != null) {
		if (Global.lexer.tokenIsInt()) {
			// The typed number counts from one while the index counts from zero, so "frame 3"
			// stores 2.
			level = Global.lexer.getCurInt() - 1;
		} else {
			throw new SyntaxException("frame <number> (no level defined)");
		}
	}
}

SetFrame(int level) {
	this.level = level;
}

void doIt() throws Exception {
	if (Global.actThread == null) {
		Utils.println("No current thread");
		return;
	}
	
	int backupLevel = Global.actThread.getCurrentFrameIndex();
	oldlevel = backupLevel;
	
	try {
		Global.actThread.setCurrentFrameIndex(level);
		Utils.printPosition();
	} catch (IllegalAccessError e) {
		Utils.println("current thread not suspended");
	} catch (ArrayIndexOutOfBoundsException e) {
	  level = backupLevel;
	  Global.actThread.setCurrentFrameIndex(level);
		Utils.println("end of stack");
	}
}

void undoIt() throws Exception {
	Global.actThread.setCurrentFrameIndex(oldlevel);
}

}
