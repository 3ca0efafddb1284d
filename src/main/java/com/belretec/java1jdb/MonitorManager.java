package com.belretec.java1jdb;

import java.util.Vector;

//
// This class maintains all monitors which belongs
// to a sniff/jdb session.
//
class MonitorManager {
	
	//
	// Store all Monitors in a Vector ...
	//
	private Vector list = new Vector();
	
	//
	// Add a Monitor.
	//
	void addMonitor(Monitor monitor) {
		
		// A null monitor is ignored without a message.
		if (monitor != null) {
			list.addElement(monitor);
			Utils.println("Monitoring " + monitor);
		}
	}
	
	//
	// Remove a Monitor.
	//
	void removeMonitor(Monitor monitor) {
		
		Monitor m = null;
		int     i;
		// Only the first monitor with an equal id is removed; if none matches, the list stays as
		// it was and nothing is printed.
		for (i = 0; i < list.size(); i++) {
			m = (Monitor)list.elementAt(i);
			if (m.equals(monitor)) {
				list.removeElementAt(i);
				Utils.println("Unmonitoring " + m);
				return;
			}
		}
	}
	
	//
	// Execute the Command associated with a Monitor.
	//
	void monitorAll() throws Exception {
		
		// Runs in insertion order.
		for (int i = 0; i < list.size(); i++)
			((Monitor)list.elementAt(i)).monitor();
	}
	
	//
	// List info for all Monitors.
	//
	void monitorInfo() {
		
		if (list.size() == 0) {
			Utils.println("No monitors.");
			
		} else {
			Utils.println("Monitors:");
			for (int i = 0; i < list.size(); i++) {
				((Monitor)list.elementAt(i)).info();
			}
		}
	}
}
