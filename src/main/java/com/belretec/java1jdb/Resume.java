/*
 * Resumes either every thread listed for the current thread group or one thread chosen by index,
 * and resets the current thread's frame index when that thread is resumed; undo runs a Suspend
 * command built with the same thread id.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteThread;

class Resume extends Command {
  /**
   * The value -1 means no id was typed, so doIt resumes the whole current group.
   */
  private int threadId = -1;

Resume() throws Exception {
	if (Global.lexer.getNextToken() != null) {
		if (Global.lexer.tokenIsInt()) {
			threadId = Global.lexer.getCurInt();
		} else {
			throw new SyntaxException("resume [thread id(s)] (no thread id(s) defined)");
		}
	}
}

Resume(int threadId) throws Exception {
	this.threadId = threadId;
}

void doIt() throws Exception {
	if (threadId == -1) {

		Global.guaranteeValidThreadGroup();

		RemoteThread rt[] = Global.actThreadGroup.listThreads(true);

		for (int i = 0; i < rt.length; i++) {
			rt[i].resume();
		}
		
		if (Global.actThread != null) {
		  Global.actThread.resetCurrentFrameIndex();
		}
		
		Utils.println("All applicatory threads resumed.");
		
	} else {
		RemoteThread rt = Utils.getThreadByIndex(threadId);
		rt.resume();

  if (rt == Global.actThread) {
    Global.actThread.resetCurrentFrameIndex();
  }
	}
}

void undoIt() throws Exception {
	(new Suspend(threadId)).doIt();
}

}
