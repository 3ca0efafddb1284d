package com.belretec.java1jdb;

import java.util.StringTokenizer;

import sun.tools.debug.RemoteArray;
import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteField;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteStackVariable;
import sun.tools.debug.RemoteString;
import sun.tools.debug.RemoteValue;

//
// Print a variable
//

class Dump extends Command
{
	/**
	 * A dotted path such as "p.x" is allowed. The first part names a stack variable; if that
	 * fails, the whole path is read as fields of 'this'.
	 */
	private String _name;				// the name of the variable
	/**
	 * Looked up again at each dump() while the thread is suspended; the last value found serves
	 * while it is not.
	 */
	private RemoteValue _value;			// the remote version of the variable
	private boolean _fields = true;		// whether an object is listed with its fields
 
 	// constructor
 	
 	Dump() throws SyntaxException
	{
		// The next token is the variable name; without one the command is rejected when parsed.
		if (Global.lexer.getNextToken() == null)
			throw new SyntaxException("same command with valid variable name");
		_name = Global.lexer.curString;
	}
	
	// constructor

	Dump(String name)
	{
		_name = name;
	}

	// constructor: without fields an object is given by its type alone

	Dump(String name, boolean fields)
	{
		_name = name;
		_fields = fields;
	}
	
	// compare to other Dump commands

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		else if (obj == null || !(obj instanceof Dump))
			return false;
		
