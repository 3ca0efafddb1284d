/*
 * This project's replacement of sun.tools.debug.DebuggerCallback (the JDK 1.x remote-debugging
 * API) over JDI: what RemoteDebugger reports to the debugger, from its event thread.
 */
package sun.tools.debug;

public interface DebuggerCallback
{
	void printToConsole(String s) throws Exception;				// a line of the debuggee's output or trace
	void breakpointEvent(RemoteThread t) throws Exception;		// t stopped at a breakpoint or a step
	void exceptionEvent(RemoteThread t, String s) throws Exception;	// t stopped where a caught exception is thrown
	void threadCreateEvent(RemoteThread t) throws Exception;		// a thread of the program started
	void threadExitEvent(RemoteThread t) throws Exception;		// a thread of the program ended normally
	void threadDeathEvent(RemoteThread t) throws Exception;		// a thread of the program ended by stop
	void quitEvent() throws Exception;							// the debuggee VM ended
}
