// Stand-in for the ESB container's init context (com.bradetec.xq): the service's parameters and log.
package com.bradetec.xq;

public class XQInitContext {
    private final XQParameters parameters;
    private final XQLog log;

    public XQInitContext(XQParameters parameters, XQLog log) {
        this.parameters = parameters;
        this.log = log;
    }

    public XQParameters getParameters() { return parameters; }
    public XQLog getLog() { return log; }
}
