package com.belretec.java1jdb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import sun.tools.debug.DebuggerCallback;
import sun.tools.debug.RemoteDebugger;
import sun.tools.debug.RemoteThread;

/**
 * Class SniffJdb, a small version of jdb.
 *                 This implementation mainly contains monitoring and scripting
 *                 functions.
 */
public class SniffJdb implements DebuggerCallback
{
    /**
     * Registers itself in Global.sniffjdb before the debugger starts, so debugger callbacks and
     * commands can reach it. It then runs the command loop, which ends only through exit() or an
     * exception.
     */
    public SniffJdb()
	throws Exception
    {
	Global.sniffjdb = this;
	startRemoteDebugger();

	//--- receive commands from user
	processCommandLineInput();
    }

    public static void displayPrompt()
	throws Exception
    {
	// No prompt is shown while Global.stepOutMethod is set.
	if(Global.stepOutMethod != null)
	    return;

	// The frame index is 0-based but shown 1-based, so index 0 prints as "1". The thread is read
	// once, since the debugger's events may clear it meanwhile.
	RemoteThread t = Global.actThread;
	if(t == null)
	    Global.out.print("(sniffjdb) ");
	else
	    Global.out.print("(sniffjdb " + t.getName() + 
			     " " + (t.getCurrentFrameIndex() + 1) +
			     ") ");
	Global.out.flush();
    }

    public synchronized void printToConsole(String s)
	throws Exception
    {
	Utils.println("Debuggee[console] " + s);
    }

    public void breakpointEvent(RemoteThread t)
	throws Exception
    {
	// printPosition() reads Global.actThread, so it must be set before the position is printed.
	Global.actThread = t;
	
	//--- handle monitoring
	Global.monitorManager.monitorAll();
	
	//--- display event
	Utils.printPosition();
	displayPrompt();
    }

    public void exceptionEvent(RemoteThread t, String s)
	throws Exception
    {
	Utils.println("\nException: " + s);
	// The current frame is reset to 0 so the position printed below refers to frame 0.
	t.setCurrentFrameIndex(0);
	t.dumpStack();
	Global.actThread = t;
	
	//--- handle monitoring
	Global.monitorManager.monitorAll();
	
	//--- display event
	Utils.printPosition();
	displayPrompt();
    }

    public void threadCreateEvent(RemoteThread t)
	throws Exception
    {
	Utils.println("\nThread created:" + t.getName());
	displayPrompt();
    }

    public void threadExitEvent(RemoteThread t)
	throws Exception
    {
	Utils.println("\nThread exited:" + t.getName());
	displayPrompt();
    }

    public void threadDeathEvent(RemoteThread t)
	throws Exception
    {
	Utils.println("\nThread died:" + t.getName());
	// The current thread is cleared only if it is the one that died, so the prompt does not query
	// it.
	if(t == Global.actThread)
	    Global.actThread = null;
	displayPrompt();
    }

    public void quitEvent()
	throws Exception
    {
	Utils.println("\nThe application exited");
	Global.actThread = null;
	exit(0);
    }

    //------------------------------------------------------------------
    // Methods
    //------------------------------------------------------------------

    //-----
    // Read commands from within a command file (if available)
    //-----
    void readCommandFile(File aFile)
	throws Exception
    {
	// Each line holding a token is run as one command. An unknown command, a SyntaxException or a
	// RunTimeException ends the program with code 1, reporting the 1-based line. An unreadable
	// file or an IOException is passed over silently.
	String  s;
	int     line = 0;
	
        try {
	    if(aFile.canRead())
            {
		BufferedReader in = new BufferedReader(new FileReader(aFile));
		while ((s = in.readLine()) != null) {
		    line++;
		    Global.lexer.setString(s);
		    if(Global.lexer.getNextToken() != null)
			if(!Global.commander.doCommand(Global.lexer.curString)) {
			    Utils.println("line: " + line + " unknown command: " + 
							   Global.lexer.curString);
			    exit(1);
			}
		}
		in.close();
	    }
	} catch (SyntaxException e) {
	    Utils.println("line: " + line + " syntax error:");
	    Utils.println("    " + e.getMessage());
	    exit(1);
	} catch (RunTimeException e) {
	    Utils.println("line: " + line + " runtime exception:");
	    Utils.println("    " + e.getMessage());
	    exit(1);
	} catch (IOException e) {
	} 
    }

