/*
 * Prints the program's fixed name, version and credits banner, one line per println call.
 */
package com.belretec.java1jdb;

class About extends Command{

  void doIt() throws Exception{
    Utils.println ("\n         sniffjdb");
    Utils.println ("(c) Acme Labs Inc");
    Utils.println ("   a Globex Company");
    Utils.println ("       Version: 1.18");
    Utils.println ("last modification: nov 2000");
    Utils.println ("     initial version by");
    Utils.println ("  Jane Q. Example");
    Utils.println ("         Acme Labs Inc");	
  }

}
