package com.belretec.java1jdb;

//
// Simple show command which only prints the version ...
//
class Show extends Command {
	private String spec;

	Show() {
		if (Global.lexer.getNextToken() != null) {
			spec = Global.lexer.curString;
		}
	}

	/**
	 * Whatever follows show, the same version line is printed.
	 */
	void doIt() {
		Utils.println("Version: sniffjdb 1.18");
	}
}