    //-----
    // Read commands from user and execute them
    //-----
    void processCommandLineInput()
	throws Exception
    {
	while(true) {
	    displayPrompt();
	    String s = Utils.readLine();

	    // Input read while no debugger exists is discarded.
	    if(Global.debugged == null) {
		//--- can happen during doing "load"
		Utils.println("initializing, please wait ...");
		continue;
	    }
	    // A null line means end of input: the debugger is closed and the program exits with 0.
	    if(s == null) {
		Utils.println("\nInput stream closed.");
		Global.debugged.close();
		exit(0);
	    }
	    
	    //--- execute the command
	    Global.lexer.setString(s);
	    if(Global.lexer.getNextToken() != null) {
		// Unlike in command files, errors here are only reported and the loop goes on.
		try {
		    if(!Global.commander.doCommand(Global.lexer.curString))
			Utils.println("unknown command: " +
					       Global.lexer.curString);
		} catch (SyntaxException e) {
		    Utils.println("syntax error, try:");
		    Utils.println("    " + e.getMessage());
		}
		catch (RunTimeException e) {
		    Utils.println("runtime exception:" + e.getMessage());
		}
	    }
	}
    }
    
    void startRemoteDebugger()
	throws Exception, SyntaxException
    {
	//--- start the remote debugger
	RemoteDebugger previousDebugged = null;
	// The old debugger is kept aside and Global.debugged cleared. The old one is closed at the
	// end, and only on Windows.
	if(Global.debugged != null) {
	    previousDebugged = Global.debugged;
	    Global.debugged = null;
	}
	// Without a password a new VM is launched with javaArgs. Otherwise it attaches to host. Both
	// are cleared afterwards, so a later restart launches locally.
	if(password == null)
	    Global.debugged = new RemoteDebugger(javaArgs, this, verbose);
	else {
	    Utils.println("connecting to process ...");
	    Global.debugged = new RemoteDebugger(host, password, this, verbose);
	    host = null;
	    password = null;
	}

	// If no arguments are set yet, the first token of classArgs becomes args[0] and the command
	// line, and Load runs before SetArgs. Global.args holds up to 30 entries. Otherwise the class
	// in Global.args[0] is loaded again.
	if(classArgs != null && classArgs.length() > 0) {
         //--- at least one argument - so -> it must be the class to debug
	    if(Global.argcount == 0) {
		//--- make sure that we'd do a load followed by SetArgs
		Global.args = new String[30];
		Global.lexer.setString(classArgs);
		Load load = new Load();
		if(Global.lexer.curString != null) {
		    Global.args[0] = Global.lexer.curString;
		    Global.argcount = 1;
		    Global.commandLine = Global.lexer.curString;
		}
		Global.commander.executeCommand(load);

		SetArgs args = new SetArgs();
		Global.commander.executeCommand(args);
	    } else {
		Load load = new Load(Global.args[0]);
		Global.commander.executeCommand(load);
	    }
	    displayPrompt();
	}
	Dbg.print(10, "javaArgs=  " + javaArgs);
	Dbg.print(10, "classArgs= " + classArgs);
	Dbg.print(10, "commandLine= " + Global.commandLine);
	Dbg.printArgList();

	Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
	
	//-----
	// read sniffjdb commands from sniffjdb configuration file 
	//  (if they exist) and execute them
	//-----
	Dbg.print(10, "user.home " + System.getProperty("user.home"));
	// In the home directory, sniffjdb.ini is preferred and .sniffjdbrc is the fallback. The
	// working directory's sniffjdb.ini is read afterwards, so its commands run last.
	File rcFile = new File(System.getProperty("user.home") +
				   System.getProperty("file.separator")
				   + "sniffjdb.ini");
	if(!rcFile.canRead())
	    rcFile = new File(System.getProperty("user.home") +
			      System.getProperty("file.separator")
			      + ".sniffjdbrc");
	if(rcFile.canRead())
	    readCommandFile(rcFile);
	
	//-----
	// read sniffjdb commands from sniffjdb command file (if it exists) 
	// and execute them
	//-----
	Dbg.print(10, "user.dir " + System.getProperty("user.dir"));
	readCommandFile(new File(System.getProperty("user.dir") +
				 System.getProperty("file.separator")
				 + "sniffjdb.ini"));

	//-----
	// then the commands of the -command file, once
	//-----
	if(commandFile != null) {
	    File commands = new File(commandFile);
	    commandFile = null;
	    readCommandFile(commands);
	}
	
	// work-around: close the previous debugger only on Windows
	String os = System.getProperty("os.name", "morbel");
	// os.name falls back to a default when the property is absent.
	if(previousDebugged != null && os.startsWith("Windows"))
	    previousDebugged.close();	
    }

