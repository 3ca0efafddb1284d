/*
 * This project's replacement of sun.tools.debug.RemoteStackVariable (the JDK 1.x remote-debugging
 * API) over JDI: a local variable or argument of a frame, read when the frame was asked for it.
 */
package sun.tools.debug;

public class RemoteStackVariable
{
	private String name;
	private String type;
	private boolean argument;
	private boolean inScope;
	private RemoteValue value;

	RemoteStackVariable(String name, String type, boolean argument, boolean inScope, RemoteValue value)
	{
		this.name = name;
		this.type = type;
		this.argument = argument;
		this.inScope = inScope;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	// null for null, and for a variable out of scope

	public RemoteValue getValue()
	{
		return value;
	}

	// the declared type, e.g. "int", "java.lang.String" or "int[]"

	public String getType()
	{
		return type;
	}

	public boolean inScope()
	{
		return inScope;
	}

	public boolean methodArgument()
	{
		return argument;
	}
}
