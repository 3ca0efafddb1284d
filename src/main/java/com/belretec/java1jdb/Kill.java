/*
 * Stops a remote thread chosen by index or a remote thread group chosen by name. The killThread
 * flag, set by each constructor, tells doIt which of the two targets to act on.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;

//
// kill <thread>
//

class Kill extends Command
{
	private int threadId;					// the id of the thread
	private String groupName;				// the group name
	private boolean killThread;				// true if we kill a Thread

	// constructor

	Kill() throws SyntaxException
	{
		if (Global.lexer.getNextToken() == null)
			throw new SyntaxException("kill <thread(group)> (no thread(group) defined)");

		// A token that parses as an integer is taken as a thread index, so a group whose name is
		// all digits cannot be named here.
		if (Global.lexer.tokenIsInt()) {
			threadId = Global.lexer.getCurInt();
			killThread = true;
		}
		else {
			groupName = Global.lexer.curString;
			killThread = false;
		}
	}

	// constructor

	Kill(int threadId)
	{
		killThread = true;
		this.threadId = threadId;
	}

	// constructor

	Kill(String groupName)
	{
		killThread = false;
		this.groupName = groupName;
	}

	// do it

	void doIt() throws Exception
	{
		if (killThread) {
			RemoteThread threadToBeKilled = Utils.getThreadByIndex(threadId);
			Utils.println("killing thread: " +  threadToBeKilled.getName());
			threadToBeKilled.stop();
		}
		else {
			// Only the direct subgroups of the first top-level group are searched, and the first
			// one with a matching name is stopped.
			RemoteThreadGroup []topGroups = Global.debugged.listThreadGroups(null);
			RemoteThreadGroup []subGroups = Global.debugged.listThreadGroups(topGroups[0]);
			for (int i = 0; i < subGroups.length; i++) {
				if (subGroups[i].getName().equals(groupName)) {
					Utils.println("killing threadgroup: " + groupName);
					subGroups[i].stop();
					return;
				}
			}
			Utils.println("invalid threadgroup: " + groupName);
		}
	}
}
