package com.belretec.java1jdb;

import java.util.Vector;

import sun.tools.debug.RemoteClass;

//
// This class holds the list of breakpoints
//
class BreakPointHolder{
  Vector bpList = new Vector();
  private String nextMethodName;
  //
  // Get setted breakpoints from debugged object. The first new
  // breakpoint found is recorded as set in methodName.
  //
  void updateBreakPoints(String methodName) throws Exception{
    nextMethodName=methodName;
    updateBreakPoints();
    nextMethodName=null;
  }
  //
  // Get setted breakpoints from debugged object.
  //
  void updateBreakPoints()  throws Exception{
    String brp[];
    Vector newBPList=new Vector();
    brp=Global.debugged.listBreakpoints();
    if (brp.length>0){
      // have breakpoints now, loop thru vector
      for (int i=0; i<brp.length; i++){
	// Splits at the last colon, so "pkg.Foo:42" gives class "pkg.Foo" and line 42. A line part
	// that isn't a number leaves num at 0.
	int pos=Utils.rindex(brp[i],':');
	String classname=brp[i].substring(0,pos);
	String lineNumber=brp[i].substring(pos+1);
	int num=0;
	try{
	  num=Integer.valueOf(lineNumber);
	}catch (NumberFormatException e){
	}
	int bpIndex=indexOfBreakPoint(classname,num);
	if (bpIndex==-1){
	  // a new breakpoint, add to list, 
	  // it is extracted from RemoteDebugger
	  BreakPoint bp=
	    new BreakPoint(num, classname, nextMethodName);
	  newBPList.addElement(bp);
	  nextMethodName=null;
	} else{
	  // lineNumber has still a breakpoint, copy it to
	  // the new list, remove it from old list
	  newBPList.addElement(bpList.elementAt(bpIndex));
	  // A match is removed from the old list, so what remains afterwards was not reported by the
	  // debuggee.
	  bpList.removeElementAt(bpIndex);
	}
      } // for
      // all breakpoints in the old list not still in the new list
      // are to be removed from the breakpoint list 
      for (int i=bpList.size();i>0;i--){
	BreakPoint bp=(BreakPoint)bpList.elementAt(i-1);
	if (bp.isEnabled()){
	  // it is an enabled and not active breakpoint
	  // forget it
	  Utils.println("Removed breakpoint #"+bp.number);
	  continue;
	}
	else
	  // it is a disabled breakpoint, keep it
	  newBPList.addElement(bp);
      } // for all existing old breakpoints
    } else
      if (bpList.size()>0){
	for (int i=bpList.size();i>0;i--){
	  BreakPoint bp=(BreakPoint)bpList.elementAt(i-1);
	  if (bp.isEnabled()){
	    // it is an enabled and not active breakpoint
	    // forget it
	    Utils.println("Removed breakpoint #"+bp.number);
	    continue;
	  } else
	    // it is a disabled breakpoint, keep it
	    newBPList.addElement(bp);
	} // all breakpoints removed (if their enabled)
      } 
    bpList=newBPList;
  }
  void printBPList() {
    int i, size = bpList.size();
    BreakPoint bp;
    if (size != 0) {
	for (i = 0; i < size; ++i) {
	    bp = (BreakPoint)bpList.elementAt(i);
	    bp.print();
	}
	return;
    }
    Utils.println("No breakpoints set.");
  }

  /**
   * Searches from the end and returns the index of the last match, or -1.
   */
  int indexOfBreakPoint(String className, int lineNumber){
    BreakPoint cur;
    for (int i=bpList.size();i>0;i--){
      cur=(BreakPoint)bpList.elementAt(i-1);
      if ((cur.className.equals(className)) && 
	  (cur.lineNumber==lineNumber))
	return i-1;	
    }
    return -1;
  }
  BreakPoint getBreakPoint(int number){
    for (int i=0,bpSize=bpList.size(); i<bpSize; i++){
      BreakPoint bp=(BreakPoint)bpList.elementAt(i);
      if (bp.number==number)
	return bp;
    }
    return null;	
  }
  //
  // get breakpoint on className at lineNumber
  //
  BreakPoint getBreakPointAt(String className,int lineNumber){
    for (int i=0,bpSize=bpList.size(); i<bpSize; i++){
      BreakPoint bp=(BreakPoint)bpList.elementAt(i);
      if ((bp.lineNumber==lineNumber) && 
	  (bp.className.equals(className)))
	return bp;
    }
    return null;	
  }
  //
  // get breakpoint on className in methodName
  //
  BreakPoint getBreakPointIn(String className,String methodName){
    for (int i=0,bpSize=bpList.size(); i<bpSize; i++){
      BreakPoint bp=(BreakPoint)bpList.elementAt(i);
      // line breakpoints have no method name
      if ((bp.className.equals(className))&&
	  (bp.methodName!=null)&&
	  (bp.methodName.equals(methodName)))
	return bp;
    }
    return null;
  }
  /**
   * Empties the local list before the remote clearing. Any exception while clearing remotely is
   * swallowed, and the remaining entries are skipped.
   */
  void clearAll(){
    RemoteClass rc;
    bpList.removeAllElements();
    Utils.println("Removing all breakpoints");
    try{
      String brp[]=Global.debugged.listBreakpoints();
      for (int i=0; i<brp.length; i++){
	int lastIndex=brp[i].lastIndexOf(':');
	rc=Utils.findClass(brp[i].substring(0,lastIndex));
	if (rc!=null)
	  rc.clearBreakpointLine
	    (Integer.parseInt(brp[i].substring(lastIndex+1)));
      } 
    }
    catch (Exception E){
    }
  }
}
