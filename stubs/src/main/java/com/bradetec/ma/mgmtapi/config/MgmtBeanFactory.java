// Stand-in for the management framework's bean factory (com.bradetec.ma): the directory service is an in-memory
// set of bean names per domain, shared by every factory connected to that domain in this JVM.
package com.bradetec.ma.mgmtapi.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MgmtBeanFactory {
    private static final Map<String, Set<String>> DIRECTORY = new HashMap<String, Set<String>>();

    private String domain;
    private final List<String> deletions = new ArrayList<String>();

    /** Stand-in only: puts a bean of the given name into the domain's directory. */
    public static void putBean(String domain, String name) {
        directory(domain).add(name);
    }

    private static Set<String> directory(String domain) {
        Set<String> names = DIRECTORY.get(domain);
        if (names == null)
            DIRECTORY.put(domain, names = new TreeSet<String>());
        return names;
    }

    public void connect(String domain, String url, String user, String password) throws MgmtException {
        this.domain = domain;
    }

    public void disconnect() {
        domain = null;
        deletions.clear();
    }

    public String getDomain() { return domain; }

    public IMgmtBeanBase getBean(final String name) throws MgmtException {
        if (domain == null || !directory(domain).contains(name))
            throw new MgmtException("No bean " + name + " in domain " + domain);
        return new IMgmtBeanBase() {
            public String getConfigBeanName() { return name; }
            public MgmtBeanFactory getMgmtBeanFactory() { return MgmtBeanFactory.this; }
        };
    }

    public void deleteBean(IMgmtBeanBase bean) throws MgmtException {
        deletions.add(bean.getConfigBeanName());
    }

    public void commit() throws MgmtException {
        directory(domain).removeAll(deletions);
        deletions.clear();
    }

    protected List<String> namesUnder(String folder) {
        List<String> names = new ArrayList<String>();
        for (String name : directory(domain))
            if (name.startsWith(folder))
                names.add(name);
        return names;
    }
}
