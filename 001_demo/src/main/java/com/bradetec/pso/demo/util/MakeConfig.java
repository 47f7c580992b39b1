/*
 * Reads a Configuration from an XML file through one shared XStream instance and writes it back
 * out as XML. The static block configures logging, the aliases, the MessageRoot map converter and
 * a type whitelist once per class load, before any instance reads a file. The URL constructor
 * deserializes the file; on any failure it logs the error and leaves config null. storeConfig
 * serializes config to a file and also prints a sample map built from its keys. main either
 * round-trips a given file or writes a new configuration.
 */
package com.bradetec.pso.demo.util;

import com.bradetec.pso.demo.config.Configuration;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class MakeConfig {
    private static Logger log = Logger.getLogger(MakeConfig.class);
    private Configuration config;

    private static XStream xStream = new XStream();
    static {
        //initialize logger
        PropertyConfigurator.configureAndWatch(IConstants.LOG4J_INIT_PROPERTIES);
        xStream.alias( "Configuration", Configuration.class);
        // Lets a MessageRoot element be read and written as a Map, handled by the converter
        // registered on the next line.
        xStream.alias( "MessageRoot", Map.class) ;
        xStream.registerConverter( new MessageRootMapConverter(xStream.getMapper()) );
        //restrict the types that may be created while reading a configuration
        xStream.addPermission(NoTypePermission.NONE);
        // The whitelist starts from no permitted types, and each call below widens it: nulls,
        // primitives, String, Configuration, any Collection or Map subtype, and every class under
        // the demo package tree.
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[]{ String.class, Configuration.class });
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypeHierarchy(Map.class);
        xStream.allowTypesByWildcard(new String[]{ "com.bradetec.pso.demo.**" });
    }

    public MakeConfig()
    {
        config = new Configuration();
    }

    public MakeConfig(String url)
    {
        try {
            //For example window file path file:///c:/.../.../../foo.xsl 
            URI uri = URI.create(url);
            // try-with-resources closes the reader even when fromXML throws.
            try (FileReader reader = new FileReader( new File(uri))) {
                config = (Configuration)xStream.fromXML( reader );
            }
        } catch (FileNotFoundException ex) {
            log.error("Caught FileNotFoundException Message '"+url+"'"+ ex.toString(),ex);
        } catch (IllegalArgumentException ex) {
            log.error("Caught URISyntaxException Message '"+url+"'"+ ex.toString(),ex);
        } catch (IOException ex) {
            log.error("Caught IOException Message '"+url+"'"+ ex.toString(),ex);
        }
    }
    
    /**
     * Before writing, builds a map from each key of config.getKeys() to value1, value2 and so on,
     * in iteration order, and prints its XML to standard out; keys Key and Message give Key=value1
     * and Message=value2. Only config is saved to fname, which is a plain file path. Write errors
     * are logged, not rethrown.
     */
    public void storeConfig(String fname)
    {

        int cntr = 0;
        Map<String,String> elementTest =  new HashMap<String,String>() ;
        for (Iterator<String> iter = config.getKeys().iterator(); iter.hasNext();) {
            String key = iter.next();
            elementTest.put( key, "value"+ (++cntr) );
        }

        String xml = xStream.toXML(config);
        String sample = xStream.toXML( elementTest );
        System.out.println( sample ); 
        try {
            Utilities.saveFile( fname, xml );
        } catch (ConfigurationException ex) {
            log.error("Caught ConfigurationException Message "+ ex.toString(),ex);
        }

    }



    /**
     * With an argument, loads it as a file URI and writes a copy beside it named with a
     * .modified.xml suffix. With no argument, adds Key and Message to a new configuration and
     * saves it to ./Configuration.xml.
     */
    public static void main(String[] args) {

        String fname = "./Configuration.xml";
        MakeConfig mc = null;
        if (args.length > 0)
        {
            fname = args[0];
            //load it
             mc = new MakeConfig(fname);
            // put it back out again
            mc.storeConfig( new File(URI.create(fname)).getPath()+".modified.xml" );
        } else {
             mc = new MakeConfig();
             mc.config.add("Key");
             mc.config.add("Message");
             mc.storeConfig( fname );
        }
    }
}
