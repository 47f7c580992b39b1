/*
 * Builds lists of configuration bean names by reflection from a getter name such as CONTAINERS or
 * BROKERS. getList first looks on this class for a public one-argument method of that name. If
 * none gives a list, it tries a no-argument method on the MQ, XQ and MF factories, in that order.
 * When nothing works it returns an empty list. getConfigBeanNames merges the results of every
 * get...BeanNames method on all three factories, without duplicates.
 */
package com.bradetec.pso.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public final class ConfigBeanNameFactory
{
	public static final String CONTAINERS = "getContainerBeanNames";
	public static final String BROKERS = "getBrokerBeanNames";

	private static ConfigBeanNameFactory instance_ = null;
	
	private ConfigBeanNameFactory()
	{
		super();
	}

	public static ConfigBeanNameFactory getInstance()
	{
		if (instance_ == null)
			instance_ = new ConfigBeanNameFactory();

		return instance_;
	}
	
	public static List getList(MFUtils _mfUtils, String _name)
	{
		return getInstance().getList(_name, _mfUtils);
	}
	
	protected List getList(String _name, MFUtils _mfUtils)
	{
		List result = null;
		
		//	Try the "complex" methods first ...
		Method method = getMethod(this, _name, 1);

		if (method != null)
		{
			try
			{
				// Any failure here is swallowed and leaves result null, so the factory lookup
				// below runs.
				result = (List) method.invoke(this, new Object[] {_mfUtils});
			}
			catch (Exception e)
			{
			}
		}			
	
		if (result == null)
		{

			try
			{
				Object[] factories = {_mfUtils.getMQBeanFactory(), _mfUtils.getXQMgmtBeanFactory(), _mfUtils.getMFBeanFactory()};

				for (int i=0;i<factories.length;i++)
				{
					method = getMethod(factories[i], _name, 0);
					
					if (method != null)
					{
						try
						{
							result = (List) method.invoke(factories[i], new Object[]{});
							// The search stops at the first factory that has the method, even if
							// that method returns null.
							break;
						}
						catch (ClassCastException cce)
						{
							// A return value that is not a List also ends the search, and result
							// stays null.
							break;
						}
					}
				}
			}
			catch (Exception e)
			{
				// Reached when a factory cannot connect or the invoked method throws. Result stays
				// null and becomes an empty list below.
				getLogger().warn("Error accessing directory storage ...", e);
				if (getLogger().isDebugEnabled())
					e.printStackTrace();
			}
		}
		
		// Callers never receive null.
		if (result == null)
			result = new ArrayList();
		
		return result;
	}
	
	public List getConfigBeanNames(MFUtils _mfUtils)
	{
		ArrayList result = new ArrayList();
		
		try
		{
			Object[] factories = {_mfUtils.getMQBeanFactory(), _mfUtils.getXQMgmtBeanFactory(), _mfUtils.getMFBeanFactory()};

			for (int i=0;i<factories.length;i++)
			{
				Method[] methods = factories[i].getClass().getMethods();
		
				for (int j=0;j<methods.length;j++)
				{
					String mName = methods[j].getName();					
					// getMethods includes inherited public methods, so inherited getters that
					// match this pattern are collected too.
					if (mName.startsWith("get") && mName.endsWith("BeanNames"))
					{
						try
						{
							// collect each name only once across all factories
							List l = (List) methods[j].invoke(factories[i], new Object[0]);
							Iterator it = l.iterator();
							while (it.hasNext())
							{
								Object obj = it.next();
								if (!result.contains(obj))
									result.add(obj);
							}
						}
						catch (Exception e)
						{
						}
					}
				}				
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}
	
	protected Method getMethod(Object _obj, String _name, int _numParams)
	{
		Class c = _obj.getClass();
		
		Method[] methods =  c.getMethods();
		
		for (int i=0;i<methods.length;i++)
		{
			String mName = methods[i].getName();
			// Returns the first public method with this name and parameter count. Overloads with
			// the same count are not told apart.
			if (mName.equals(_name) && methods[i].getParameterTypes().length == _numParams)
				return methods[i];
		}
		
		return null;
	}
		
	protected Logger getLogger()
	{
		return Logger.getLogger(this.getClass());
	}
}
