/*
 * Launches the debugged program once. The constructor records the class name and arguments in the
 * shared Global fields, taken from the command line or, when no tokens are given, from an earlier
 * run or set args. doIt then finds the class, copies the first argcount arguments into an
 * exact-size array and runs it, making the returned thread group current.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteThreadGroup;

//
// This command is invoked when the user types the "run" 
// command at the command line prompt.
//
class Run extends Command {
	private String className;
	/**
	 * This is static, so after one successful launch every later Run only prints that it cannot
	 * restart.
	 */
	private static boolean started = false;

	//
	// Constructor.
	//
	Run() throws SyntaxException, Exception {

		if (Global.lexer.getNextToken() != null) {
			if (!Utils.isLegalClassName(Global.lexer.curString)) {
				throw new SyntaxException("run <class> [args] (illegal class name: " + Global.lexer.curString + ")");
			}
			// This is a fresh 30-slot list; the SetArgs built below keeps argument zero and
			// appends the remaining tokens.
			Global.args = new String[30];
			Global.argcount = 1;
			Global.commandLine = Global.lexer.curString;
			Global.args[0] = Global.lexer.curString;
			className = Global.lexer.curString;

			// we take all remaining args and set them ...
			(new SetArgs()).doIt();

		} else if (Global.args == null) {
			throw new SyntaxException("No class specified! use: run <class> [args]");
		} else {
			className = Global.args[0];
		}
	}

	Run(String className) throws SyntaxException {
		if (!Utils.isLegalClassName(className)) {
			throw new SyntaxException("run <class> [args] (illegal class name: " + className + ")");
		}
		Global.args = new String[30];
		Global.argcount = 1;
		this.className = className;
		Global.args[0] = className;
	}

	void doIt() throws RunTimeException, Exception {
		String argv[];
		RemoteClass rc;
		RemoteThreadGroup rg;

		if (!started) {
			if (Global.argcount == 0) {
				throw new SyntaxException("run <class> [args] (no class defined)");
			}
			Utils.println("run "+Global.commandLine);
			
			String cname = Utils.stripSh(className);

			rc = Utils.findClass(cname);

			if (rc != null) {
				// The name reported by the found class replaces the typed one in argument zero.
				Global.args[0] = rc.getName();

				argv = new String[Global.argcount];
				int idx = 0;

				while (idx < Global.argcount) {
					argv[idx] = Global.args[idx];
					idx++;
				}
				
				Dbg.printArgList();

				if ((rg = Global.debugged.run(Global.argcount, argv)) != null) {
					Global.actThreadGroup = rg;
					started = true;
					Utils.println("running ...");
				} else {
					throw new RunTimeException("no runnable class: " + Global.args[0]);
				}
			} else {
				throw new RunTimeException("invalid class: " + Global.args[0]);
			}
		} else {
			Utils.println("cannot restart " + Global.args[0]);
		}
	}
}
