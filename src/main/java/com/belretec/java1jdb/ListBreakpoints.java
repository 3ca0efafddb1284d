package com.belretec.java1jdb;

//
// list current breakpoints: breakpoints
//

class ListBreakpoints extends Command
{
	// do it

	void doIt() throws Exception
	{
		// Listing is left entirely to the shared breakpoint holder.
		Global.breakPointHolder.printBPList();
	}
}
