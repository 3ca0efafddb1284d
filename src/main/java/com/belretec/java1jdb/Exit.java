/*
 * Ends the debug session: resumes the remote VM if a password is set, closes the connection, then
 * exits.
 */
package com.belretec.java1jdb;

//
// exit/quit
//

class Exit extends Command
{
	// do it

	void doIt() throws Exception {
		if (SniffJdb.password != null )
			Global.debugged.cont();

		Global.debugged.close();
		Utils.println("quit or exit command");
		SniffJdb.exit(0);
	}
}
