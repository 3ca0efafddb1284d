package com.belretec.java1jdb;

//
// Command to add a Monitor (or list all monitors if no 
// command is specified).
//
class Monitor extends Command {
	
	//
	// Monitor identifcation number.
	//
	private int _id = -1;
	
	//
	// Monitor name.
	//
	private String _text;
	
	//
	// Command to be monitored.
	//
	private Command _cmd;
	
	//
	// Constructor.
	//
	Monitor() throws Exception {
		
		if (Global.lexer.getNextToken() != null) {
			// Ids are handed out only when a command follows, so a bare listing request keeps -1
			// and uses no number.
			_id = _ID++;
			// The name is the raw input line minus its first eight characters, not the parsed
			// token.
			_text = Global.lexer.input.substring(8);
			_cmd  = Global.commander.getCommand(Global.lexer.curString);
		}
	}
	
	//
	// Monitor ID number counter.
	//
	static int _ID = 1;
	
	//
	// Constructor.
	//
	Monitor(int id) {
		_id = id;
	}
	
	//
	// Return true if this Monitor us equal
	// to the Object 'o'.
	//
	public boolean equals(Object o) {
		
		if (this == o)
			return true;
		if (o == null || !(o instanceof Monitor))
			return false;
		Monitor m = (Monitor)o;
		// Equality rests on the id alone, so a Monitor(int) built from an id matches the stored
		// monitor in removeMonitor.
		if (_id != m._id)
			return false;
		return true;
	}
	
	//
	// Add a Monitor or list all monitors if no
	// command is specified.
	//
	void doIt() throws Exception {
		
		if (_cmd == null)
			Global.monitorManager.monitorAll();
		else
			Global.monitorManager.addMonitor(this);
	}
	
	//
	// Remove a Monitor or list all monitors if no
	// command is specified.
	//
	void undoIt() throws Exception {
		
		if (_cmd == null)
			Global.monitorManager.monitorAll();
		else
			Global.monitorManager.removeMonitor(this);
	}
	
	//
	// Get the Monitor ID.
	//
	int getId() {
		return _id;
	}
	
	//
	// Get the Name parameter, which is actually simply
	// the rest of the command line typed at the prompt
	// when this Monitor was created.
	//
	String getName() {
		
		if (_text != null)
			return _text;
		return "";
	}
	
	//
	// Return a String for this Monitor.
	//
	public String toString() {
		
		if (_text != null)
			return _id + ": " + _text;
		// Without text this returns null, so info() checks _text first.
		return null;
	}
	
	//
	// Execute the Command associated with this Monitor.
	// Any exception is reported as an evaluation error ...
	//
	void monitor() throws Exception {
		
		if (_cmd != null) {
			try {
				Utils.print(_id + ": ");
				_cmd.doIt();
				
			} catch (Exception e) {
				Utils.println("error during evaluation");
			}
		}
	}
	
	//
	// Print info for this Monitor.
	//
	void info() {
		
		if (_text != null)
			Utils.println(toString());
	}
}
