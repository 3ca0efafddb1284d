/*
 * Handles the catch command. With no argument it prints the exception classes the debuggee
 * currently catches; otherwise it looks up the named class and asks it to catch exceptions. undoIt
 * runs the ignore command on the same name.
 */
package com.belretec.java1jdb;

import sun.tools.debug.RemoteClass;

class CatchException extends Command{
  protected String exceptionName;
  CatchException(){
    if (Global.lexer.getNextToken()!=null)
      exceptionName=Global.lexer.curString;
    else
      exceptionName=null;
  }
  protected boolean ignore=false;
  CatchException(String exceptionName){
    this.exceptionName=exceptionName;
  }
  void doIt() throws Exception{
    RemoteClass rc;
    if (exceptionName==null){
      String m[]=Global.debugged.getExceptionCatchList();
      int i;
      for (i=0;i<m.length;i++)
	Global.out.print("  "+m[i]);
      // i equals the list length here, so 0 means an empty catch list.
      if (i>0)
	Utils.println("");
      else
	Utils.println("no exceptions caught");
      return;
    }
    if ((rc=Utils.findClass(exceptionName))!=null) {
      changeCatchState(rc);
      return;
    }
    Utils.println("invalid exception name: "+exceptionName);
  }
  void undoIt() throws Exception{
    if (exceptionName!=null)
      (new IgnoreException(exceptionName)).doIt();
  }
  void changeCatchState(RemoteClass rc) throws Exception{
    rc.catchExceptions();
  }
}
