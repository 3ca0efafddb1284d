/*
 * Strips shell quoting from a class name, looks the class up in the remote VM through
 * Utils.findClass, and reports whether it was found.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;

//
// load classname
//

class Load extends Command
{
	private String className;			// the name of the class

	// constructor

	Load() throws SyntaxException
	{
		if (Global.lexer.getNextToken() == null)
			throw new SyntaxException("load classname (no class name defined)");
		className = Utils.stripSh(Global.lexer.curString);
	}

	// constructor

	Load(String name)
	{
		// remove sh quoting
		
		className = Utils.stripSh(name);
	}

	// do it

	void doIt() throws Exception
	{
		RemoteClass rclass = Utils.findClass(className);

		if (rclass == null) {
			// This prints without a newline, so the hint below begins with one, and a dotless name
			// gets the hint to use the fully qualified form.
			Global.out.print(className + " not found");
			if (className.indexOf('.') < 0)
				Utils.println("\ntry the fully qualified class name");
		}
		else
			Utils.println(rclass.toString() + " loaded");
	}
}
