/*
 * Parses and runs both the stop/break and the clear commands, which the stop flag tells apart. The
 * lexer constructor accepts these forms: "at <class or file> <line>", "in <class>.<method>",
 * "all", or, for clear only, a breakpoint id. The at and in forms may be followed by "disabled".
 * doIt sets or clears the breakpoint on the remote class and resynchronises the shared breakpoint
 * list. It records success in done, so undoIt can run the opposite command on the same target.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteField;

class BreakOrClear extends Command{
  private String className;
  private String methodName;
  private int id;
  /**
   * -1 marks a method breakpoint; any other value selects the line path in doIt and undoIt.
   */
  private int line=-1;
  /**
   * Set only when doIt reaches its end, so undoIt skips commands that failed, only listed
   * breakpoints or cleared all.
   */
  private boolean done;
  private boolean stop;
  private boolean disable=false;

  BreakOrClear (boolean stop) 
    throws SyntaxException, Exception{
    this.stop=stop;
    // no arguments: className==null => print BPList
    if (Global.lexer.getNextToken()==null) return; 
    // Any break out of this block falls through to the syntax error below; each accepted form
    // returns instead.
    parse_break: {
    if (Global.lexer.curString.equals("at")){
      if (Global.lexer.getNextToken()==null) 
	break parse_break;	
      className=Global.lexer.curString;
      if ((Global.lexer.getNextToken()==null) || 
	  !Global.lexer.tokenIsInt())
	break parse_break;
      line=Global.lexer.getCurInt();
      // a file name is mapped to the class at that line
      if (Utils.isLegalFileName(className)){
	RemoteClass theClass=Global.getClassAt(className,line);
	if (theClass==null)
	  throw new SyntaxException("same command with legal "+
				    "java file name (illegal "+
				    "file name: "+className+")");
	className=theClass.getName();
      }
      else
	if (!Utils.isLegalClassName(className))
	  throw new SyntaxException("same command with legal "+
				    "java class name (illegal "+
				    "class name: "+className+")");
      // A trailing "disabled" makes doIt disable the breakpoint right after setting it; any other
      // trailing token is ignored.
      if (Global.lexer.getNextToken()!=null){
	if (Global.lexer.curString.equals("disabled")){
	  disable=true;
	}  
      }
      return;
    } 
    else{ // check for in <classname>.<method name>
      if (Global.lexer.curString.equals("in")){
	if (Global.lexer.getNextToken()==null) break parse_break;
	// got classname.methodname, find seperator . from behind
	int sepPos=Global.lexer.curString.length()-1;
	while ((sepPos>0) && 
	       (Global.lexer.curString.charAt(sepPos)!='.'))
	  sepPos--;
	// With no dot, or only a dot at index 0, the scan stops at 0 and ends in the syntax error; "in
	// a.b.C.run" gives class a.b.C and method run.
	if (sepPos>0){
	  className=Global.lexer.curString.substring(0,sepPos);
	  methodName=Global.lexer.curString.substring(sepPos+1);
	  if (!Utils.isLegalClassName(className))
	    throw new SyntaxException("same command with legal "+
				      "java class name (illegal "+
				      "class name: "+className+")");
	  // parse for disabled option
	  if (Global.lexer.getNextToken()!=null){
	    if (Global.lexer.curString.equals("disabled")){
	      disable=true;
	    }  
	  }
	  return;
	}
      } 
      else
	if (Global.lexer.curString.equals("all")){
	  // The sentinel name all makes doIt clear every breakpoint; this form is accepted for both
	  // stop and clear.
	  className="all";
	  return;
	}
	else
	  if ((stop)||(!Global.lexer.tokenIsInt()))
	    break parse_break;
	  else{
	    // Stop commands never reach here. Clear takes the id, and id 0 leaves className null, so
	    // doIt lists the breakpoints.
	    id=Global.lexer.getCurInt();
	    if (id!=0){
	      BreakPoint bp=Global.breakPointHolder.getBreakPoint(id);
	      if (bp==null)
		throw new SyntaxException("same command with legal "+
					  "breakpoint id");
	      // The target is copied from the listed breakpoint, so doIt clears it like a named one;
	      // the breakpoint is enabled first.
	      className=bp.className;
	      methodName=bp.methodName;
	      line=bp.lineNumber;
	      bp.enable(true);
	    }
	    return;
	  } 
    }
    } // parse_break
    // Syntax error!
    className=null;
    if (stop)
      throw new SyntaxException("stop <class id>:<line> or "+
				"stop <class id>.<method>");
    else
      throw new SyntaxException("clear <breakpoint id>");
  }

  /**
   * Builds a method target without touching the lexer; undoIt uses it to replay the opposite
   * command.
   */
  BreakOrClear (boolean stop,String className,
		String methodName) throws SyntaxException{
    this.stop=stop;
    this.className=className;
    if (!Utils.isLegalClassName(this.className))
      throw new SyntaxException("same command with legal "+
				"java class name (illegal "+
				"class name: "+this.className+")");
    this.methodName=methodName;
  }

  BreakOrClear (boolean stop,String className,
		int lineNumber)  throws SyntaxException{
    this.stop=stop;
    this.className=className;
    if (!Utils.isLegalClassName(this.className))
      throw new SyntaxException("same command with legal "+
				"java class name (illegal "+
				"class name: "+this.className+")");
    this.line=lineNumber;
  }

  void doIt() throws Exception{
    done=false;
    // no className => print breakpont list
    if (className==null) {
      new ListBreakpoints().doIt();
      return;
    }
    if (className.equals("all")) { //clear all
      Global.breakPointHolder.clearAll();
      return;
    }
    // Each remote call below returns an empty string on success and error text otherwise.
    RemoteClass rc=Utils.findClass(className);
    if (rc==null){
      Utils.println("invalid class name: "+className);
      return;
    }  
    String res="";
    if (line!=-1){ // line breakpoint
      if (stop){
	res=rc.setBreakpointLine(line);
	String fileName=rc.getSourceFileName();
	if (res.length()==0) Utils.println("Set breakpoint "+fileName+":"+line+".");
      }
      else{
	res=rc.clearBreakpointLine(line);
      }
      if (res.length()>0){ // error message returned
	Utils.println(res);
	return;
      }
      // Resynchronises the holder with the debuggee, so the new entry exists before it is looked
      // up for disabling.
      Global.breakPointHolder.updateBreakPoints();
      if (stop && disable){
	BreakPoint bp=
	  Global.breakPointHolder.getBreakPointAt(className,line);
	if (bp!=null) bp.enable(false);
      }
    }
    else{ // method breakpoint
      RemoteField rf=null;
      try{
	// An unknown method prints a message and leaves done false.
	rf=rc.getMethod(methodName);
      } 
      catch (NoSuchMethodException e){
	Utils.println("invalid method name: "+className+
		      "."+methodName);
	return;
      }
      if (stop){
	res=rc.setBreakpointMethod(rf);
	String fileName=rc.getSourceFileName();
	if (res.length()==0) Utils.println("Set breakpoint "+fileName+".");
      }
      else
	res=rc.clearBreakpointMethod(rf);
      if (res.length()>0){ // error message returned
	Utils.println(res);
	return;
      }
      // Passing the method name tags the first newly found breakpoint with it, which lets
      // getBreakPointIn find it next.
      Global.breakPointHolder.updateBreakPoints(methodName);
      if (stop && disable){
	BreakPoint bp=
	  Global.breakPointHolder.getBreakPointIn(className,
						  methodName);
	if (bp!=null) bp.enable(false); 
      }
    } // method breakpoint
    done=true;
  }

  /**
   * Replays the opposite command on the same target: undoing a break clears it, and undoing a
   * clear sets it again.
   */
  void undoIt() throws Exception{
    BreakOrClear c;
    if (!done) return;
    if (line!=-1)
      c=new BreakOrClear(!stop,className,line);
    else
      c=new BreakOrClear(!stop,className,methodName);
    c.doIt();
  }
}
