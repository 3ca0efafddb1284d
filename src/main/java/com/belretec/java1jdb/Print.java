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

/**
 * The name is resolved as dump resolves it, and printed on one line; "print *name" lists an
 * object with its fields. Like dump, it prints nothing without a current thread.
 */
boolean print() throws Exception, NoSuchFieldException {
	if (specification.trim().length() == 0)
		throw new SyntaxException("print <expression>");
	if (Global.actThread == null)
		return false;
	Utils.println(new Dump(specification.trim(), expandTop).dump());
	return true;
}

}