		Dump dump = (Dump)obj;
		// Only names are compared, so two commands for the same path are equal whatever value
		// either has cached.
		return _name.equals(dump._name);
	}
	
	// do it
	
	void doIt() throws Exception
	{
		// Nothing is printed without a name or a current thread.
		if ((_name == null) || (Global.actThread == null))
			return;
		
		Utils.println(dump());
	}
	
	// get name
	
	String getName()
	{
		return _name;
	}
	
	// dump the object
	
	public String dump() throws Exception
	{
		RemoteValue o = null;
		RemoteStackVariable var = null;
		String typeName;
		
		// The lookup runs whenever the current thread is suspended. Otherwise whatever is
		// cached, possibly null, is reported.
		if (Global.actThread.isSuspended()) {
			_value = null;
			StringTokenizer st = new StringTokenizer(_name, ".", false);
			// The first dotted part is tried as a stack variable, e.g. "p" for "p.x".
			String tk = st.nextToken();
			
			try {
				// A failed lookup counts as an absent variable.
				var = Global.actThread.getStackVariable(tk);
			} catch (Exception ee) {}
			
			// A variable that exists but is out of scope is rejected rather than retried via
			// 'this'.
			if (var != null && !var.inScope())
				throw new SyntaxException("same command with valid variable name");
			
			if (var == null) {
				/* if not, try with 'this' */
				try {
					var = Global.actThread.getStackVariable("this");
				} catch (Exception ee) {}
				if (var == null || !var.inScope())
					throw new SyntaxException("same command with valid variable name");
				// the whole name is a field path starting at 'this'
				st = new StringTokenizer(_name, ".", false);
			}
					 
			// Each remaining token steps one field deeper. Stepping through a non-object value is
			// a syntax error. A null variable value caches nothing.
			o = var.getValue();
			if (o != null) {
				while (st.hasMoreTokens()) {
					if (o instanceof RemoteObject) {
						RemoteObject ro = (RemoteObject)o;
						String fieldName = st.nextToken();
						try {
							o = ro.getFieldValue(fieldName);
						} catch (Exception ee) {
							throw new SyntaxException("same command with valid variable name" + ee.toString());
					 	}
					}
					else
						throw new SyntaxException("same command with valid variable name");
				}
				// Only a value whose full path resolved is cached.
				_value = o;
			}
		}
		
		// var is set only when this call did the lookup, so the declared type is known only then.
		if (_value == null || !(_value instanceof RemoteObject)) {
			// primitive type or null, just return the value itself
			if (var != null)
				return dumpSimple(var.getType().toString(), _value);
			else
				return ": no such variable or thread not suspended";
		}
		
		// it is object
		typeName = ((RemoteObject)_value).getClazz().typeName();
		// Array class names arrive as VM signatures and are made readable before printing.
		typeName = demangleVMTypeSignatures(typeName);
		return dumpObject(typeName, (RemoteObject)_value);
	}
	
	// dump the variable (object)
	
	private String dumpObject(String typeName, RemoteObject obj)
	{
		if (obj == null)
			return " = null";	
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(_name);
		if (obj instanceof RemoteString) {
			sb.append(" = \"");
			sb.append(obj.description());
			sb.append("\"");
		}
		else if (obj instanceof RemoteArray) {
			sb.append(" = instance of ");
			// Drops the trailing "[]" so the size can take its place, e.g. "int[]" with 5 elements
			// prints "int[5]".
			sb.append(typeName.substring(0, typeName.length() - 2));
			sb.append("[" + ((RemoteArray)obj).getSize() + "]");
		}
		else if (obj instanceof RemoteObject) {
			
			try {
			
				sb.append(" = instance of ");
				sb.append(typeName);
				if (!_fields)
					return sb.toString();
				sb.append(" {\n");
				RemoteClass clazz = obj.getClazz();
				RemoteField []staticFields = clazz.getFields();
				RemoteField []instanceFields = clazz.getInstanceFields();
				RemoteField []flds[] = {staticFields, instanceFields};
				for (int j = 0; j < flds.length; j++) {
					RemoteField f[] = flds[j];
					for (int i = 0; i < f.length; i++) {
						String fieldDecl = f[i].getTypedName();
						StringTokenizer st = new StringTokenizer(fieldDecl);
						// The typed name is split on whitespace into type then name, e.g. "int
						// count" gives "int" and "count".
						String type = st.nextToken();
						String fieldName = st.nextToken();
						RemoteValue field = obj.getFieldValue(fieldName);
						

						sb.append("    ");
						sb.append(fieldName);
						sb.append(": ");
			
						if (field == null)
							sb.append("null");
						else if (field instanceof RemoteString) {
							sb.append("\"");
							sb.append(field.description());
							sb.append("\"");
						}
						else if (field instanceof RemoteArray) {
							sb.append("instance of ");
							// as above, the size takes the place of the trailing "[]"
							sb.append(type.substring(0, type.length() - 2));
							sb.append("[" + ((RemoteArray)field).getSize() + "]");
						}
						else if (field instanceof RemoteObject) {
							sb.append("instance of ");
							sb.append(type);
						}
						else 
							sb.append(field.description());
						
						sb.append("\n");
					}
				}
			
			} catch (Exception e) {
			}
			// Any failure while reading fields ends the list early, but the closing brace is still
			// added.
			sb.append("}");
		}	
		return sb.toString();
	}
	
	// dump the variable (simple type)
	
	private String dumpSimple(String typeName, RemoteValue value)
	{
		StringBuffer sb = new StringBuffer(_name);
		sb.append(" = ");
		if (value == null)
			sb.append("null");
		else
			sb.append(value.description());
		return sb.toString();
	}
	
	// turn a VM array signature into a readable type name

	private String demangleVMTypeSignatures(String typeName)
	{
		String result = typeName;

		// Only array signatures are rewritten; other names pass through. A nested signature such
		// as "[[I" matches no case and is returned unchanged.
		if (typeName.charAt(0) == '[') {

			switch (typeName.charAt(1)) {
			case 'B':
				result = "byte[]";
				break;
			case 'S':
				result = "short[]";
				break;
			case 'C':
				result = "char[]";
				break;
			case 'I':
				result = "int[]";
				break;
			case 'J':
				result = "long[]";
				break;
			case 'Z':
				result = "boolean[]";
				break;
			case 'F':
				result = "float[]";
				break;
			case 'D':
				result = "double[]";
				break;
			case 'L':
				// Strips the leading "[L" and the trailing ';', e.g. "[LFoo;" becomes "Foo[]".
				result = typeName.substring(2, typeName.length() - 1) + "[]";
				break;
			}
		}
		return result;
	}
}
