/*
 * Maps typed command names to command classes and runs them. Each lookup creates a fresh instance
 * through the no-argument constructor, so that constructor parses its own arguments from the
 * shared lexer at that moment. Executed commands are appended to a history list, which
 * redoLastCommand searches.
 */
package com.belretec.java1jdb;

import java.util.Hashtable;
import java.util.Vector;

class CommandProcessor{

  CommandProcessor(){
    installCommands();
  }

  private Hashtable cmdTable = new Hashtable();
  private Vector cmdList = new Vector();

  /**
   * Returns null for unknown names; exceptions thrown by the command's constructor, such as syntax
   * errors, propagate to the caller.
   */
  public Command getCommand(String commandName) throws Exception{
    Object o=cmdTable.get(commandName);
    if (o==null) return null;
    return (Command)((Class)o).newInstance();
  }

  public boolean doCommand(String commandName) throws Exception{
    Command c =getCommand(commandName);
    if (c!=null){
      // The command is recorded before doIt, so it stays in the history even when doIt throws.
      cmdList.addElement(c);
      c.doIt();
    }
    return c!=null;
  }

  public void executeCommand(Command c) throws Exception{
    cmdList.addElement(c);
    c.doIt();
  }

  public void redoLastCommand(Command origCommand) throws Exception{
    // Redoes the command recorded just before origCommand. With history [a, b, c] and origCommand
    // c, b is redone; a command that is absent or at position 0 does nothing.
    int pos=cmdList.indexOf(origCommand);
    if (pos>0){
      ((Command)cmdList.elementAt(pos-1)).redoIt();
    }
  }

  /**
   * Names are resolved in this package; a failed lookup prints a message and leaves the typed name
   * unregistered.
   */
  void installCommand(String systemName,String commandName){
    try{
      Class cl=Class.forName("com.belretec.java1jdb."+commandName);
      cmdTable.put(systemName,cl);
    } catch (ClassNotFoundException e){
	Utils.println("INTERNAL ERROR: invalid class name: "+
		      commandName);
	Utils.println("revise CommandProcessor.installCommands");
    } catch (Exception e){
	Utils.println("Panic error in CommandProcessor.installCommand");
    }
  }

  /**
   * Several typed names share one class, such as bt, backtrace and where, or stop and break; a
   * repeated name would replace the earlier entry.
   */
  void installCommands(){
    installCommand("about","About");
    installCommand("backtrace","Where");
    installCommand("bt","Where");
    installCommand("break","Break");
    installCommand("catch","CatchException");
    installCommand("classes","PrintClasses");  
    installCommand("clear","Clear");  
    installCommand("connect","Connect");
    installCommand("cont","Cont");
    installCommand("monitor","Monitor"); 
    installCommand("dump","Dump");
    installCommand("down","Down");
    installCommand("exit","Exit");
    installCommand("quit","Exit");
    installCommand("frame", "SetFrame");
    installCommand("gc", "GC");
    installCommand("help","Help");
    installCommand("?","Help");
    installCommand("ignore","IgnoreException");
    installCommand("itrace","ITrace");
    installCommand("kill","Kill");
    installCommand("load", "Load");
    installCommand("locals","Locals");
    installCommand("memory","Memory");
    installCommand("methods","PrintMethods");
    installCommand("next","Next");
    installCommand("print","Print");
    installCommand("resume","Resume");
    installCommand("run","Run");
    installCommand("show","Show");
    installCommand("set","Set");
    installCommand("setargs","SetArgs");
    installCommand("step","Step");
    installCommand("stop","Break");
    installCommand("suspend","Suspend");
    installCommand("thread","SetThread");
    installCommand("threads","PrintThreads");
    installCommand("threadgroup","SetThreadGroup");
    installCommand("threadgroups","PrintThreadGroups");          
    installCommand("trace","Trace");  
    installCommand("unmonitor","Unmonitor");  
    installCommand("info","Info");  
    installCommand("up","Up");  
    installCommand("where","Where");  
    installCommand("!!","RepeatLast");  
    installCommand("echo","Echo");  
    installCommand("enable","Enable");  
    installCommand("disable","Disable");  

    installCommand("X","X");
  }
}
