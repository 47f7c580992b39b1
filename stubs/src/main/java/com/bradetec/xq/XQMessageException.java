// Stand-in for the ESB container's message exception (com.bradetec.xq).
package com.bradetec.xq;

public class XQMessageException extends Exception {
    public XQMessageException(String message) {
        super(message);
    }
}
