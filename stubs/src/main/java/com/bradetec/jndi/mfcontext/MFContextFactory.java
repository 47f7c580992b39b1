// Stand-in for the management framework's JNDI context factory (com.bradetec.jndi): an empty context; no network.
package com.bradetec.jndi.mfcontext;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class MFContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
        return new InitialContext(true) {};
    }
}
