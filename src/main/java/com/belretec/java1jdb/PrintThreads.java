package com.belretec.java1jdb;

import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;

//
// Print info about the active Threads.
//
class PrintThreads extends Command {

	//
	// Name of a ThreadGroup if any.
	//
	private String groupName;

	//
	// Constructor takes no args.
	//
	PrintThreads() {
		if (Global.lexer.getNextToken() != null) {
			groupName = Global.lexer.curString;
		}
	}

	//
	// List all the Threads or just the ones in the
	// ThreadGroup specified in the Command line.
	//
	void doIt() throws Exception {
		
		// One counter numbers threads across all groups, so the same thread gets the same id with
		// or without a group filter.
		int i = 1;
		StringBuffer buf = null;

		RemoteThreadGroup rtg[] = Global.debugged.listThreadGroups(null);
		if (rtg.length > 0) {
			buf = new StringBuffer();
		}

		for (int g = 0; g < rtg.length; g++) {
			
			RemoteThreadGroup group = rtg[g];

			RemoteThread rt[] = group.listThreads(false);
			
			if (groupName == null || group.getName().equals(groupName)) {
				for (int j = 0; j < rt.length; j++) {
					
					RemoteThread thread = rt[j];

					String type = thread.description();
					// Keeps the description up to and including its first ')'; without one,
					// indexOf gives -1 and the text is empty.
					type = type.substring(0, type.indexOf(")")+1);

					String hexId = Integer.toHexString(i);

					buf.append("group=");
					buf.append(group.getName());
					buf.append(", id=");
					buf.append(type);
					buf.append("0x");

					// pad the hex id with a zero if needed ...
					if (hexId.length() == 1) {
						buf.append("0");
					}

					buf.append(hexId);
					buf.append(", name=\"");
					buf.append(thread.getName());
					buf.append("\", at=0x");
					buf.append(Integer.toHexString(thread.getId()));
					buf.append(", state=\"");
					buf.append(thread.getStatus());
					buf.append("\"\n");

					i++;
				}
			} else {
				// Skipped groups still advance the counter by their thread count.
				i += rt.length;
			}
		}

		// buf is null only when there are no groups, and then nothing is printed.
		if (buf != null) {
			Utils.print(buf.toString());
		}
	}
}
