// Stand-in for the message broker's bean factory (com.bradetec.mq): lists the domain's brokers.
package com.bradetec.mq.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;

import java.util.List;

public class MQMgmtBeanFactory extends MgmtBeanFactory {
    public List getBrokerBeanNames() { return namesUnder("/Brokers/"); }
}
