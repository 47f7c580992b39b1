// Stand-in for the ESB container's service log (com.bradetec.xq): hands on to log4j.
package com.bradetec.xq;

import org.apache.log4j.Logger;

public class XQLog {
    private final Logger logger;

    public XQLog(String name) {
        logger = Logger.getLogger(name);
    }

    public void logInformation(String message) { logger.info(message); }
    public void logDebug(String message) { logger.debug(message); }
    public void logError(String message) { logger.error(message); }
    public void logError(Throwable t) { logger.error(t.getMessage(), t); }
    public boolean isDebugLoggingEnabled() { return logger.isDebugEnabled(); }
}
