// Stand-in for the ESB container's service interface (com.bradetec.xq), written from this project's calls.
package com.bradetec.xq;

public interface XQServiceEx {
    void init(XQInitContext ic) throws XQServiceException;
    void service(XQServiceContext sc) throws XQServiceException;
    void destroy();
    void start();
    void stop();
}
