// Stand-in for the management framework's configuration bean (com.bradetec.ma).
package com.bradetec.ma.mgmtapi.config;

public interface IMgmtBeanBase {
    String getConfigBeanName();
    MgmtBeanFactory getMgmtBeanFactory();
}
