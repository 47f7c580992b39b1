// Stand-in for the ESB container's service context (com.bradetec.xq): incoming envelopes, and the outgoing ones for the container to read.
package com.bradetec.xq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XQServiceContext {
    private final XQParameters parameters;
    private final Iterator<XQEnvelope> incoming;
    private final List<XQEnvelope> outgoing = new ArrayList<XQEnvelope>();

    public XQServiceContext(XQParameters parameters, List<XQEnvelope> incoming) {
        this.parameters = parameters;
        this.incoming = incoming.iterator();
    }

    public XQParameters getParameters() { return parameters; }
    public XQMessageFactory getMessageFactory() { return new XQMessageFactory(); }
    public boolean hasNextIncoming() { return incoming.hasNext(); }
    public XQEnvelope getNextIncoming() { return incoming.next(); }
    public void addOutgoing(XQEnvelope env) { outgoing.add(env); }

    /** Container side: the envelopes the service sent on. */
    public List<XQEnvelope> getOutgoing() { return outgoing; }
}
