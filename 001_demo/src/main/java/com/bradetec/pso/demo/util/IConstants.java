/*
 * Shared constants: empty arrays and a no-argument parameter-type array for reflective calls, the
 * logging setup file, a usage-file key with its default path, an ignore prefix and an XML
 * declaration header.
 */
package com.bradetec.pso.demo.util;

public interface IConstants
{
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0]; 
    public static final String[] EMPTY_STRING_ARRAY = new String[0]; 
    public static final Class<?>[] STRING_PARAMTYPES = {String.class};
    /**
     * Utilities.reflectCause passes this empty array both to getMethod and to invoke, so it
     * selects and calls a method that takes no arguments.
     */
    public static final Class<?>[] NULL_PARAM = new Class<?>[]{};
    
    public static final String LOG4J_INIT_PROPERTIES = "./config/log4j.properties";
    
    public static final String IGNORE_PREFIX = "<>";
    
    //Arguments
    public static final String USAGE_KEY = "Usage.file";
    public static final String USAGE_FILE_NAME_DEFAULT = "../config/Usage.txt";
    
    public static final String XML_HEADER = "<?xml version=\"1.0\"  encoding=\"utf-8\" ?>";
 

}
