/*
 * Checks the variable commands locals, dump and print, and the monitor commands, at breakpoints in
 * Sample. Most tests stop main at its loop call to add through stopInLoop, where i is 0, s holds a
 * Sample whose next is another Sample, and word and arr are set. FIELDS holds the expanded form of
 * a Sample as dump and print * show it.
 */
package com.belretec.java1jdb;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;

/** Variables, print, dump and monitors, at stops in the sample program Sample. */
public class VariableTest {
	@Rule
	public Session s = new Session();

	/**
	 * The static total is listed with the instance fields, and arrays and objects inside show only
	 * their type.
	 */
	private static final String FIELDS = " = instance of Sample {\n    total: 7\n    count: 1\n    label: \"box\"\n"
			+ "    data: instance of int[3]\n    next: instance of Sample\n}";

	// sniffjdb stopped in main's loop, where it calls s.add(0)
	private void stopInLoop() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("stop at Sample:34", "Set breakpoint");
		s.send("run", "Sample.main(), file=Sample.java, line=34");
		// Waiting for helper's exit keeps its thread events out of the output the tests read next.
		s.seen("Thread exited:helper");
	}

	@Test
	public void localsListsArgumentsThenLocals() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		// Before any stop there is no current thread to read locals from.
		s.send("locals", "no default thread: use the 'thread' command first.");
		s.send("stop at Sample:34", "Set breakpoint");
		s.send("run", "line=34");
		s.seen("Thread exited:helper");
		// The program got no arguments, so args is an empty array.
		s.send("locals", "Method arguments:\n  args = instance of java.lang.String[0]\nLocal variables:\n"
				+ "  i = 0\n  s = instance of Sample\n  word = \"hi\"\n  arr = instance of int[3]\n");
	}

	@Test
	public void dumpShowsVariablesAndFields() throws Exception {
		stopInLoop();
		s.send("dump i", "i = 0");
		s.send("dump word", "word = \"hi\"");
		s.send("dump arr", "arr = instance of int[3]");
		s.send("dump s", "s" + FIELDS);
		s.send("dump s.label", "s.label = \"box\"");
		s.send("dump nope", "syntax error, try:\n    same command with valid variable name");
		// Stepping from the loop enters add, where the field count and this resolve without a
		// qualifier.
		s.send("step", "Sample.add(), file=Sample.java, line=10");
		s.send("dump count", "count = 1");
		s.send("dump this", "this" + FIELDS);
	}

	@Test
	public void printShowsOneLineOrTheFields() throws Exception {
		stopInLoop();
		s.send("print i", "i = 0\n");
		s.send("print word", "word = \"hi\"\n");
		s.send("print arr", "arr = instance of int[3]\n");
		// The inner Sample's next was never set.
		s.send("print s.next.next", "s.next.next = null\n");
		s.send("print s", "s = instance of Sample\n");
		// The star expands an object as dump does.
		s.send("print *s", "s" + FIELDS);
		s.send("print nope", "syntax error, try:\n    same command with valid variable name");
		s.send("print", "syntax error, try:\n    print <expression>");
	}

	@Test
	public void monitorsRunAtEveryStop() throws Exception {
		stopInLoop();
		s.send("monitor dump i", "Monitoring 1: dump i");
		s.send("monitor locals", "Monitoring 2: locals");
		s.send("info monitor", "Monitors:\n1: dump i\n2: locals\n");
		// monitor with no command runs every monitor now, each output prefixed with its number.
		s.send("monitor", "1: i = 0\n2: Method arguments:");
		// At the next loop stop, where i is 1, each monitor runs before the stop report.
		s.send("cont", "1: i = 1\n2: ");
		s.expect("Method arguments:");
		s.expect("  i = 1\n");
		s.expect("Sample.main(), file=Sample.java, line=34");
		s.send("unmonitor 1", "Unmonitoring 1: dump i");
		s.type("catch java.lang.ArithmeticException");
		s.send("clear all", "Removing all breakpoints");
		s.type("cont");
		String stop = s.expect("Exception: java.lang.ArithmeticException: / by zero\n2: ");
		stop += s.expect("Method arguments:\n  a = 1\n  b = 0\n");
		// After unmonitor 1 only monitor 2 runs at the exception stop, listing divide's arguments.
		assertFalse(stop, stop.contains("1: "));
	}
}
