/*
 * A command subclass whose doIt performs no action at all.
 */
package com.belretec.java1jdb;

class X extends Command {

    void doIt()
	throws Exception
    {
    }
    
}
