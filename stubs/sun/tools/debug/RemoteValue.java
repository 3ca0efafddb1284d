/*
 * This project's replacement of sun.tools.debug.RemoteValue (the JDK 1.x remote-debugging API)
 * over JDI: a value of the debuggee. This class itself holds a primitive value; objects are
 * RemoteObject and its subclasses.
 */
package sun.tools.debug;

import com.sun.jdi.Value;

public class RemoteValue
{
	Value value;

	RemoteValue(Value value)
	{
		this.value = value;
	}

	// a primitive's value as text, e.g. "42", "true" or "x"

	public String description()
	{
		return value.toString();
	}
}
