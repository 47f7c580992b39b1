package com.bradetec.pso.demo.util;

import java.io.Serializable;

/**
 * Checked exception thrown by the configuration and file helpers in this package. It usually wraps
 * the underlying IOException or PatternSyntaxException as its cause.
 */
public class ConfigurationException extends Exception implements Serializable
{
	private static final long serialVersionUID = 1L;



    /**
     * Constructor with message.
     * @param msg
     */
    public ConfigurationException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor without message or cause.
     */
    public ConfigurationException()
    {
        super();
    }

    /**
     * Constructor with Throwable.
     * @param cause
     */
    public ConfigurationException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with message and Throwable.
     * @param msg
     * @param e
     */
    public ConfigurationException (String msg, Throwable e)
    {
        super(msg,e);
    }

}
