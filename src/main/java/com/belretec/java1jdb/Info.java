package com.belretec.java1jdb;

//
// info XXX: display different kinds of information:
//

class Info extends Command
{
	// the property of the info command

	private String _cmd;

	// constructor

	Info() throws Exception
	{
		if (Global.lexer.getNextToken() != null)
			_cmd = Global.lexer.curString;
	}

	 // do it

	void doIt() throws Exception
	{
		if (_cmd == null)
			return;

		// Only "monitor" is handled here. Any other word runs as a command of that name, e.g.
		// "info threads" runs "threads".
		if (_cmd.equals("monitor"))
			Global.monitorManager.monitorInfo();
		else
			Global.commander.doCommand(_cmd);
	}
}
