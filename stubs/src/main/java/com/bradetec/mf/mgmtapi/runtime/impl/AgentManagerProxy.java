// Stand-in for the agent manager's JMX proxy (com.bradetec.mf): keeps what it is given.
package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.jmx.client.JMSConnectorClient;

import javax.management.ObjectName;

public class AgentManagerProxy {
    private final JMSConnectorClient client;
    private final ObjectName name;

    public AgentManagerProxy(JMSConnectorClient client, ObjectName name) {
        this.client = client;
        this.name = name;
    }
}
