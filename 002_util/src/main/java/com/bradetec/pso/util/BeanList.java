/*
 * Holds configuration beans looked up by name and runs a visitor over them, committing changes per
 * factory. The constructor passes each name to getBean, which tries two factories and four name
 * suffixes in turn. Only beans that the optional Filter accepts are kept. accept walks the list,
 * and each bean the visitor reports as changed registers its factory with a CommitHolder, which
 * commits in batches and then flushes the rest at the end.
 */
package com.bradetec.pso.util;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class BeanList extends ArrayList
{
	public BeanList()
	{
		super();
	}
	
	public BeanList(MFUtils _mfUtils, List _beanNames)
	{
		this(_mfUtils, _beanNames, null);
	}
	
	public BeanList(MFUtils _mfUtils, List _beanNames, Filter _filter)
	{
		super();
		try
		{
			// Any exception that escapes createList is only printed, so the list keeps whatever
			// beans were added before the failure.
			createList(_mfUtils, _beanNames, _filter);	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void accept(IVisitor _visitor)
	{
		run(_visitor, new CommitHolder());
	}

	public void accept(IVisitor _visitor, int _commitThreshold)
	{
		run(_visitor, new CommitHolder(_commitThreshold));
	}

	protected void run(IVisitor _visitor, CommitHolder _ch)
	{
		Iterator it = iterator();
		
		while (it.hasNext())
		{
			IMgmtBeanBase bean = (IMgmtBeanBase) it.next();
			
			// A true return marks the bean as changed, so its factory counts toward the next
			// commit.
			if (_visitor.visit(bean))
				_ch.addCommitFactory(bean.getMgmtBeanFactory());
		}			
		// Commits factories whose counts never reached the threshold, so no changes are left
		// pending.
		_ch.commitAll();
	}
	
	protected void createList(MFUtils _mfUtils, List _beanNames, Filter _filter) throws Exception
	{
		Iterator it = _beanNames.iterator();
		
		while (it.hasNext())
		{
			String key = (String) it.next();			
			try
			{
				// A connection failure from MFUtils is not a MgmtException, so it ends createList
				// and reaches the constructor's handler.
				IMgmtBeanBase bean = getBean(_mfUtils, key);
				if (bean != null && (_filter == null || _filter.match(bean)))
					add(bean);
			}
			catch(MgmtException me)
			{
				getLogger().warn("Error retrieving Bean " + key);
				if (getLogger().isDebugEnabled())
					me.printStackTrace();
			}
		}
	}
	
	protected IMgmtBeanBase getBean(MFUtils _mfUtils, String _beanName) throws Exception
	{
		IMgmtBeanBase result = null;

		MgmtBeanFactory[] factories = {_mfUtils.getMQBeanFactory(), _mfUtils.getXQMgmtBeanFactory()};
		String[] extensions = {"", "/_Default", "/_MFDomainDescriptor", "/_MQPolicyDescriptor"};
		
		// The first hit wins. For example, name X is tried as X, X/_Default, X/_MFDomainDescriptor
		// and X/_MQPolicyDescriptor on the MQ factory before the XQ factory is tried.
		for (int i=0;i<factories.length && result == null;i++)
		{
			for (int j=0;j<extensions.length && result == null;j++)
			{			
				try
				{
					result = factories[i].getBean(_beanName + extensions[j]);
				}
				catch (MgmtException me)
				{
					// A lookup error for one candidate just moves on to the next one.
					;
				}
			}
		}

		if (result == null)
		{
			getLogger().error("NOT FOUND : " + _beanName);
		}

		return result;
	}
	protected Logger getLogger()
	{
		return Logger.getLogger(this.getClass());
	}
}
