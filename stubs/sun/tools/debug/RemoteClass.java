/*
 * This project's replacement of sun.tools.debug.RemoteClass (the JDK 1.x remote-debugging API)
 * over JDI: a loaded class of the debuggee, its members, and its breakpoints and exception
 * catching.
 */
package sun.tools.debug;

import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

public class RemoteClass extends RemoteObject
{
	ReferenceType type;

	RemoteClass(RemoteDebugger debugger, ReferenceType type)
	{
		super(debugger, null);
		this.type = type;
	}

	ObjectReference ref()
	{
		return type.classObject();
	}

	public String getName()
	{
		return type.name();
	}

	// an array class by its VM name, e.g. "[I" or "[Ljava.lang.String;"

	public String typeName()
	{
		if (type instanceof ArrayType)
			return type.signature().replace('/', '.');
		return type.name();
	}

	public String description()
	{
		return (type instanceof InterfaceType ? "interface " : "class ") + type.name();
	}

	public String toString()
	{
		return description();
	}

	// throws AbsentInformationException when the class has no source file attribute

	public String getSourceFileName() throws Exception
	{
		return type.sourceName();
	}

	public int[] getLineNumbers() throws Exception
	{
		TreeSet lines = new TreeSet();
		List locations = type.allLineLocations();
		for (int i = 0; i < locations.size(); i++)
			lines.add(Integer.valueOf(((Location)locations.get(i)).lineNumber()));

		int result[] = new int[lines.size()];
		int i = 0;
		for (java.util.Iterator it = lines.iterator(); it.hasNext(); )
			result[i++] = ((Integer)it.next()).intValue();
		return result;
	}

	public RemoteField[] getMethods()
	{
		return fields(type.methods(), false, false);
	}

	// the static fields

	public RemoteField[] getFields()
	{
		return fields(type.visibleFields(), true, true);
	}

	// the instance fields, inherited ones included

	public RemoteField[] getInstanceFields()
	{
		return fields(type.visibleFields(), true, false);
	}

	private RemoteField[] fields(List members, boolean select, boolean statics)
	{
		Vector v = new Vector();
		for (int i = 0; i < members.size(); i++) {
			TypeComponent m = (TypeComponent)members.get(i);
			if (!select || m.isStatic() == statics)
				v.addElement(new RemoteField(m));
		}
		RemoteField result[] = new RemoteField[v.size()];
		v.copyInto(result);
		return result;
	}

	// a method of this class by its name, also given as "Class.method"

	public RemoteField getMethod(String name) throws NoSuchMethodException
	{
		String method = name.substring(name.lastIndexOf('.') + 1);
		List methods = type.methods();
		for (int i = 0; i < methods.size(); i++)
			if (((Method)methods.get(i)).name().equals(method))
				return new RemoteField((Method)methods.get(i));
		throw new NoSuchMethodException(name);
	}

	// the set... and clear... methods return "" on success, else the reason

	public String setBreakpointLine(int line) throws Exception
	{
		List locations;
		try {
			locations = type.locationsOfLine(line);
		} catch (AbsentInformationException e) {
			return "No line number information for " + getName();
		}
		if (locations.isEmpty())
			return "No code at line " + line + " in " + getName();
		debugger.setBreakpoint((Location)locations.get(0));
		return "";
	}

	public String clearBreakpointLine(int line) throws Exception
	{
		if (debugger.clearBreakpoints(type, line))
			return "";
		return "No breakpoint at line " + line + " in " + getName();
	}

	// at the method's first line

	public String setBreakpointMethod(RemoteField method) throws Exception
	{
		Location location = ((Method)method.member).location();
		if (location == null)
			return "No code in " + getName() + "." + method.member.name();
		debugger.setBreakpoint(location);
		return "";
	}

	public String clearBreakpointMethod(RemoteField method) throws Exception
	{
		Location location = ((Method)method.member).location();
		if (location != null && debugger.clearBreakpoints(type, location.lineNumber()))
			return "";
		return "No breakpoint in " + getName() + "." + method.member.name();
	}

	// stop where an exception of this class, or of a subclass, is thrown

	public void catchExceptions()
	{
		debugger.catchExceptions(type, true);
	}

	public void ignoreExceptions()
	{
		debugger.catchExceptions(type, false);
	}
}
