/*
 * This project's replacement of sun.tools.debug.RemoteField (the JDK 1.x remote-debugging API)
 * over JDI: a field or a method of a class of the debuggee.
 */
package sun.tools.debug;

import java.util.List;

import com.sun.jdi.Field;
import com.sun.jdi.Method;
import com.sun.jdi.TypeComponent;

public class RemoteField
{
	TypeComponent member;

	RemoteField(TypeComponent member)
	{
		this.member = member;
	}

	// a field as "type name", a method as "type name(type, type)"

	public String getTypedName()
	{
		if (member instanceof Field)
			return ((Field)member).typeName() + " " + member.name();

		Method m = (Method)member;
		StringBuffer b = new StringBuffer(m.returnTypeName() + " " + m.name() + "(");
		List types = m.argumentTypeNames();
		for (int i = 0; i < types.size(); i++)
			b.append((i > 0 ? ", " : "") + types.get(i));
		return b.append(")").toString();
	}

	public String toString()
	{
		return getTypedName();
	}
}
