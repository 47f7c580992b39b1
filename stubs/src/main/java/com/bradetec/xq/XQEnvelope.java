// Stand-in for the ESB container's envelope (com.bradetec.xq): a message and the addresses it goes to.
package com.bradetec.xq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XQEnvelope {
    private XQMessage message;
    private final List<String> addresses = new ArrayList<String>();

    public XQEnvelope(XQMessage message) { this.message = message; }

    public XQMessage getMessage() { return message; }
    public void setMessage(XQMessage message) { this.message = message; }
    public Iterator getAddresses() { return addresses.iterator(); }

    /** Container side: adds an address. */
    public void addAddress(String address) { addresses.add(address); }
}
