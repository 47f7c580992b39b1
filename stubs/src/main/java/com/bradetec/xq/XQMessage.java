// Stand-in for the ESB container's message (com.bradetec.xq): headers in the order set, and the parts it is given.
package com.bradetec.xq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XQMessage {
    private final Map<String, Object> headers = new LinkedHashMap<String, Object>();
    private final List<XQPart> parts = new ArrayList<XQPart>();

    public Iterator getHeaderNames() { return headers.keySet().iterator(); }
    public Object getHeaderValue(String name) { return headers.get(name); }
    public void setHeaderValue(String name, Object value) { headers.put(name, value); }
    public int getPartCount() { return parts.size(); }

    public XQPart getPart(int index) throws XQMessageException {
        check(index);
        return parts.get(index);
    }

    public XQPart createPart() { return new XQPart(null, null, null); }

    public void addPart(XQPart part) {
        parts.add(part);
    }

    public void replacePart(XQPart part, int index) throws XQMessageException {
        check(index);
        parts.set(index, part);
    }

    private void check(int index) throws XQMessageException {
        if (index < 0 || index >= parts.size())
            throw new XQMessageException("No part " + index + " in a message of " + parts.size() + " parts");
    }
}
