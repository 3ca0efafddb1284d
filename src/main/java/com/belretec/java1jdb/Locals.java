/*
 * Lists the current thread's stack variables, method arguments first and other locals after,
 * printing each one that is in scope with its value. It works only while the current thread is
 * suspended.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteArray;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteStackVariable;
import sun.tools.debug.RemoteString;
import sun.tools.debug.RemoteValue;

//
// locals -- list all local variables
//

class Locals extends Command
{
	// do it

	void doIt() throws Exception
	{
		if (Global.actThread == null) {
			Utils.println("no default thread: use the 'thread' command first.");
			return;
		}
		
		RemoteStackVariable vars[] = null;

		if (Global.actThread.isSuspended()) {
			vars = Global.actThread.getStackVariables();
			// A null array means no variable information is available, while an empty array means
			// the frame simply has no variables.
			if (vars == null) {
				Utils.println("Local variable information not available. Compile with -g to generate variable information");
			}
			else if (vars.length == 0) {
				Utils.println("No local variables");
			}
			else {
				Utils.println("Method arguments:");
				// Two passes over the same array split arguments from locals while keeping the
				// original order within each group.
				for (int i = 0; i < vars.length; i++)
					if (vars[i].methodArgument())
						printVariable(vars[i]);

				Utils.println("Local variables:");
				for (int i = 0; i < vars.length; i++)
					if (!vars[i].methodArgument())
						printVariable(vars[i]);
			}
		}
		else
			Utils.println("Local variable information not available. Thread \"" + Global.actThread.getName() + "\" not suspended");				

	}

	// print a variable

	private void printVariable(RemoteStackVariable var)
	{
		// we only display variables that are in scope

		if (var.inScope()) {
			StringBuffer sb = new StringBuffer();
			sb.append("  " + var.getName() + " = ");
			RemoteValue value = var.getValue();
			if (value == null)
				sb.append("null");
			else if (value instanceof RemoteString) {
				sb.append("\"");
				sb.append(value.description());
				sb.append("\"");
			}
			else if (value instanceof RemoteArray) {
	   			String typeName = var.getType().toString();
				sb.append("instance of ");
				// The array type ends in "[]", which is dropped and replaced by the size, so an
				// int[] of five elements prints as instance of int[5].
				sb.append(typeName.substring(0, typeName.length() - 2));
				sb.append("[" + ((RemoteArray)value).getSize() + "]");
			}
			else if (value instanceof RemoteObject) {
				sb.append("instance of ");
				// Other objects are shown only by the variable's type from getType, not by their
				// fields.
				sb.append(var.getType());
			}
			else
				sb.append(value.description());
			Utils.println(sb.toString());
		}
	}
}
