// Stand-in for the ESB container's message factory (com.bradetec.xq).
package com.bradetec.xq;

public class XQMessageFactory {
    public XQMessage createMessage() { return new XQMessage(); }
}