    /**
     * Returning true makes main skip the next argument p, the option's value. Options without a
     * value and class arguments return false. -classpath adds both option and value to javaArgs,
     * and JVM flags add only the flag. Each value is followed by a space.
     */
    static boolean handleOptions(String name, String p)
    { 
	//------
	// Scan for JDB options
	//------
	if(name.equals("-dbgtrace"))
	    verbose = true;
	else if(name.equals("-fullname"))
	    ;
	else if(name.equals("-command")) {
	    if(p == null) {
		System.out.println("No file for the command option specified.");
		exit(1);
	    }
	    commandFile = p;
	    return true;
	} else if(name.equals("-cd")) {
	    if(p == null) {
		System.out.println("No path for cd option specified.");
		exit(1);
	    }
	    return true;
	} else if(name.equals("-cs") || name.equals("-checksource")
	   || name.equals("-noasyncgc") || name.equals("-prof")
	   || name.equals("-v") || name.equals("-verbose") || name.equals("-verify")
	   || name.equals("-noverify") || name.equals("-verifyremote")
	   || name.equals("-verbosegc") || name.startsWith("-ms")
	   || name.startsWith("-mx") || name.startsWith("-ss")
	   || name.startsWith("-oss") || name.startsWith("-D"))
	    javaArgs += name + " ";
	
	//-----
	// Scan for Launch specific options (-host and remaining command line
	//     parameters)
	//-----
	else if(name.equals("-classpath")) {
	    if(p == null) {
		System.out.println("No classpath specified.");
		exit(1);
	    }
	    javaArgs += name + " " + p + " ";
	    return true;
	} else if(name.equals("-host")) {
	    if(p == null) {
		System.out.println("No host specified.");
		exit(1);
	    }
	    host = p;
	    return true;
	} else if(name.equals("-password")) {
	    if(p == null) {
		System.out.println("No password specified.");
		exit(1);
	    }
	    password = p;
	    return true;
	} else {
	    classArgs += name + " ";
	    return false;
	}

	return false;
    }
    
    public static void main(String args[])
	throws Exception
    {
	Global.init();

	Utils.println("starting sniffjdb ...");
	// scan for options
	int i;
	// p is the following argument, or null for the last one.
	for(i = 0; i < args.length; i++) {
	    String p = null;
	    if(i < (args.length - 1))
		p = args[i + 1];
	    if(handleOptions(args[i], p))
		i++;
	}
	if(i < (args.length - 1)) {
	    System.out.println("invalid option in middle of option list: " +
			       args[i]);
	    exit(1);
	}
	if(i == args.length - 1)
	    classArgs = args[i];
	
	try
	{
	    // An exception from startup or from the command loop is printed with its stack trace, and
	    // main then returns.
	    new SniffJdb();
	}
	catch(Exception e)
	{
	    System.out.print("Internal exception:  ");
	    System.out.flush();
	    e.printStackTrace();
	}
    }

    /**
     * actThread is cleared so the final prompt takes the plain form. Exceptions are ignored so
     * that System.exit is always reached.
     */
    public static void exit(int retcode)
    {
	Utils.println("terminating sniffjdb ...");
	Global.actThread = null;
	try {
	    displayPrompt();
	    Utils.println("");
	} catch (Exception e) {}
	System.exit(retcode);
    }
    
    /**
     * Used only by the next startRemoteDebugger, which clears both after connecting.
     */
    public static String host = null;
    public static String password = null;
    private static boolean verbose = false;
    private static boolean quit = false;
    private static String javaArgs = "";
    private static String classArgs = "";
    private static String commandFile = null;
}
