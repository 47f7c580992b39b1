/*
 * Counts, per factory, the beans changed since that factory was last committed, and commits it
 * once the count reaches the threshold (25 unless another is given). A committed factory leaves
 * the table, so its count restarts. commitAll commits whatever is still pending.
 */
package com.bradetec.pso.util;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class CommitHolder
{
	//	Commit every N entries only ...
	private static final int COMMIT_THRESHOLD = 25;
	
	private int threshold_ = COMMIT_THRESHOLD;
	private Hashtable factories_ = null;
	
	public CommitHolder()
	{
		this(COMMIT_THRESHOLD);
	}
		
	public CommitHolder(int _threshold)
	{
		super();
		threshold_ = _threshold;
		factories_ = new Hashtable();
	}

	public final Hashtable getFactories()
	{
		return factories_;
	}
	
	public final void addCommitFactory(MgmtBeanFactory _factory)
	{
		Hashtable factories = getFactories();
		
		int count = 0;
		
		if (factories.containsKey(_factory))
		{
			count = ((Integer) factories.get(_factory)).intValue() + 1;
			factories.put(_factory, new Integer(count));
		}
		else
		{
			count = 1;
			factories.put(_factory, new Integer(count));
		}
		
		// Equality is enough because commit removes the entry. With threshold 3, the third change
		// commits and the fourth starts again at 1. A threshold below 1 never matches, which
		// leaves every commit to commitAll.
		if (count == threshold_)
			commit(_factory);
	}
	
	public final void commit(MgmtBeanFactory _factory)
	{
		try
		{
			getLogger().debug("Committing DS transaction in " + _factory.getDomain() + ", " + _factory.getClass().getName());
			_factory.commit();
		}
		catch (MgmtException me)
		{
			getLogger().error("Error commiting transaction against : " + _factory.getDomain() + ", " + _factory.getClass().getName());
		}
		finally
		{
			// The entry is removed even when the commit fails, so that factory is not retried and
			// the loop in commitAll still ends.
			getFactories().remove(_factory);
		}
	}
	
	public final void commitAll()
	{
		while (getFactories().size() > 0)
		{
			MgmtBeanFactory factory = (MgmtBeanFactory) getFactories().keys().nextElement();
			commit(factory);
		}
	}
	
	protected Logger getLogger()
	{
		return Logger.getLogger(this.getClass());
	}
}
