/*
 * Delegates only the "set args" form to a SetArgs command; any other subject makes doIt and undoIt
 * do nothing.
 */
package com.belretec.java1jdb;

class Set extends Command {
  SetArgs setcmd;

Set() throws SyntaxException {
	if (Global.lexer.getNextToken() != null) {
		if (Global.lexer.curString.equals("args")) {
			setcmd = new SetArgs();
		} 
	}
}

void doIt() throws RunTimeException, Exception {
	if (setcmd != null) {
		setcmd.doIt();
  }
}

void undoIt() throws Exception {
	if (setcmd != null) {
		setcmd.undoIt();
  }
}

}
