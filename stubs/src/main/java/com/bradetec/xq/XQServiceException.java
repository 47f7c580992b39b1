// Stand-in for the ESB container's service exception (com.bradetec.xq).
package com.bradetec.xq;

public class XQServiceException extends Exception {
    public XQServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
