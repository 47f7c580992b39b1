/*
 * Tests MFUtils, ConfigBeanNameFactory, BeanList and two visitors against bean names kept in a
 * static map per domain, which lives for the whole JVM. Each test passes its own domain name to
 * domain, so deletions in one test never show up in another. domain loads three brokers and two
 * containers and returns an MFUtils connected to that domain.
 */
package com.bradetec.pso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BeanListTest {
    /**
     * Listed in sorted order because the directory returns names from a TreeSet; the list
     * comparisons below depend on this order.
     */
    private static final List<String> BROKERS = Arrays.asList("/Brokers/B1", "/Brokers/B2", "/Brokers/B3");
    private static final List<String> CONTAINERS = Arrays.asList("/Containers/C1", "/Containers/C2");

    private static MFUtils domain(String name) {
        for (String bean : BROKERS)
            MgmtBeanFactory.putBean(name, bean);
        for (String bean : CONTAINERS)
            MgmtBeanFactory.putBean(name, bean);
        return new MFUtils(name, "tcp://localhost:2506", "Administrator", "Administrator");
    }

    private static String name(Object bean) {
        return ((IMgmtBeanBase) bean).getConfigBeanName();
    }

    @Test
    public void mfUtilsMakesEachServiceOnceAndCleanupDisconnects() throws Exception {
        MFUtils mf = domain("Connect");
        // Each getter is expected to return the same object on every call, not a new one.
        assertSame(mf.getMQBeanFactory(), mf.getMQBeanFactory());
        assertSame(mf.getSonicFS(), mf.getSonicFS());
        assertNotNull(mf.getInitialContext());
        assertEquals("Connect", mf.getXQMgmtBeanFactory().getDomain());
        // After cleanup the broker factory's domain is null, which is what its disconnect leaves
        // behind.
        mf.cleanup();
        assertNull(mf.getMQBeanFactory().getDomain());
    }

    @Test
    public void namesListBrokersContainersAndAllOnce() throws Exception {
        MFUtils mf = domain("Names");
        assertEquals(BROKERS, ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.BROKERS));
        assertEquals(CONTAINERS, ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.CONTAINERS));
        // All bean names, 3 brokers plus 2 containers, each counted once.
        List all = ConfigBeanNameFactory.getInstance().getConfigBeanNames(mf);
        assertEquals(5, all.size());
        assertEquals(true, all.containsAll(BROKERS) && all.containsAll(CONTAINERS));
    }

    @Test
    public void beanListFindsTheDefaultFormSkipsMissingAndFilters() throws Exception {
        MFUtils mf = domain("Find");
        // Only the _Default child of /Policies/P1 exists. Asking for /Policies/P1 must find it,
        // while /Brokers/none is skipped, so four names give three beans.
        MgmtBeanFactory.putBean("Find", "/Policies/P1/_Default");
        BeanList list = new BeanList(mf, Arrays.asList("/Policies/P1", "/Brokers/none", "/Brokers/B1", "/Containers/C1"));
        assertEquals(3, list.size());
        assertEquals("/Policies/P1/_Default", name(list.get(0)));

        // The filter drops every bean not under /Containers/, leaving one of the two.
        list = new BeanList(mf, Arrays.asList("/Brokers/B1", "/Containers/C1"), new Filter() {
            public boolean match(Object bean) {
                return name(bean).startsWith("/Containers/");
            }
        });
        assertEquals(1, list.size());
        assertEquals("/Containers/C1", name(list.get(0)));
    }

    @Test
    public void printVisitorChangesNothingDeleteVisitorCommitsEveryNAndTheRest() throws Exception {
        MFUtils mf = domain("Delete");
        // PrintVisitor must leave all three brokers in place.
        new BeanList(mf, BROKERS).accept(new PrintVisitor());
        assertEquals(BROKERS, ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.BROKERS));

        // Deletions take effect only on commit. With a batch size of 2 and three brokers, all
        // three gone shows the third was committed after the batch of two; the containers stay
        // untouched.
        new BeanList(mf, BROKERS).accept(new DeleteVisitor(), 2);
        assertEquals(0, ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.BROKERS).size());
        assertEquals(CONTAINERS, ConfigBeanNameFactory.getList(mf, ConfigBeanNameFactory.CONTAINERS));
    }
}
