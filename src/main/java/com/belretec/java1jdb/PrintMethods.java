package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteField;

//
// This command lists all methods declared in a class.
//
class PrintMethods extends Command {
	private String className;

	PrintMethods() throws SyntaxException {
		// The class id is required when parsing, so a bare command fails before doIt runs.
		if (Global.lexer.getNextToken() == null) {
			throw new SyntaxException("methods <class id> (no class id defined)");
		}
		className = Global.lexer.curString;
	}

	void doIt() throws Exception {
		
		RemoteClass rc = Utils.findClass(className);
		// An unknown class fails only at execution, as a runtime error.
		if (rc == null) {
			throw new RunTimeException("invalid class name: " + className);
		}
		RemoteField[] rf = rc.getMethods();
		
		for (int i = 0; i < rf.length; i++) {
			Utils.println(rf[i].getTypedName());
		}
	}
}
