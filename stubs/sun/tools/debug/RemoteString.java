/*
 * This project's replacement of sun.tools.debug.RemoteString (the JDK 1.x remote-debugging API)
 * over JDI: a java.lang.String of the debuggee.
 */
package sun.tools.debug;

import com.sun.jdi.StringReference;

public class RemoteString extends RemoteObject
{
	RemoteString(RemoteDebugger debugger, StringReference ref)
	{
		super(debugger, ref);
	}

	// the string's text

	public String description()
	{
		return ((StringReference)value).value();
	}
}
