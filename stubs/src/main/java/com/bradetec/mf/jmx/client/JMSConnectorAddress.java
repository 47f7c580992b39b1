// Stand-in for the JMX connector's address (com.bradetec.mf): keeps the settings it is given.
package com.bradetec.mf.jmx.client;

import java.util.Hashtable;

public class JMSConnectorAddress {
    private final Hashtable env;

    public JMSConnectorAddress(Hashtable env) { this.env = env; }
}
