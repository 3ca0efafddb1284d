/*
 * This project's replacement of sun.tools.debug.RemoteArray (the JDK 1.x remote-debugging API)
 * over JDI: an array of the debuggee.
 */
package sun.tools.debug;

import com.sun.jdi.ArrayReference;

public class RemoteArray extends RemoteObject
{
	RemoteArray(RemoteDebugger debugger, ArrayReference ref)
	{
		super(debugger, ref);
	}

	public int getSize()
	{
		return ((ArrayReference)value).length();
	}
}
