/*
 * Drives a sniffjdb session on Sample through breakpoint, stepping, exception catching and thread
 * event commands, checking the exact text the debugger prints. Each test starts a fresh process
 * through the Session rule, sets its stops, then moves the program on with run, cont, next or step
 * and waits for each stop report. Line numbers in the commands are those of Sample.java: 10 and 11
 * are the first two statements of add, 16 the division in divide, 22 the sleep in run, and 34 and
 * 36 main's calls to add and divide. The error test shows that bad commands get a message and the
 * session carries on.
 */
package com.belretec.java1jdb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/** Breakpoints, stepping, exceptions and thread events, on the sample program Sample. */
public class BreakpointTest {
	@Rule
	public Session s = new Session();

	@Test
	public void breakpointsAreSetListedAndHit() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("stop at Sample:11", "Set breakpoint Sample.java:11.");
		s.send("break at Sample.java:36", "Set breakpoint Sample.java:36.");
		s.send("stop in Sample.divide disabled", "Disabled breakpoint #3");
		s.send("break in Sample.add", "Set breakpoint Sample.java.");
		s.send("stop at Sample:12 disabled", "Disabled breakpoint #5");
		s.type("stop");
		// The listing is read up to the last breakpoint and for half a second more. Each entry is
		// checked as a whole tab-started line, which shows that "in" breakpoints resolve to the
		// method's first line, 16 for divide and 10 for add.
		String list = s.expect("#5 Sample.java:12 Sample disabled") + s.rest(500);
		for (String bp : new String[] { "#1 Sample.java:11 Sample enabled", "#2 Sample.java:36 Sample enabled",
				"#3 Sample.java:16 Sample disabled", "#4 Sample.java:10 Sample enabled" })
			assertTrue(list, list.contains("\tbreakpoint " + bp + "\n"));
		s.send("monitor echo hit", "Monitoring 1: echo hit");
		// The breakpoint in add is the first stop reached, so the monitor's numbered echo prints
		// before the stop report.
		s.send("run", "1: ");
		s.expect("echo hit");
		s.expect(", Sample.add(), file=Sample.java, line=10, bci=0");
		// The enabled line breakpoint on count += n stops the same call of add again.
		s.send("cont", "Sample.add(), file=Sample.java, line=11, bci=5");
		s.send("clear all", "Removing all breakpoints");
		s.send("stop at Sample:36", "Set breakpoint");
		// After clear all only the new breakpoint remains, so the next stop is main's call to
		// divide.
		s.send("cont", "Sample.main(), file=Sample.java, line=36");
	}

	@Test
	public void breakpointsAreClearedEnabledAndDisabled() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("stop at Sample:22", "Set breakpoint");
		s.send("disable 1", "Disabled breakpoint #1");
		s.send("stop at Sample:36", "Set breakpoint");
		s.send("stop in Sample.divide", "Set breakpoint");
		// Breakpoint #1 on the worker's sleep line is disabled, so the first stop is main at its
		// call to divide.
		s.send("run", "Sample.main(), file=Sample.java, line=36");
		s.send("clear in Sample.divide", "Removed breakpoint #3");
		s.type("enable 1");
		// seen is used, not expect, because the enable reply and the worker's stop report may
		// arrive in either order.
		s.seen("Enabled breakpoint #1");
		s.seen("thread=\"worker\"");
		s.type("disable all");
		// disable all and enable all report the breakpoints newest first.
		s.expect("Disabled breakpoint #2\nDisabled breakpoint #1");
		s.send("enable all", "Enabled breakpoint #2\nEnabled breakpoint #1");
		s.send("clear 1", "Removed breakpoint #1");
		s.send("clear at Sample:36", "Removed breakpoint #2");
		s.send("stop", "No breakpoints set.");
		s.type("cont");
		// With every breakpoint removed, the worker loops on and no stop report appears within a
		// second.
		assertFalse(s.rest(1000).contains("thread=\""));
	}

	@Test
	public void contStepNextAndStepOutMoveOn() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("stop at Sample:10", "Set breakpoint");
		s.send("run", "Sample.add(), file=Sample.java, line=10");
		s.send("next", "Sample.add(), file=Sample.java, line=11");
		s.send("step", "Sample.add(), file=Sample.java, line=12");
		// step out returns to the loop line in main that called add.
		s.send("step out", "Sample.main(), file=Sample.java, line=34");
		// The loop's next call, add(1), hits the same breakpoint again.
		s.send("cont", "Sample.add(), file=Sample.java, line=10");
	}

	@Test
	public void caughtExceptionsStopTheThread() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.type("catch java.lang.ArithmeticException");
		s.send("catch", "  java.lang.ArithmeticException\n");
		// Because of the catch list, the debugger stops at the division that throws, before
		// divide's caller catches it.
		s.send("run", "Exception: java.lang.ArithmeticException: / by zero\n");
		s.expect("Sample.divide(), file=Sample.java, line=16");
		s.type("ignore java.lang.ArithmeticException");
		s.send("catch", "no exceptions caught");
	}

	@Test
	public void threadEventsAreReported() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.type("run");
		s.seen("Thread created:main");
		s.seen("Thread created:helper");
		s.seen("Thread exited:helper");
		s.seen("Thread exited:main");
		// worker never ends by itself, so it can still be killed, and that is reported as a death,
		// not an exit.
		s.send("kill " + s.threadId("worker"), "Thread died:worker");
	}

	@Test
	public void mistakesAreReported() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("stop at Nope:3", "invalid class name: Nope");
		s.send("stop at 1x:3", "illegal class name: 1x");
		s.send("stop at Sample:999", "No code at line 999 in Sample");
		s.send("stop in Sample.nope", "invalid method name: Sample.nope");
		s.send("stop sideways", "stop <class id>:<line> or stop <class id>.<method>");
		s.send("clear 99", "same command with legal breakpoint id");
		s.send("enable 99", "same command with legal breakpoint id");
		// Nothing has run yet, so no thread is suspended to step.
		s.send("step", "Nothing suspended.");
		s.send("step sideways", "syntax error, try:\n    step out");
		s.type("run");
		s.seen("Thread exited:main");
		s.type("thread " + s.threadId("worker"));
		// The prompt names the current thread and frame level.
		s.prompt("(sniffjdb worker 1) ");
		// worker is running, not stopped at a breakpoint, so neither step form applies.
		s.send("step out", "Current thread is not at breakpoint.");
		s.send("step", "Current thread is not at breakpoint.");
		s.send("catch Nope", "invalid exception name: Nope");
	}
}
