/*
 * Records one breakpoint known to the debugger: its number, class, source file, line or method,
 * and whether it is enabled. enable sets or clears the breakpoint in the remote class. It changes
 * the local state only when the remote call reports success with an empty string.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteField;

class BreakPoint{
  int number;
  int lineNumber;
  String fileName;
  String className;
  String methodName;
  private RemoteClass remoteClass;
  private boolean enabled=false;
  /**
   * Shared counter: each constructed breakpoint takes the next number, starting at 1, even when
   * the class lookup then throws.
   */
  static int BreakPointCount=1;
  BreakPoint(int lineNumber,String className,String methodName) 
    throws RunTimeException, Exception{
    number=BreakPointCount++;
    this.lineNumber=lineNumber;
    this.className=className;
    this.methodName=methodName;
    remoteClass=Utils.findClass(this.className);
    if (remoteClass==null) 
      throw new RunTimeException("invalid class name: "+
				 this.className);
    this.fileName=remoteClass.getSourceFileName();
    enabled=true;
  }
  /**
   * Uses file:line whenever the source file name is known, even for method breakpoints.
   */
  String getId(){
    if (fileName!=null)
      return fileName+":"+lineNumber;
    else
      return className+"."+methodName;
  }
  boolean isEnabled(){
    return enabled;
  }
  // enable / disable breakpoint
  boolean enable(boolean enabled) throws Exception{
    // Asking for the current state returns true without a remote call.
    boolean res= enabled==this.enabled;
    if (res || (remoteClass==null)) return res;
    // A line number of 0 marks a method breakpoint; with no method name either, res stays false
    // and nothing changes.
    if (lineNumber!=0){
      if (enabled) 
	res=(remoteClass.setBreakpointLine(lineNumber).equals(""));
      else
	res=(remoteClass.clearBreakpointLine(lineNumber).equals(""));
    }
    else
      if (methodName!=null){
	RemoteField rf=null;
	try{
	  rf=remoteClass.getMethod(methodName);
	  if (enabled)
	    res=(remoteClass.setBreakpointMethod(rf).equals(""));
	  else
	    res=(remoteClass.clearBreakpointMethod(rf).equals(""));
	} 
	catch (NoSuchMethodException e){
	  Utils.println("invalid method name: "+className+"."+
			methodName);
	  res=false;
	} // try
      } // else
    if (res){
      this.enabled=enabled;
      if (enabled)
	Utils.println("Enabled breakpoint #"+number);
      else
	Utils.println("Disabled breakpoint #"+number);
    }
    return res;
  } // func
  void print(){
    StringBuffer b=new StringBuffer(80);
    b.append("\tbreakpoint #");
    b.append(number);
    b.append(" ");
    b.append(getId());
    b.append(" ");
    b.append(className);
    b.append(enabled?" enabled":" disabled");
    Utils.println(b.toString());
  } // proc print
}
