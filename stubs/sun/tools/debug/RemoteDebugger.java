/*
 * This project's replacement of sun.tools.debug.RemoteDebugger (the JDK 1.x remote-debugging API)
 * over JDI (module jdk.jdi): it launches a debuggee VM, or attaches to one, and drives it.
 *
 * Every debuggee runs sun.tools.debug.Agent as its main. Launched, the VM gets the debugger's
 * javaArgs as VM options, and the agent comes on the boot class path, so the program keeps the
 * user's class path. Attached, the "password" is the debuggee's JDWP port: the debuggee was started
 * as java -agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=localhost:PORT
 * -cp APP:sniffjdb.jar sun.tools.debug.Agent Class args.
 * The agent's thread is held at a breakpoint, and class loading, run, memory and gc are invoked
 * through it. Events reach the DebuggerCallback from a daemon thread of this class.
 */
package sun.tools.debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.ThreadStartEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.StepRequest;

public class RemoteDebugger implements Runnable
{
	// code that steps, traces and itraces pass over
	static final String EXCLUDED[] = { "java.*", "javax.*", "sun.*", "com.sun.*", "jdk.*" };

	VirtualMachine vm;
	ThreadReference agentThread = null;		// held at Agent.hold, left out of every listing
	private ThreadGroupReference agentGroup;	// the program's groups lie below it
	private ClassType agentClass;
	private BreakpointRequest holdRequest;
	private Process process = null;			// the VM launched, null when attached
	private DebuggerCallback callback;
	private boolean verbose;
	private volatile boolean closed = false;
	private boolean dead = false;

	Vector stopped = new Vector();			// threads suspended by a stop event
	private Vector killed = new Vector();		// threads ended by stop
	private Vector programThreads = new Vector();
	private Vector consoles = new Vector();		// the threads that copy the debuggee's output
	private Hashtable threads = new Hashtable();	// ThreadReference -> RemoteThread
	private Hashtable classes = new Hashtable();	// ReferenceType -> RemoteClass
	private Hashtable catches = new Hashtable();	// exception class name -> ExceptionRequest
	private MethodEntryRequest traceRequest = null;
	private Vector itraceRequests = null;		// not null while itrace is on

	// launches a new VM with javaArgs as its VM options

	public RemoteDebugger(String javaArgs, DebuggerCallback callback, boolean verbose) throws Exception
	{
		this.callback = callback;
		this.verbose = verbose;
		LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
		Map args = connector.defaultArguments();
		String agentPath = new File(Agent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		((Connector.Argument)args.get("main")).setValue(Agent.class.getName());
		((Connector.Argument)args.get("options")).setValue(vmOptions(javaArgs) + "-Xbootclasspath/a:" + agentPath);
		vm = connector.launch(args);
		process = vm.process();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run()
			{
				process.destroy();
			}
		});
		console(process.getInputStream());
		console(process.getErrorStream());

