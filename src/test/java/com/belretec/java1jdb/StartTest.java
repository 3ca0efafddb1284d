/*
 * Checks how sniffjdb starts: the class, program arguments and VM options on its command line,
 * classes named later with load and run, argument changes with setargs, the command files read
 * before the first prompt, and the ways a session ends with its exit status. Two tests attach to a
 * Sample that is already running under a JDWP agent, started by debuggee, one with connect and one
 * with -host and -password. The last tests exercise commands that act on the whole program, such
 * as classes, memory, trace and itrace.
 */
package com.belretec.java1jdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/** Starting sniffjdb and the program, command files, connecting, and the program-level commands. */
public class StartTest {
	@Rule
	public Session s = new Session();

	@Test
	public void classArgumentsAndVmOptionsReachTheProgram() throws Exception {
		s.start("-classpath", Session.SAMPLES, "-Dk=v", "Hello", "a", "b");
		// The class named on the command line is loaded before the first prompt.
		s.expect("class Hello loaded");
		s.send("run", "run Hello a b");
		// The program's output is prefixed with Debuggee[console], and k=v shows that the -D
		// option reached the program's VM.
		s.expect("Debuggee[console] args=[a, b] k=v");
		s.expect("The application exited");
		// The program's end also ends sniffjdb, with status 0.
		assertEquals(0, s.exitCode());
	}

	@Test
	public void loadAndRunAClassNamedAtThePrompt() throws Exception {
		s.start("-dbgtrace", "-classpath", Session.SAMPLES);
		// -dbgtrace makes sniffjdb print the JDI events it receives, starting with the VM start.
		s.expect("JDI event: VMStartEvent");
		s.send("load Nope", "Nope not found\ntry the fully qualified class name");
		s.send("load Hello", "class Hello loaded");
		// No class was given at start, so run names the class and its arguments.
		s.send("run Hello x y", "args=[x, y]");
	}

