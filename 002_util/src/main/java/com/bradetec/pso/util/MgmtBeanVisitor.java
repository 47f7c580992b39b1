/*
 * Routes visit to execute, so a subclass implements only execute and returns whether the bean
 * needs a commit.
 */
package com.bradetec.pso.util;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;

import org.apache.log4j.Logger;

public abstract class MgmtBeanVisitor implements IVisitor
{
	public boolean visit(IMgmtBeanBase _bean)
	{
		return execute(_bean);
	}
	
	protected Logger getLogger()
	{
		return Logger.getLogger(this.getClass());
	}
	
	protected abstract boolean execute(IMgmtBeanBase _bean);
}
