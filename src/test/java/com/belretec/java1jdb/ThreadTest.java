/*
 * Checks the thread, thread group, stack and frame commands on Sample, whose main thread calls add
 * and divide and whose worker thread sleeps in a loop forever. Most tests first stop main at the
 * breakpoint in add through stopInAdd. threadId reads a thread's id from the threads listing for
 * the commands that take one. The prompt shows the current thread and frame level, so tests read
 * it to see which thread or frame a command chose.
 */
package com.belretec.java1jdb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/** Threads, stacks and frames, on the sample program Sample and its threads main and worker. */
public class ThreadTest {
	@Rule
	public Session s = new Session();

	// sniffjdb stopped where main calls Sample.add
	private void stopInAdd() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.send("stop at Sample:11", "Set breakpoint");
		s.send("run", "Sample.add(), file=Sample.java, line=11");
		// Waiting for helper's exit keeps its thread events out of the listings the tests read
		// next.
		s.seen("Thread exited:helper");
	}

	@Test
	public void threadsAndGroupsAreListedAndChosen() throws Exception {
		stopInAdd();
		// Groups are numbered from 1, the system group first, then the group that Agent.launch
		// names after the program's class.
		s.send("threadgroups", "1. (java.lang.ThreadGroup)0x");
		s.expect(" system\n2. (java.lang.ThreadGroup)0x");
		s.expect(" Sample\n");
		String threads = s.send("threads", "name=\"worker\"") + s.rest(300);
		assertTrue(threads, threads.contains("group=system, id=(java.lang.Thread)0x"));
		assertTrue(threads, threads.contains(", name=\"main\", at=0x"));
		assertTrue(threads, threads.contains(", state=\"at breakpoint\""));
		// The debugger's own agent thread is left out of the list.
		assertFalse(threads, threads.contains("sniffjdb agent"));
		String sample = s.send("threads Sample", "name=\"worker\"") + s.rest(300);
		// threads with a group name lists only that group's threads.
		assertFalse(sample, sample.contains("group=system"));
		s.type("thread " + s.threadId("worker"));
		s.prompt("(sniffjdb worker 1) ");
		s.type("threadgroup Sample");
		// Choosing the group Sample makes its main thread current again, at frame 1.
		s.prompt("(sniffjdb main 1) ");
	}

	@Test
	public void suspendAndResumeShowInTheThreadState() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		s.type("run");
		// Once main has exited, worker is the program's only thread left.
		s.seen("Thread exited:main");
		int worker = s.threadId("worker");
		s.type("suspend " + worker);
		s.send("threads", "name=\"worker\", at=0x");
		s.expect("state=\"suspended\"");
		s.type("resume " + worker);
		s.send("threads", "name=\"worker\", at=0x");
		// Resumed, worker goes back to its sleep loop.
		s.expect("state=\"sleeping\"");
		// suspend with no ids suspends every program thread.
		s.send("suspend", "All applicatory threads suspended.");
		s.send("threads", "name=\"worker\", at=0x");
		s.expect("state=\"suspended\"");
		s.send("resume", "All applicatory threads resumed.");
		s.send("threads", "name=\"worker\", at=0x");
		s.expect("state=\"sleeping\"");
	}

	@Test
	public void killEndsAThreadOrAGroup() throws Exception {
		stopInAdd();
		s.send("kill " + s.threadId("worker"), "killing thread: worker");
		s.expect("Thread died:worker");
		s.send("kill Sample", "killing threadgroup: Sample");
		// Killing the group Sample ends main, the last thread left, and with it the program.
		s.expect("Thread died:main");
		s.expect("The application exited");
	}

	@Test
	public void stacksAndFramesAreShownAndMoved() throws Exception {
		stopInAdd();
		String stack = "CallStack for thread=\"main\" at=0x";
		String frames = "  [1] Sample.add (Sample.java:11)\n  [2] Sample.main (Sample.java:34)\n";
		s.send("where", stack);
		// Only the first two frames are matched; further frames lie above main, from
		// Agent.launch's reflective call, which is why up 2 from level 2 reaches level 4.
		s.expect(frames);
		s.send("bt", stack);
		s.expect(frames);
		s.send("backtrace", stack);
		s.expect(frames);
		s.send("where " + s.threadId("main"), frames);
		// where all prints each thread's name before its stack.
		s.send("where all", "worker: \nCallStack for thread=\"worker\"");
		s.expect("[2] Sample.run (Sample.java:22)");
		// up selects the caller's frame and reports its location.
		s.send("up", "Sample.main(), file=Sample.java, line=34");
		s.prompt("(sniffjdb main 2) ");
		s.type("up 2");
		s.prompt("(sniffjdb main 4) ");
		s.type("down");
		s.prompt("(sniffjdb main 3) ");
		s.send("frame 1", "Sample.add(), file=Sample.java, line=11");
		s.prompt("(sniffjdb main 1) ");
	}

	@Test
	public void mistakesAreReported() throws Exception {
		s.start("-classpath", Session.SAMPLES, "Sample");
		// No thread has stopped yet, so there is no frame to move in.
		s.send("up", "No current thread");
		s.send("thread 99", "Thread 99 not found.");
		s.send("where 99", "runtime exception:illegal thread id: 99");
		s.send("where x", "where [thread id] | all (no thread id defined)");
		s.send("kill 99", "runtime exception:illegal thread id: 99");
		s.send("kill nogroup", "invalid threadgroup: nogroup");
		s.send("threadgroup nogroup", "Invalid threadgroup name: nogroup");
		s.send("frame x", "frame <number> (no level defined)");
		s.send("resume x", "resume [thread id(s)] (no thread id(s) defined)");
		s.send("stop at Sample:11", "Set breakpoint");
		s.send("run", "line=11");
		// Moving 50 levels up runs past the top frame.
		s.send("up 50", "end of stack");
		s.type("clear all");
		s.type("resume " + s.threadId("main"));
		s.expect("Thread exited:main");
		// main stays the current thread after it ends, so where finds no frames for it.
		s.send("where", "No Frames for thread=\"main\"");
	}
}