	@Test
	public void setargsReplacesTheArgumentsAndRunDoesNotRestart() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Hello", "a", "b");
		s.type("setargs p q");
		s.send("stop in Hello.main", "Set breakpoint Hello.java.");
		s.send("run", "Hello.main()");
		// A second run while the program is alive is refused.
		s.send("run", "cannot restart Hello");
		// The program sees the setargs arguments, not those from the command line.
		s.send("cont", "args=[p, q]");
	}

	@Test
	public void setArgsReplacesTheArguments() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Hello", "a", "b");
		s.type("set args r s");
		s.send("run", "args=[r, s]");
	}

	@Test
	public void commandFilesRunInOrderBeforeThePrompt() throws Exception {
		write(new File(s.home, "sniffjdb.ini"), "echo home\n");
		write(new File(s.home, ".sniffjdbrc"), "echo rc\n");
		write(new File(s.dir, "sniffjdb.ini"), "echo work\n");
		write(new File(s.dir, "more"), "echo command file\n");
		s.start("-command", "more");
		String seen = s.expect("command file");
		// expect returns all output up to the -command file's echo, so both sniffjdb.ini files ran
		// before it, the home one first, and .sniffjdbrc did not run while home holds a
		// sniffjdb.ini.
		assertTrue(seen, seen.indexOf("home") < seen.indexOf("work"));
		assertFalse(seen, seen.contains("rc"));
		s.send("exit", "quit or exit command");
		assertEquals(0, s.exitCode());
	}

	@Test
	public void anUnknownCommandInACommandFileEndsSniffjdb() throws Exception {
		write(new File(s.home, ".sniffjdbrc"), "echo rc\n");
		write(new File(s.dir, "sniffjdb.ini"), "echo one\nbogus\n");
		s.start();
		// With no sniffjdb.ini in home, .sniffjdbrc is read instead.
		s.expect("rc");
		// An unknown command in a command file is reported with its line in that file and ends
		// sniffjdb with status 1.
		s.expect("line: 2 unknown command: bogus");
		assertEquals(1, s.exitCode());
	}

	@Test
	public void anErrorInACommandFileEndsSniffjdb() throws Exception {
		write(new File(s.dir, "sniffjdb.ini"), "where 99\n");
		s.start();
		// A command that fails at run time ends sniffjdb the same way.
		s.expect("line: 1 runtime exception:\n    illegal thread id: 99");
		assertEquals(1, s.exitCode());
	}

	@Test
	public void endOfInputEndsSniffjdb() throws Exception {
		s.start();
		// Closing sniffjdb's input ends its commands, and it exits with status 0.
		s.closeInput();
		s.expect("Input stream closed.");
		assertEquals(0, s.exitCode());
	}

	@Test
	public void connectAttachesToARunningProgram() throws Exception {
		// debuggee returns the port where the already running Sample listens.
		int port = debuggee();
		s.start();
		s.send("connect localhost " + port, "connecting to process ...");
		s.send("threads Sample", "name=\"worker\"");
		s.send("quit", "quit or exit command");
		assertEquals(0, s.exitCode());
	}

	@Test
	public void hostAndPasswordAttachAtTheStart() throws Exception {
		int port = debuggee();
		// The port is passed as the -password value.
		s.start("-host", "localhost", "-password", "" + port);
		s.type("stop at Sample:22");
		s.seen("Set breakpoint Sample.java:22.");
		// The program is already running, so the worker reaches the new breakpoint on its sleep
		// line without any run command.
		s.seen("thread=\"worker\"");
	}

	@Test
	public void programLevelCommands() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("classes", "** loaded classes **");
		s.expect("class Sample\n");
		// methods lists Sample's methods, add before divide.
		s.send("methods Sample", "int add(int)\nint divide(int, int)");
		s.send("methods Nope", "runtime exception:invalid class name: Nope");
		s.send("memory", "total memory used:");
		s.expect("free memory available:");
		s.send("gc", "garbage collection done");
		s.send("about", "sniffjdb");
		s.send("show", "Version: sniffjdb 1.18");
		s.send("help", "Command List:");
		s.send("?", "Command List:");
		// echo with no text is typed without a check; only the next echo's text is awaited.
		s.type("echo");
		s.send("echo some text", "some text");
		// !! repeats the previous command.
		s.send("!!", "some text");
		s.send("info threads", "name=\"main\"");
		s.send("bogus", "unknown command: bogus");
	}

	@Test
	public void traceAndItraceReportTheProgram() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.type("trace on");
		s.send("stop in Sample.divide", "Set breakpoint");
		// trace on reports each method entry with its thread, and main enters add before reaching
		// the breakpoint in divide.
		s.send("run", "trace: main entered Sample.add");
		s.expect("Sample.divide(), file=Sample.java, line=16");
		s.type("trace off");
		s.send("itrace on", "itrace: worker Sample.run");
		s.type("itrace off");
		// The pause lets trace lines already on their way arrive before the echo marks the point
		// after which none may appear.
		Thread.sleep(500);
		s.send("echo itrace is off", "itrace is off");
		String rest = s.rest(1000);
		// "trace:" also matches itrace lines, so both must be off.
		assertFalse(rest, rest.contains("trace:"));
	}

	// a Sample started as the README says, at a free port
	private int debuggee() throws Exception {
		int port;
		// A socket bound to port 0 gets a free port from the system; it is closed at once so the
		// debuggee can listen there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// With server=y the JDWP agent prints a Listening line, which spawn waits for, and
		// suspend=n lets Sample run at once under the Agent main class, which needs both class
		// directories on its class path.
		s.spawn("Listening", Session.JAVA, "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=localhost:" + port,
				"-cp", Session.SAMPLES + File.pathSeparator + Session.CLASSES, "sun.tools.debug.Agent", "Sample");
		return port;
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes());
	}
}
