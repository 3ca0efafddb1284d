/*
 * Prints the fixed list of debugger commands through Utils.println, one line per command form,
 * each followed by a short description.
 */
package com.belretec.java1jdb;

//
// help
//

class Help extends Command
{
	// do it
	
	void doIt()
	{
		// The header comes first; the entries follow in near-alphabetical order by command name,
		// with the repeat shortcut last.
		Utils.println("Command List:");
		// Placeholders in angle brackets are required arguments and those in square brackets are
		// optional; descriptions start at a fixed column so they line up.
		Utils.println("about                        -- prints an about message");
		// The break and stop forms describe the same two ways to set a breakpoint: by source line
		// or by method.
		Utils.println("break <class id>:<line>      -- set a breakpoint at a line");
		Utils.println("break <class id>.<method>    -- set a breakpoint in a method");
		Utils.println("bt [thread id | all]         -- dump a thread's stack");
		Utils.println("catch <exc. class name>      -- stop for the specified exception");
		Utils.println("classes                      -- list currently known classes");
		Utils.println("clear <breakpoint id>        -- remove breakpoint with #id");
		Utils.println("clear all                    -- remove all breakpoints");
		// This entry's argument list is wider than the padding column, so its description starts
		// one character later than the others.
		Utils.println("connect <hostname> <password> -- connect debugger to a remote process");
		Utils.println("cont                         -- continue execution from breakpoint");
		Utils.println("disable <breakpoint id>      -- disable breakpoint with #id");
		Utils.println("disable all                  -- disable all breakpoints");
		Utils.println("down [n frames]              -- move down a thread's stack");
		// Echo prints the rest of the input line after the command word, trimmed of surrounding
		// whitespace.
		Utils.println("echo <message>               -- print message (surrounding whitespaces will be ignored)");
		// The enable and disable forms both take either a numeric breakpoint id or the word all,
		// as EnableDisable requires one of the two.
		Utils.println("enable <breakpoint id>       -- enable breakpoint with #id");
		Utils.println("enable all                   -- enable all breakpoints");
		Utils.println("exit (or quit)               -- exit debugger");
		Utils.println("frame <number>               -- move to the specified frame of the thread's stack");
		Utils.println("gc                           -- free unused objects");
		Utils.println("help (or ?)                  -- list commands");
		Utils.println("ignore <exc. class name>     -- ignore when the specified exception");
		Utils.println("itrace [ | on | off]         -- toggle instruction trace mode");
		// Kill treats a token that parses as an integer as a thread index and any other token as a
		// thread group name.
		Utils.println("kill <thread(group)>         -- kill a thread or threadgroup");
		Utils.println("load classname               -- load Java class to be debugged");
		Utils.println("locals                       -- print all local variables in current stack frame");
		Utils.println("memory                       -- report memory usage");
		Utils.println("methods <class id>           -- list a class's methods");
		Utils.println("print <expression>           -- print object or field");
		Utils.println("resume [thread id(s)]        -- resume threads (default: all)");
		Utils.println("run <class> [args]           -- start execution of a loaded Java class");
		Utils.println("show                         -- prints sniffjdb version number");
		Utils.println("step [out]                   -- execute current line or execute until end of method");
		Utils.println("stop at <class id>:<line>    -- set a breakpoint at a line");
		Utils.println("stop in <class id>.<method>  -- set a breakpoint in a method");
		Utils.println("suspend [thread id(s)]       -- suspend threads (default: all)");
		Utils.println("thread <thread id>           -- set default thread");
		Utils.println("threadgroups                 -- list threadgroups");
		Utils.println("threadgroup <name>           -- set current threadgroup");
		Utils.println("threads [threadgroup]        -- list threads");
		Utils.println("trace [ | on | off]          -- toogle method trace mode");
		Utils.println("up [n frames]                -- move up a thread's stack");
		Utils.println("where [thread id | all]      -- dump a thread's stack");
		// This entry stays last, outside the alphabetical order of the named commands.
		Utils.println("!!                           -- repeat last command");
	}
}
