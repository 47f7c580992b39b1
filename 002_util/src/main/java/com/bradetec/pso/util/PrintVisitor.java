/*
 * Logs each visited bean's name, class and domain, and returns false so no commit is queued.
 */
package com.bradetec.pso.util;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;

public class PrintVisitor extends MgmtBeanVisitor
{
	protected boolean execute(IMgmtBeanBase _bean)
	{
		getLogger().info("Found bean : " + _bean.getConfigBeanName() + ", " + _bean.getClass().getName() + " in Domain " + _bean.getMgmtBeanFactory().getDomain());
		return false;
	}
}
