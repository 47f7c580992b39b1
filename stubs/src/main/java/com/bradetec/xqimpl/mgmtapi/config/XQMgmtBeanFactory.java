// Stand-in for the ESB's bean factory (com.bradetec.xqimpl).
package com.bradetec.xqimpl.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;

public class XQMgmtBeanFactory extends MgmtBeanFactory {
}
