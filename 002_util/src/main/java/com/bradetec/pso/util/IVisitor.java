/*
 * Callback run for each bean; true queues its factory for commit.
 */
package com.bradetec.pso.util;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;

public interface IVisitor
{
	public boolean visit(IMgmtBeanBase _bean);
}
