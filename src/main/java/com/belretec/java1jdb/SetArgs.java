/*
 * Builds a new argument list from the current class name, kept as argument zero, plus each
 * remaining token. It swaps that list into the Global args, count and command line, saving the old
 * values so undo can restore them.
 */
package com.belretec.java1jdb;

//
// Simulate the command line args
//
class SetArgs extends Command {

	String oldargs[], newargs[];
	int    oldargc, newargc;
	String oldcmdline, newcmdline;

	//
	// Constructor.
	//
	SetArgs() throws SyntaxException {
		String[] tmpargv = new String[30];

		if (Global.argcount > 0) {
			newargc = 1;
			tmpargv[0] = Global.args[0];
			newcmdline = Global.args[0];
			// for the AppletViewer the second argument is kept as well ...
			if (Global.args[0].equals("sun.applet.AppletViewer") && Global.argcount >= 2) {
				tmpargv[1] = Global.args[1];
				newcmdline += " " + Global.args[1];
				newargc = 2;
			}
		}

		// For example, class X and tokens a and b give newargs {X, a, b}, newargc 3 and the
		// command line "X a b".
		while (Global.lexer.getNextTokenWithColons() != null) {
			tmpargv[newargc] = Global.lexer.curString;
			newcmdline += " " + Global.lexer.curString;
			newargc++;
		}

		newargs = new String[newargc];
		for (int i = 0; i < newargc; i++) {
			newargs[i] = tmpargv[i];
		}
	}

	void doIt() throws RunTimeException, Exception {
		// An empty list leaves both the Global values and the saved copies untouched, so undo is
		// then a no-op.
		if (newargc > 0) {
			oldargs = Global.args;
			oldargc = Global.argcount;
			oldcmdline = Global.commandLine;
			
			Global.args = newargs;
			Global.argcount = newargc;
			Global.commandLine = newcmdline;
		}
	
		// Printout the current argument list ...
		Dbg.printArgList();
	}

	void undoIt() {
		if (newargc > 0) {
			Global.args = oldargs;
			Global.argcount = oldargc;
			Global.commandLine = oldcmdline;
		}
	}
}
