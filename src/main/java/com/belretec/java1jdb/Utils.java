/*
 * Shared helpers for console output, name checks, thread lookup and reading input lines. All
 * output goes through Global.out and is flushed at once, so a prompt shows before a blocking read.
 * readLine owns a lazily created buffered stream on System.in. getThreadByIndex maps the 1-based
 * thread numbers used by commands onto the threads of the debuggee's thread groups.
 */
package com.belretec.java1jdb;

import java.io.BufferedInputStream;

import sun.tools.debug.RemoteThread;

class Utils 
{    
    public static boolean isLegalClassName(String name)
    {
	// The first character must be able to start an identifier, and each later one must be an
	// identifier part or a dot. So "java.lang.String" passes and "1abc" fails.
	if(!Character.isJavaIdentifierStart(name.charAt(0)))
	    return false;

	int i = 0;
	while(i < name.length() && 
	      (Character.isJavaIdentifierPart(name.charAt(i)) || 
  	       name.charAt(i) == '.'))
		i++;
	if(i != name.length())
	    return false;

	return true;
    }

    public static boolean isLegalFileName(String f)
    {
	if(f.endsWith(".java"))
	    return true;

	return false;
    }
    
    public static void println(String s)
    {
	Global.out.print(s + "\n");
	Global.out.flush();
    }

    public static void print(String s)
    {
	Global.out.print(s);
	Global.out.flush();
    }

    public static int rindex(String s, char c)
    {
	for(int i = s.length() - 1; i > 0; i--)
	    if(s.charAt(i) == c)
		return i;
	return -1;
    }

    public static void printPosition()
	throws Exception
    {
	printPosition(Global.actThread);
    }

    /**
     * Builds one line with the thread name, the thread id in hex, class.method, the source file,
     * the line and the bytecode index. If the source file lookup throws, the file shows as
     * "Compiled Code".
     */
    public static void printPosition(RemoteThread t)
	throws Exception
    {
	sun.tools.debug.RemoteStackFrame f = t.getCurrentFrame();
	StringBuffer b = new StringBuffer();

	b.append("thread=\"");
	b.append(t.getName());
	b.append("\", at=0x");
	b.append(Integer.toHexString(t.getId()));
	b.append(", ");
	b.append(f.getRemoteClass().getName() + "." + f.getMethodName());
	b.append("(), file=");
	String fileName;
	try {
	    fileName = f.getRemoteClass().getSourceFileName();
	} catch(Exception e) {
	    fileName = "Compiled Code";
	}
	b.append(fileName);

	b.append(", line=");
	b.append(f.getLineNumber());
	b.append(", bci=");
	b.append(f.getPC());
	
	println(b.toString());
    }

    public static String stripSh(String n)
    {
	// Only names longer than four characters that end in ".sh" change. For example,
	// "/usr/bin/run.sh" loses its suffix and then everything up to the last slash or backslash,
	// giving "run".
	int l = n.length();
	if(l > 4 && n.charAt(l - 1) == 'h' 
	   && n.charAt(l - 2) == 's'
	   && n.charAt(l - 3) == '.') {
	    // strip ".sh"
	    n = n.substring(0, l - 3);
	    
	    // strip path
	    int i;
	    for(i = n.length() - 1;
		i >= 0 && n.charAt(i) != '\\' && n.charAt(i) != '/'
		       ; i--) {}
	    if(i != -1) 
		n = n.substring(i + 1);
	}
	return n;
    }

    public static sun.tools.debug.RemoteClass findClass(String cls)
	throws Exception
    {
	Dbg.print(10, "Utils.findClass " + cls);
	return(Global.debugged.findClass(cls));
    }

    public static sun.tools.debug.RemoteThread getThreadByIndex(int i)
	throws Exception, RunTimeException
    {
	// The 1-based id becomes 0-based and is reduced by each group's thread count until it falls
	// inside a group. For example, with groups of 3 and 5 threads, id 5 gives i=4; the first group
	// leaves i=1, so thread 1 of the second group is returned.
	int id = i;
	i--;

	sun.tools.debug.RemoteThreadGroup tgs[] = 
	    Global.debugged.listThreadGroups(null);
	
	for(int t = 0; t < tgs.length; t++) {
	    
	    sun.tools.debug.RemoteThread ts[] = tgs[t].listThreads(false);
	    if(ts.length > i)
		return ts[i];
	
	    i -= ts.length;
	}
	
	throw new RunTimeException("illegal thread id: " +
				   Integer.toString(id));
    }
    
    public static sun.tools.debug.RemoteThread getThreadByIndex(String sc)
	throws Exception, RunTimeException
    {
	try {
	    // Integer.decode also accepts forms like "0x1A"; a non-number is rethrown as a
	    // RunTimeException.
	    return getThreadByIndex(Integer.decode(sc).intValue());
	} catch(NumberFormatException e) {
	    throw new RunTimeException("illegal thread id: " + sc);
	}
    }

    private static BufferedInputStream in = null;
    
    public static String readLine()
	throws Exception
    {
	if(in == null)
	    in = new BufferedInputStream(System.in);

	StringBuffer s = new StringBuffer();
	// CR, LF and CRLF each end a line. After a CR, one byte is peeked with mark/reset, so a
	// following LF is consumed and any other byte is kept for the next read. A backspace removes
	// the last buffered character.
	for(int c = in.read(); c != -1; c = in.read()) {
	    if(c == '\r') {
		in.mark(1);
		if(in.read() != '\n')
		    in.reset();
		return s.toString();
	    }
	    if(c == '\n')
		return s.toString();
	    if(c == '\b') {
		if(s.length() > 0)
		    s.setLength(s.length() - 1);
	    } else
		s.append((char)c);
	}
	// end of input reached before a line end
	return null;
    }
}
