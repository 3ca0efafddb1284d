package com.belretec.java1jdb;

//
// memory -- report total & free memory
//

class Memory extends Command
{
	// do it

	void doIt() throws Exception
	{
		long total, free;

		total = Global.debugged.totalMemory();
		free = Global.debugged.freeMemory();

		// Both figures are printed as returned, with no unit conversion.
		Utils.println("total memory used:     " + total + "\n" +
					  "free memory available: " + free);
	}
}
