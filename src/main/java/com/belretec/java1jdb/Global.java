package com.belretec.java1jdb;

import java.io.PrintStream;

import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteDebugger;
import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;

/**
 * Static state shared by all commands. init() must run before any command uses the lexer,
 * processor or managers.
 */
class Global
{
	public static RemoteDebugger debugged = null;			// the remote debugger object
	public static PrintStream out = null;					// output (System.out)
	public static RemoteThread actThread = null;			// the current (or last) active thread
	public static RemoteThreadGroup actThreadGroup = null;	// the current treadgroup (used for some commands)
	public static Lexer lexer = null;						// the lexer of sniffjdb
	public static CommandProcessor commander = null;		// the command processor of sniffjdb
	public static String commandLine = null;				// the command line options
	public static BreakPointHolder breakPointHolder = null; // holds breakpoints
	public static MonitorManager monitorManager = null;		// manages monitor/unmonitor commands
	public static String stepOutMethod = null;				// name of target method when stepping out
	public static SniffJdb sniffjdb = null; 				// the main object
    public static String[] args = null;
    public static int argcount;

	// initializes main components

	public static void init() throws Exception
	{
		out = System.out;														// current output stream
		lexer = new Lexer();													// the lexer
		commander = new CommandProcessor();										// the command processor
		breakPointHolder = new BreakPointHolder();								// breakpoint manager
		monitorManager = new MonitorManager();									// monitor manager
	}

	// if no default threadgroup is set we automatically take
	// the first one offered by the remote VM

	public static void guaranteeValidThreadGroup() throws Exception
	{
		if (actThreadGroup == null)
		{
			// The first group returned is taken; an empty array throws
			// ArrayIndexOutOfBoundsException here.
			RemoteThreadGroup[] threadgroups = debugged.listThreadGroups(null);
			actThreadGroup = threadgroups[0];
		}
	}
	
	// find the loaded class from the given source file that contains the given line
	
	public static RemoteClass getClassAt(String className, int line)
	{
		// className is matched against each class's source file name, not its class name. The
		// first class whose line table holds the line wins, and null means none. An error on one
		// class skips only that class; failing to list classes gives null.
		RemoteClass []clazzes;
		RemoteClass clazz = null;
		
		try {
			clazzes = debugged.listClasses();
			for (int i = 0; i < clazzes.length; i++) {
				clazz = clazzes[i];
				try {
					if (clazz.getSourceFileName().equals(className)) {
						int lines[] = clazz.getLineNumbers();
						for (int j = 0; j < lines.length; j++) { // for a single file name
							if  (lines[j] == line)		// we identify first matching line
								return clazz;
						}  
					}  
				} catch (Exception e) {	
				}
			}
		} catch (Exception ee) {
		}
		return null;
	}
}
