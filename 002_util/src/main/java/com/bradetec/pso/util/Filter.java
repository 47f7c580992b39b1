/*
 * Decides whether BeanList keeps a resolved bean; true keeps it.
 */
package com.bradetec.pso.util;

public interface Filter
{
	public boolean match(Object _bean);
}
