/*
 * Deletes each visited bean through its own factory and logs any failure. It returns true in every
 * case, so BeanList queues the factory for a commit.
 */
package com.bradetec.pso.util;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

public class DeleteVisitor extends MgmtBeanVisitor
{
	protected boolean execute(IMgmtBeanBase _bean)
	{
		getLogger().info("Trying to delete bean : " + _bean.getConfigBeanName());
		try
		{
			_bean.getMgmtBeanFactory().deleteBean(_bean);
		}
		catch (MgmtException me)
		{
			getLogger().error("Error Deleting Bean : " + _bean.getConfigBeanName());
		}
		return true;
	}
}
