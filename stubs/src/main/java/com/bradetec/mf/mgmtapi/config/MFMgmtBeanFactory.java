// Stand-in for the management framework's bean factory (com.bradetec.mf): lists the domain's containers.
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;

import java.util.List;

public class MFMgmtBeanFactory extends MgmtBeanFactory {
    public List getContainerBeanNames() { return namesUnder("/Containers/"); }
}
