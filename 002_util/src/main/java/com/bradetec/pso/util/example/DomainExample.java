// Example: the library's caller, over the in-memory directory service stand-in in stubs/.
package com.bradetec.pso.util.example;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.pso.util.BeanList;
import com.bradetec.pso.util.ConfigBeanNameFactory;
import com.bradetec.pso.util.DeleteVisitor;
import com.bradetec.pso.util.Filter;
import com.bradetec.pso.util.MFUtils;
import com.bradetec.pso.util.PrintVisitor;

import java.util.List;

import org.apache.log4j.BasicConfigurator;

/**
 * Fills the default domain with beans named on the command line, lists them, prints them, deletes
 * the brokers and shows what is left.
 */
public class DomainExample {

    /** Usage: DomainExample beanName ... (the names put into the directory of MFUtils' default domain) */
    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        MFUtils mf = new MFUtils();
        // Each argument becomes a bean name in mf's domain, so the listings below show only these
        // names.
        for (String name : args)
            MgmtBeanFactory.putBean(mf.getDomain(), name);

        System.out.println("Brokers: " + ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.BROKERS));
        System.out.println("Containers: " + ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.CONTAINERS));
        List names = ConfigBeanNameFactory.getInstance().getConfigBeanNames(mf);
        System.out.println("All: " + names);

        new BeanList(mf, names).accept(new PrintVisitor());
        // Matches beans whose config bean name starts with "/Brokers/".
        Filter brokers = new Filter() {
            public boolean match(Object bean) {
                return ((IMgmtBeanBase) bean).getConfigBeanName().startsWith("/Brokers/");
            }
        };
        // Only beans the filter matches are visited, so only brokers are deleted; the next line
        // shows the names that remain.
        new BeanList(mf, names, brokers).accept(new DeleteVisitor(), 2);
        System.out.println("Left after deleting the brokers: " + ConfigBeanNameFactory.getInstance().getConfigBeanNames(mf));

        mf.getConnectorClient();
        mf.getDSProxy();
        mf.getAgentManager();
        mf.getDSArtifactStorage();
        mf.getSonicFS();
        mf.getInitialContext();
        // cleanup is the last call on mf; nothing uses it afterward.
        mf.cleanup();
    }
}
