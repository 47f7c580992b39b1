// Stand-in for the directory service's JMX proxy (com.bradetec.mf): keeps what it is given.
package com.bradetec.mf.jmx.client;

import javax.management.ObjectName;

public class DirectoryServiceProxy {
    private final JMSConnectorClient client;
    private final ObjectName name;

    public DirectoryServiceProxy(JMSConnectorClient client, ObjectName name) {
        this.client = client;
        this.name = name;
    }
}
