package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;

//
// ignore an exception
//

class IgnoreException extends CatchException
{
	// constructors
	
	IgnoreException()
	{
		super();
		ignore = true;
	}
	
	// constructor

	IgnoreException(String exceptionName)
	{
		super(exceptionName);
		ignore = true;
	}
	
	// undo

	void undoIt() throws Exception
	{
		// Undo turns catching back on for the named exception; with no name it does nothing.
		if (exceptionName != null) {
			CatchException catcher = new CatchException(exceptionName);
			catcher.doIt();
		}
	}

	// make the class ignore its exceptions
	
	void changeCatchState(RemoteClass rc) throws Exception 
	{
		rc.ignoreExceptions();
	}
}
