// Stand-in for the management framework's exception (com.bradetec.ma).
package com.bradetec.ma.mgmtapi.config;

public class MgmtException extends Exception {
    public MgmtException(String message) {
        super(message);
    }
}