		ClassPrepareRequest r = vm.eventRequestManager().createClassPrepareRequest();
		r.addClassFilter(Agent.class.getName());
		r.enable();
		start();
	}

	// attaches to the debuggee at host, whose JDWP port is password

	public RemoteDebugger(String host, String password, DebuggerCallback callback, boolean verbose) throws Exception
	{
		this.callback = callback;
		this.verbose = verbose;
		AttachingConnector connector = null;
		List connectors = Bootstrap.virtualMachineManager().attachingConnectors();
		for (int i = 0; i < connectors.size(); i++)
			if (((Connector)connectors.get(i)).name().equals("com.sun.jdi.SocketAttach"))
				connector = (AttachingConnector)connectors.get(i);
		Map args = connector.defaultArguments();
		((Connector.Argument)args.get("hostname")).setValue(host);
		((Connector.Argument)args.get("port")).setValue(password);
		vm = connector.attach(args);

		List agents = vm.classesByName(Agent.class.getName());
		if (agents.isEmpty()) {
			vm.dispose();
			throw new Exception("no " + Agent.class.getName() + " runs at " + host + ":" + password);
		}
		hold((ReferenceType)agents.get(0));
		start();
	}

	// the JDK 1.x VM options that current VMs refuse are translated or left out

	private static String vmOptions(String javaArgs)
	{
		StringBuffer b = new StringBuffer();
		StringTokenizer st = new StringTokenizer(javaArgs);
		while (st.hasMoreTokens()) {
			String o = st.nextToken();
			if (o.equals("-v"))
				o = "-verbose";
			else if (o.equals("-prof") || o.startsWith("-oss"))
				continue;
			b.append(o + " ");
		}
		return b.toString();
	}

	private void console(final InputStream in)
	{
		Thread t = new Thread("sniffjdb console") {
			public void run()
			{
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(in));
					for (String s = r.readLine(); s != null; s = r.readLine())
						callback.printToConsole(s);
				} catch (Exception e) {}
			}
		};
		t.setDaemon(true);
		t.start();
		consoles.addElement(t);
	}

	// sets the breakpoint that holds the agent's thread

	private void hold(ReferenceType agent)
	{
		agentClass = (ClassType)agent;
		holdRequest = vm.eventRequestManager().createBreakpointRequest(
			((Method)agent.methodsByName("hold").get(0)).location());
		holdRequest.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		holdRequest.enable();
	}

	// starts the event thread and waits until the agent's thread is held

	private void start() throws Exception
	{
		EventRequest r = vm.eventRequestManager().createThreadStartRequest();
		r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		r.enable();
		r = vm.eventRequestManager().createThreadDeathRequest();
		r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		r.enable();
		Thread t = new Thread(this, "sniffjdb events");
		t.setDaemon(true);
		t.start();

		synchronized (this) {
			while (agentThread == null && !dead)
				wait();
		}
		if (agentThread == null)
			throw new Exception("the debuggee VM ended");
		agentGroup = agentThread.threadGroup();
		List all = vm.allThreads();
		for (int i = 0; i < all.size(); i++)
			if (isProgram((ThreadReference)all.get(i)))
				programThreads.addElement(all.get(i));
	}

	// a thread of a group below the agent's, where the program runs

	private boolean isProgram(ThreadReference t)
	{
		ThreadGroupReference g = t.threadGroup();
		if (g == null || g.equals(agentGroup))
			return false;
		while (g != null && !g.equals(agentGroup))
			g = g.parent();
		return g != null;
	}

	// the event thread

	public void run()
	{
		try {
			while (true) {
				EventSet set = vm.eventQueue().remove();
				boolean held = false;
				try {
					held = handle(set);
				} catch (VMDisconnectedException e) {
					throw e;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!held)
					set.resume();
			}
		} catch (VMDisconnectedException e) {
		} catch (InterruptedException e) {
		}
		synchronized (this) {
			dead = true;
			notifyAll();
		}
		if (closed)
			return;
		try {
			for (int i = 0; i < consoles.size(); i++)
				((Thread)consoles.elementAt(i)).join(2000);
			callback.quitEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// true when the set's thread stays suspended

	private boolean handle(EventSet set) throws Exception
	{
		LocatableEvent stop = null;
		for (EventIterator it = set.eventIterator(); it.hasNext(); ) {
			Event e = it.nextEvent();
			if (verbose)
				System.out.println("JDI event: " + e);

			if (e instanceof ClassPrepareEvent) {
				hold(((ClassPrepareEvent)e).referenceType());
				e.request().disable();
			} else if (e instanceof ThreadStartEvent) {
				ThreadReference t = ((ThreadStartEvent)e).thread();
				if (isProgram(t)) {
					synchronized (programThreads) {
						programThreads.addElement(t);
						if (itraceRequests != null)
							itrace(t);
					}
					callback.threadCreateEvent(getThread(t));
				}
			} else if (e instanceof ThreadDeathEvent) {
				ThreadReference t = ((ThreadDeathEvent)e).thread();
				if (programThreads.removeElement(t)) {
					if (killed.removeElement(t))
						callback.threadDeathEvent(getThread(t));
					else
						callback.threadExitEvent(getThread(t));
				}
				threads.remove(t);
				stopped.removeElement(t);
			} else if (e instanceof LocatableEvent) {
				LocatableEvent l = (LocatableEvent)e;
				ThreadReference t = l.thread();
				if (e.request() == holdRequest) {
					synchronized (this) {
						agentThread = t;
						notifyAll();
					}
					return true;
				}
				if (t.equals(agentThread))
					continue;
				String method = l.location().declaringType().name() + "." + l.location().method().name();
				if (e instanceof MethodEntryEvent) {
					if (programThreads.contains(t))
						callback.printToConsole("trace: " + t.name() + " entered " + method);
				} else if (e instanceof StepEvent && e.request().suspendPolicy() == EventRequest.SUSPEND_NONE) {
					callback.printToConsole("itrace: " + t.name() + " " + method + ", line=" +
						l.location().lineNumber() + ", bci=" + l.location().codeIndex());
				} else {
					if (e instanceof StepEvent)
						vm.eventRequestManager().deleteEventRequest(e.request());
					if (stop == null)
						stop = l;
				}
			}
		}
		if (stop == null)
			return false;

		// one stop a set, though a step may end at a breakpoint
		RemoteThread t = getThread(stop.thread());
		t.frameIndex = 0;
		if (!stopped.contains(stop.thread()))
			stopped.addElement(stop.thread());
		if (stop instanceof ExceptionEvent)
			callback.exceptionEvent(t, describe(((ExceptionEvent)stop).exception()));
		else
			callback.breakpointEvent(t);
		return true;
	}

	// e.g. "java.lang.ArithmeticException: / by zero"

	private String describe(ObjectReference exception)
	{
		String s = exception.referenceType().name();
		Field f = exception.referenceType().fieldByName("detailMessage");
		Value message = f == null ? null : exception.getValue(f);
		if (message instanceof StringReference)
			s += ": " + ((StringReference)message).value();
		return s;
	}

	// invokes a static method of the agent through its held thread

	private synchronized Value invoke(String method, Value arg) throws Exception
	{
		List args = new Vector();
		if (arg != null)
			args.add(arg);
		return agentClass.invokeMethod(agentThread, (Method)agentClass.methodsByName(method).get(0),
					       args, ClassType.INVOKE_SINGLE_THREADED);
	}

	RemoteValue wrap(Value v)
	{
		if (v instanceof StringReference)
			return new RemoteString(this, (StringReference)v);
		if (v instanceof ArrayReference)
			return new RemoteArray(this, (ArrayReference)v);
		if (v instanceof ThreadReference)
			return getThread((ThreadReference)v);
		if (v instanceof ThreadGroupReference)
			return new RemoteThreadGroup(this, (ThreadGroupReference)v);
		if (v instanceof ObjectReference)
			return new RemoteObject(this, (ObjectReference)v);
		return v == null ? null : new RemoteValue(v);
	}

	// one RemoteThread a thread, so that they can be compared

	RemoteThread getThread(ThreadReference t)
	{
		RemoteThread rt = (RemoteThread)threads.get(t);
		if (rt == null) {
			rt = new RemoteThread(this, t);
			threads.put(t, rt);
		}
		return rt;
	}

	RemoteClass getClass(ReferenceType type)
	{
		RemoteClass rc = (RemoteClass)classes.get(type);
		if (rc == null) {
			rc = new RemoteClass(this, type);
			classes.put(type, rc);
		}
		return rc;
	}

	// the loaded class, else loaded through the agent; null when there is no such class

	public RemoteClass findClass(String name) throws Exception
	{
		List loaded = vm.classesByName(name);
		for (int i = 0; i < loaded.size(); i++)
			if (((ReferenceType)loaded.get(i)).isPrepared())
				return getClass((ReferenceType)loaded.get(i));
		Value c = invoke("load", vm.mirrorOf(name));
		if (c == null)
			return null;
		return getClass(((ClassObjectReference)c).reflectedType());
	}

	public RemoteClass[] listClasses()
	{
		Vector v = new Vector();
		List all = vm.allClasses();
		for (int i = 0; i < all.size(); i++)
			if (((ReferenceType)all.get(i)).isPrepared())
				v.addElement(getClass((ReferenceType)all.get(i)));
		RemoteClass result[] = new RemoteClass[v.size()];
		v.copyInto(result);
		return result;
	}

	// with null every group, the top one first, in tree order; else every group below g

	public RemoteThreadGroup[] listThreadGroups(RemoteThreadGroup g)
	{
		Vector v = new Vector();
		addGroups(v, g == null ? vm.topLevelThreadGroups() : g.group().threadGroups());
		RemoteThreadGroup result[] = new RemoteThreadGroup[v.size()];
		v.copyInto(result);
		return result;
	}

	private void addGroups(Vector v, List groups)
	{
		for (int i = 0; i < groups.size(); i++) {
			ThreadGroupReference g = (ThreadGroupReference)groups.get(i);
			v.addElement(new RemoteThreadGroup(this, g));
			addGroups(v, g.threadGroups());
		}
	}

	// starts argv[0]'s main with argv[1..argc-1] in a new thread group; null when it has none

	public RemoteThreadGroup run(int argc, String argv[]) throws Exception
	{
		ArrayType type = (ArrayType)vm.classesByName("java.lang.String[]").get(0);
		ArrayReference array = type.newInstance(argc);
		array.disableCollection();
		for (int i = 0; i < argc; i++)
			array.setValue(i, vm.mirrorOf(argv[i]));
		ThreadGroupReference g = (ThreadGroupReference)invoke("launch", array);
		array.enableCollection();
		return g == null ? null : new RemoteThreadGroup(this, g);
	}

	public long totalMemory() throws Exception
	{
		return ((LongValue)invoke("totalMemory", null)).value();
	}

	public long freeMemory() throws Exception
	{
		return ((LongValue)invoke("freeMemory", null)).value();
	}

	public void gc(RemoteObject roots[]) throws Exception
	{
		invoke("gc", null);
	}

	void kill(ThreadReference t) throws Exception
	{
		killed.addElement(t);
		t.stop((ObjectReference)invoke("threadDeath", null));
		release(t);
	}

	// lets a thread run on, however often it was suspended

	private void release(ThreadReference t)
	{
		stopped.removeElement(t);
		getThread(t).frameIndex = 0;
		for (int n = t.suspendCount(); n > 0; n--)
			t.resume();
	}

	// resumes what the stops suspended

	public void cont()
	{
		Vector v = (Vector)stopped.clone();
		for (int i = 0; i < v.size(); i++)
			release((ThreadReference)v.elementAt(i));
	}

	void step(ThreadReference t, int size, int depth)
	{
		if (!t.isSuspended())
			throw new IllegalAccessError("thread not suspended");
		EventRequestManager m = vm.eventRequestManager();
		List steps = m.stepRequests();
		for (int i = 0; i < steps.size(); i++)
			if (((StepRequest)steps.get(i)).thread().equals(t))
				m.deleteEventRequest((StepRequest)steps.get(i));
		StepRequest r = m.createStepRequest(t, size, depth);
		for (int i = 0; i < EXCLUDED.length; i++)
			r.addClassExclusionFilter(EXCLUDED[i]);
		r.addCountFilter(1);
		r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		r.enable();
		release(t);
	}

	void setBreakpoint(Location location)
	{
		if (breakpointsAt(location.declaringType(), location.lineNumber()).size() > 0)
			return;
		BreakpointRequest r = vm.eventRequestManager().createBreakpointRequest(location);
		r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		r.enable();
	}

	private Vector breakpointsAt(ReferenceType type, int line)
	{
		Vector v = new Vector();
		List all = vm.eventRequestManager().breakpointRequests();
		for (int i = 0; i < all.size(); i++) {
			Location l = ((BreakpointRequest)all.get(i)).location();
			if (all.get(i) != holdRequest && l.declaringType().equals(type) && l.lineNumber() == line)
				v.addElement(all.get(i));
		}
		return v;
	}

	// false when there was none

	boolean clearBreakpoints(ReferenceType type, int line)
	{
		Vector v = breakpointsAt(type, line);
		vm.eventRequestManager().deleteEventRequests(v);
		return v.size() > 0;
	}

	// one "pkg.Class:line" for each breakpoint set

	public String[] listBreakpoints()
	{
		Vector v = new Vector();
		List all = vm.eventRequestManager().breakpointRequests();
		for (int i = 0; i < all.size(); i++) {
			Location l = ((BreakpointRequest)all.get(i)).location();
			if (all.get(i) != holdRequest)
				v.addElement(l.declaringType().name() + ":" + l.lineNumber());
		}
		String result[] = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	void catchExceptions(ReferenceType type, boolean on)
	{
		ExceptionRequest r = (ExceptionRequest)catches.remove(type.name());
		if (r != null)
			vm.eventRequestManager().deleteEventRequest(r);
		if (on) {
			r = vm.eventRequestManager().createExceptionRequest(type, true, true);
			r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
			r.enable();
			catches.put(type.name(), r);
		}
	}

	// the names of the exception classes caught

	public String[] getExceptionCatchList()
	{
		String result[] = new String[catches.size()];
		int i = 0;
		for (Enumeration e = catches.keys(); e.hasMoreElements(); )
			result[i++] = (String)e.nextElement();
		return result;
	}

	// reports each method that the program's threads enter

	public void trace(boolean on)
	{
		EventRequestManager m = vm.eventRequestManager();
		if (traceRequest != null)
			m.deleteEventRequest(traceRequest);
		traceRequest = null;
		if (on) {
			traceRequest = m.createMethodEntryRequest();
			for (int i = 0; i < EXCLUDED.length; i++)
				traceRequest.addClassExclusionFilter(EXCLUDED[i]);
			traceRequest.setSuspendPolicy(EventRequest.SUSPEND_NONE);
			traceRequest.enable();
		}
	}

	// reports each bytecode that the program's threads execute

	public void itrace(boolean on)
	{
		synchronized (programThreads) {
			if (itraceRequests != null)
				vm.eventRequestManager().deleteEventRequests(itraceRequests);
			itraceRequests = null;
			if (on) {
				itraceRequests = new Vector();
				for (int i = 0; i < programThreads.size(); i++)
					itrace((ThreadReference)programThreads.elementAt(i));
			}
		}
	}

	private void itrace(ThreadReference t)
	{
		StepRequest r = vm.eventRequestManager().createStepRequest(t, StepRequest.STEP_MIN, StepRequest.STEP_INTO);
		for (int i = 0; i < EXCLUDED.length; i++)
			r.addClassExclusionFilter(EXCLUDED[i]);
		r.setSuspendPolicy(EventRequest.SUSPEND_NONE);
		itraceRequests.addElement(r);
		try {
			r.enable();
		} catch (IllegalThreadStateException e) {}	// the thread has ended
	}

	// ends a VM that it launched; detaches from one it attached to, which runs on

	public void close()
	{
		closed = true;
		try {
			if (process != null)
				vm.exit(0);
			else
				vm.dispose();
		} catch (Exception e) {}
	}
}
