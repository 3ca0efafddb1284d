/*
 * This project's replacement of sun.tools.debug.RemoteThread (the JDK 1.x remote-debugging API)
 * over JDI: a thread of the debuggee, with the frame that the debugger's commands look at.
 */
package sun.tools.debug;

import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.request.StepRequest;

public class RemoteThread extends RemoteObject
{
	int frameIndex = 0;		// the current frame, 0 the top one
	private String name;

	RemoteThread(RemoteDebugger debugger, ThreadReference ref)
	{
		super(debugger, ref);
	}

	ThreadReference thread()
	{
		return (ThreadReference)value;
	}

	public String getName()
	{
		try {
			name = thread().name();
		} catch (ObjectCollectedException e) {}	// a thread that ended keeps its last name
		return name;
	}

	public String getStatus()
	{
		ThreadReference t = thread();
		if (t.isAtBreakpoint())
			return "at breakpoint";
		if (t.isSuspended())
			return "suspended";
		switch (t.status()) {
		case ThreadReference.THREAD_STATUS_RUNNING:
			return "running";
		case ThreadReference.THREAD_STATUS_SLEEPING:
			return "sleeping";
		case ThreadReference.THREAD_STATUS_WAIT:
			return "waiting";
		case ThreadReference.THREAD_STATUS_MONITOR:
			return "waiting on monitor";
		case ThreadReference.THREAD_STATUS_ZOMBIE:
			return "zombie";
		case ThreadReference.THREAD_STATUS_NOT_STARTED:
			return "not started";
		}
		return "unknown";
	}

	public void suspend()
	{
		thread().suspend();
	}

	public void resume()
	{
		thread().resume();
		if (!thread().isSuspended())
			debugger.stopped.removeElement(thread());
	}

	public boolean isSuspended()
	{
		return thread().isSuspended();
	}

	// ends the thread

	public void stop() throws Exception
	{
		debugger.kill(thread());
	}

	// its frames, top first, none when it has ended; a running thread is held while they are read

	public RemoteStackFrame[] dumpStack() throws Exception
	{
		ThreadReference t = thread();
		boolean running = !t.isSuspended();
		if (running)
			t.suspend();
		try {
			List frames = t.frames();
			RemoteStackFrame result[] = new RemoteStackFrame[frames.size()];
			for (int i = 0; i < result.length; i++)
				result[i] = frame(((StackFrame)frames.get(i)));
			return result;
		} catch (IncompatibleThreadStateException e) {
			return new RemoteStackFrame[0];
		} finally {
			if (running)
				t.resume();
		}
	}

	private RemoteStackFrame frame(StackFrame f)
	{
		return new RemoteStackFrame(debugger.getClass(f.location().declaringType()), f.location());
	}

	public RemoteStackFrame getCurrentFrame() throws Exception
	{
		return frame(currentFrame());
	}

	private StackFrame currentFrame() throws Exception
	{
		return thread().frame(frameIndex);
	}

	public int getCurrentFrameIndex()
	{
		return frameIndex;
	}

	// IllegalAccessError when the thread is not suspended, ArrayIndexOutOfBoundsException past either end

	public void setCurrentFrameIndex(int index) throws Exception
	{
		if (!thread().isSuspended())
			throw new IllegalAccessError("thread not suspended");
		if (index < 0 || index >= thread().frameCount())
			throw new ArrayIndexOutOfBoundsException(index);
		frameIndex = index;
	}

	public void resetCurrentFrameIndex()
	{
		frameIndex = 0;
	}

	// towards the callers

	public void up(int n) throws Exception
	{
		setCurrentFrameIndex(frameIndex + n);
	}

	public void down(int n) throws Exception
	{
		setCurrentFrameIndex(frameIndex - n);
	}

	// each step ends with callback.breakpointEvent for this thread

	public void step(boolean line) throws Exception
	{
		debugger.step(thread(), line ? StepRequest.STEP_LINE : StepRequest.STEP_MIN, StepRequest.STEP_INTO);
	}

	public void next() throws Exception
	{
		debugger.step(thread(), StepRequest.STEP_LINE, StepRequest.STEP_OVER);
	}

	public void stepOut() throws Exception
	{
		debugger.step(thread(), StepRequest.STEP_LINE, StepRequest.STEP_OUT);
	}

	// the variables of the current frame; null when the class has no variable information

	public RemoteStackVariable[] getStackVariables() throws Exception
	{
		StackFrame f = currentFrame();
		List vars;
		try {
			vars = f.location().method().variables();
		} catch (AbsentInformationException e) {
			return null;
		}
		RemoteStackVariable result[] = new RemoteStackVariable[vars.size()];
		for (int i = 0; i < result.length; i++) {
			LocalVariable v = (LocalVariable)vars.get(i);
			boolean visible = v.isVisible(f);
			result[i] = new RemoteStackVariable(v.name(), v.typeName(), v.isArgument(), visible,
							    visible ? debugger.wrap(f.getValue(v)) : null);
		}
		return result;
	}

	// a variable of the current frame by name, one in scope first; "this" too; null when none

	public RemoteStackVariable getStackVariable(String name) throws Exception
	{
		if (name.equals("this")) {
			ObjectReference o = currentFrame().thisObject();
			if (o == null)
				return null;
			return new RemoteStackVariable(name, o.referenceType().name(), false, true, debugger.wrap(o));
		}
		RemoteStackVariable vars[] = getStackVariables();
		RemoteStackVariable found = null;
		for (int i = 0; vars != null && i < vars.length; i++)
			if (vars[i].getName().equals(name) && (found == null || vars[i].inScope()))
				found = vars[i];
		return found;
	}
}
