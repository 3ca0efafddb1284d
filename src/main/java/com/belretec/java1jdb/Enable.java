package com.belretec.java1jdb;

//
// enable [id | all] : enable breakpoint 'id' or all of them
//

class Enable extends EnableDisable
{
	// constructor

	Enable() throws Exception
	{
		// Passing true makes the shared logic enable rather than disable.
		super(true);
	}
}
