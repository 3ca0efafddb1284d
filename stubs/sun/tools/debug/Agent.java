/*
 * This project's replacement of the debuggee side of sun.tools.debug (the JDK 1.x remote-debugging
 * API), for RemoteDebugger over JDI: the main class of every debuggee. Its daemon thread
 * "sniffjdb agent" is held by the debugger at a breakpoint in hold(), and the debugger invokes
 * the methods below through it. Started with a class and arguments, it runs that program at once.
 */
package sun.tools.debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Agent implements Runnable
{
	static ThreadGroup group = null;		// the group of the program last started

	public static void main(String[] args) throws Exception
	{
		Thread agent = new Thread(new Agent(), "sniffjdb agent");
		agent.setDaemon(true);
		agent.start();
		if (args.length > 0)
			launch(args);

		// keeps the VM alive until the program runs
		synchronized (Agent.class) {
			while (group == null)
				Agent.class.wait();
		}
	}

	// the agent thread: calls hold() until the debugger holds it there

	public void run()
	{
		while (true) {
			hold();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
	}

	static void hold()
	{
	}

	// the class of that name, linked; null when there is none

	static Class load(String name)
	{
		try {
			Class c = Class.forName(name, false, ClassLoader.getSystemClassLoader());
			c.getDeclaredMethods();
			return c;
		} catch (Throwable e) {
			return null;
		}
	}

	// starts argv[0]'s main with the other arguments in a new group; null when it has no main

	static ThreadGroup launch(String argv[])
	{
		final Method main;
		try {
			main = load(argv[0]).getMethod("main", new Class[] { String[].class });
			main.setAccessible(true);
		} catch (Exception e) {
			return null;
		}
		final String args[] = new String[argv.length - 1];
		System.arraycopy(argv, 1, args, 0, args.length);

		ThreadGroup g = new ThreadGroup(argv[0]);
		Thread t = new Thread(g, new Runnable() {
			public void run()
			{
				try {
					main.invoke(null, new Object[] { args });
				} catch (InvocationTargetException e) {
					Thread.currentThread().getThreadGroup().uncaughtException(Thread.currentThread(), e.getCause());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}, "main");
		t.setDaemon(false);
		t.start();
		synchronized (Agent.class) {
			group = g;
			Agent.class.notifyAll();
		}
		return g;
	}

	static long totalMemory()
	{
		return Runtime.getRuntime().totalMemory();
	}

	static long freeMemory()
	{
		return Runtime.getRuntime().freeMemory();
	}

	static void gc()
	{
		System.gc();
	}

	// what RemoteThread.stop throws into a thread

	static ThreadDeath threadDeath()
	{
		return new ThreadDeath();
	}
}
