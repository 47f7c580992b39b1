// Stand-in for the JMX connector client (com.bradetec.mf): keeps what it is given; no network.
package com.bradetec.mf.jmx.client;

public class JMSConnectorClient {
    private long requestTimeout;
    private JMSConnectorAddress address;

    public void setRequestTimeout(long timeout) { requestTimeout = timeout; }
    public void connect(JMSConnectorAddress address, long timeout) { this.address = address; }
    public void disconnect() { address = null; }
}
