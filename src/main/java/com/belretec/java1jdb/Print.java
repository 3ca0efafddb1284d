package com.belretec.java1jdb;

class Print extends Command {
  protected String specification;
  protected boolean expandTop = false;

Print() {
	int skip = 0;
	if (Global.lexer.input.length() < 7) {
		// Input shorter than seven characters gives an empty specification.
		specification = "";
		return ;
	}
	// A '*' right after the command sets expandTop and is left out of the specification.
	if (Global.lexer.input.charAt(6) == '*') {
		skip = 1;
		expandTop = true;
	}
	specification = Global.lexer.input.substring(6 + skip);
}

Print(String specification) {
	this.specification = specification;
}

void doIt() throws Exception {
	print();
}

boolean print() throws Exception, NoSuchFieldException {
	return false;
}

}
