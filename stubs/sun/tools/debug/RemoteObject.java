/*
 * This project's replacement of sun.tools.debug.RemoteObject (the JDK 1.x remote-debugging API)
 * over JDI: an object of the debuggee, read through its com.sun.jdi.ObjectReference.
 */
package sun.tools.debug;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;

public class RemoteObject extends RemoteValue
{
	RemoteDebugger debugger;

	RemoteObject(RemoteDebugger debugger, ObjectReference ref)
	{
		super(ref);
		this.debugger = debugger;
	}

	ObjectReference ref()
	{
		return (ObjectReference)value;
	}

	// the debuggee's id of the object

	public int getId()
	{
		return (int)ref().uniqueID();
	}

	public RemoteClass getClazz()
	{
		return debugger.getClass(ref().referenceType());
	}

	// the value of the object's (or its class's static) field of that name

	public RemoteValue getFieldValue(String name) throws Exception
	{
		Field f = ref().referenceType().fieldByName(name);
		if (f == null)
			throw new NoSuchFieldException(name);
		return debugger.wrap(ref().getValue(f));
	}

	// e.g. "(java.lang.Thread)0x1a3"

	public String description()
	{
		return "(" + ref().referenceType().name() + ")0x" + Integer.toHexString(getId());
	}
}
