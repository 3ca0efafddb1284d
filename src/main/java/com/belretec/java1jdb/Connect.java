/*
 * Switches the debugger to another host and password and restarts the remote debugger; the typed
 * form requires both values. doIt saves the previous values, so undoIt can restore them and
 * restart again.
 */
package com.belretec.java1jdb;

class Connect extends Command{
  private String hostName;
  private String passWord;
  private String oldHostName;
  private String oldPassWord;
  Connect() throws SyntaxException{
    if (Global.lexer.getNextToken()!=null){
      hostName=Global.lexer.curString;
      if (Global.lexer.getNextToken()!=null){
	passWord=Global.lexer.curString;
	return;
      }
    } 
    // Reached when the host or the password is missing.
    throw new SyntaxException("connect <hostname> <password> "+
			      "(no hostname or password defined)");
  }

  Connect(String hostName,String passWord){
    this.hostName=hostName;
    this.passWord=passWord;
  }

  void doIt() throws Exception{
    oldHostName=SniffJdb.host;
    oldPassWord=SniffJdb.password;
    SniffJdb.host=hostName;
    SniffJdb.password=passWord;
    Global.sniffjdb.startRemoteDebugger();
  }

  void undoIt() throws Exception{
    SniffJdb.host=oldHostName;
    SniffJdb.password=oldPassWord;
    Global.sniffjdb.startRemoteDebugger();
  }
}
