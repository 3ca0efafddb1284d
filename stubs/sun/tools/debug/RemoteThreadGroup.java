/*
 * This project's replacement of sun.tools.debug.RemoteThreadGroup (the JDK 1.x remote-debugging
 * API) over JDI: a thread group of the debuggee.
 */
package sun.tools.debug;

import java.util.List;
import java.util.Vector;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;

public class RemoteThreadGroup extends RemoteObject
{
	RemoteThreadGroup(RemoteDebugger debugger, ThreadGroupReference ref)
	{
		super(debugger, ref);
	}

	ThreadGroupReference group()
	{
		return (ThreadGroupReference)value;
	}

	public String getName()
	{
		return group().name();
	}

	// the group's own threads, and with recursive those of its subgroups too; never the agent's

	public RemoteThread[] listThreads(boolean recursive) throws Exception
	{
		Vector v = new Vector();
		addThreads(v, group(), recursive);
		RemoteThread result[] = new RemoteThread[v.size()];
		v.copyInto(result);
		return result;
	}

	private void addThreads(Vector v, ThreadGroupReference g, boolean recursive)
	{
		List threads = g.threads();
		for (int i = 0; i < threads.size(); i++)
			if (!threads.get(i).equals(debugger.agentThread))
				v.addElement(debugger.getThread((ThreadReference)threads.get(i)));
		if (recursive) {
			List groups = g.threadGroups();
			for (int i = 0; i < groups.size(); i++)
				addThreads(v, (ThreadGroupReference)groups.get(i), true);
		}
	}

	// stops each of its threads, those of its subgroups included

	public void stop() throws Exception
	{
		RemoteThread threads[] = listThreads(true);
		for (int i = 0; i < threads.length; i++)
			threads[i].stop();
	}
}
