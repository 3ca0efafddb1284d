package com.belretec.java1jdb;

import java.util.Enumeration;

//
// enable/disable [id | all] : enable or disable breakpoint 'id' or all of them
//

class EnableDisable extends Command
{
	private boolean _all = false;			// if we should enable all
	private BreakPoint _bp;				// the breakpoint to enable
	private boolean _enabled = true;		// are we to enable


	// constructor

	EnableDisable(boolean enable) throws Exception
	{
		_enabled = enable;
		
		// an id or "all" is required
		
		if (Global.lexer.getNextToken() == null || !Global.lexer.tokenIsInt()) {
			// A non-integer token must be "all". A missing token leaves curString null, fails this
			// test and raises the syntax error.
			if ("all".equals(Global.lexer.curString))
				_all = true;

			else
				throw new SyntaxException("same command with legal breakpoint id");

			return;
		}

		// find breakpoint
		
		_bp = Global.breakPointHolder.getBreakPoint(Global.lexer.getCurInt());
		// An id with no matching breakpoint is rejected when parsed, before doIt runs.
		if (_bp == null)
			throw new SyntaxException("same command with legal breakpoint id");
	}
	
	// do it
	
	void doIt() throws Exception
	{
		if (_bp != null)
			_bp.enable(_enabled);				// enable or disable single bp
		else if (_all) {						// enable or disable all bps
			Enumeration e = Global.breakPointHolder.bpList.elements();
			while (e.hasMoreElements())  {
				_bp = (BreakPoint)e.nextElement();
				_bp.enable(_enabled);
			}
			// Reset, or the last breakpoint of the loop would make a rerun act on that one
			// breakpoint only.
			_bp = null;
		}
	}
}
