/*
 * This project's replacement of sun.tools.debug.RemoteStackFrame (the JDK 1.x remote-debugging
 * API) over JDI: one frame of a suspended thread, kept as its com.sun.jdi.Location, which stays
 * valid after the thread runs on.
 */
package sun.tools.debug;

import com.sun.jdi.Location;

public class RemoteStackFrame
{
	private RemoteClass clazz;
	private Location location;

	RemoteStackFrame(RemoteClass clazz, Location location)
	{
		this.clazz = clazz;
		this.location = location;
	}

	public RemoteClass getRemoteClass()
	{
		return clazz;
	}

	public String getMethodName()
	{
		return location.method().name();
	}

	// -1 when unknown

	public int getLineNumber()
	{
		return location.lineNumber();
	}

	// the bytecode index

	public int getPC()
	{
		return (int)location.codeIndex();
	}
}
