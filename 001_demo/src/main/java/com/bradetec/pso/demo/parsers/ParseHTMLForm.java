/*
 * Turns form-style "key=value" text in message parts into XML, writing each key and the text after
 * it as an XStream-serialized map. init builds one XStream instance with a narrow type allow-list,
 * reads the default input and output part indexes, and loads a Configuration (key list plus root
 * element name) from a referenced URL, falling back to the keys "Key" and "Message". service may
 * replace each of these per call, builds a multiline regex from the keys, splits each selected
 * part at the key markers, and either overwrites that part or appends a new XML part. The shared
 * XStream instance keeps its Map alias between calls, since each call re-registers it with the
 * root of the configuration in use.
 */
package com.bradetec.pso.demo.parsers;

import com.bradetec.pso.demo.config.Configuration;
import com.bradetec.pso.demo.util.IConstants;
import com.bradetec.pso.demo.util.MessageRootMapConverter;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceEx;
import com.bradetec.xq.XQServiceException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ParseHTMLForm reads the content of an HTML form and produces an XML version
 * of the same data. The XML either replaces the original part or is added as
 * an additional part to the message.
 * 
 */
public class ParseHTMLForm implements XQServiceEx {

    /**
     * Kept from init; later code reads parameters from the service context instead.
     */
    private XQInitContext m_initialContext;
    private XQLog m_xqLog = null;
    private String m_logPrefix = "";

    /**
     * Joined by getVersion, e.g. "1.0. build 11", for the startup banner.
     */
    private static int s_major = 1;
    private static int s_minor = 0;
    private static int s_buildNumber = 11;

    /**
     * Default configuration from init, used whenever a call supplies no config reference of its
     * own.
     */
    private Configuration m_configObject = null;
    /**
     * Used both to read configuration XML and to write the result map; its aliases change during
     * service.
     */
    private XStream m_xstream = null;

    /**
     * 0 overwrites the selected input part in place; any other value appends a new XML part after
     * it.
     */
    private int m_outputMessagePart = 0;
    /**
     * Index of the part to convert, counted from 0; -1 converts every part.
     */
    private int m_inputMessagePart = 0;

    private static final String CONFIG = "config";
    private static final String OUTPUT_MESSAGE_PART = "OutputMessagePart";
    private static final String INPUT_MESSAGE_PART = "InputMessagePart";

    /**
     * Set up the service, the XStream marshalling/unmarshalling system
     */
    public void init( XQInitContext ic ) throws XQServiceException {
        m_initialContext        = ic;
        XQParameters params		= m_initialContext.getParameters();
        m_xqLog                	= m_initialContext.getLog();

        // Must run before the first log line so that messages carry the service name.
        setLogPrefix(params);
        m_xqLog.logInformation( m_logPrefix + " Initializing ..." );

        // The alias lets configuration XML use "Configuration" as its root element name.
        m_xstream = new XStream();
        m_xstream.alias(Configuration.class.getSimpleName(), Configuration.class);
        m_xstream.registerConverter(new MessageRootMapConverter(m_xstream.getMapper()));
        // NONE clears all permissions first, so only null, primitives and the listed types can be
        // unmarshalled; any other type in the configuration XML is refused by fromXML.
        m_xstream.addPermission(NoTypePermission.NONE);
        m_xstream.addPermission(NullPermission.NULL);
        m_xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        m_xstream.allowTypes(new Class[] { Configuration.class, String.class,
                ArrayList.class, LinkedList.class, HashMap.class });

        // Display the build
        writeStartupMessage( params );
        // Does nothing unless debug logging is on.
        writeParameters( params );

        // Output Message Part: 0=overwrite, otherwise add as new part
        m_outputMessagePart = params.getIntParameter(OUTPUT_MESSAGE_PART, 1 );
        // Both default to 1, so without parameters the part at index 1 is read and the XML is
        // added as a new part.
        m_inputMessagePart  = params.getIntParameter(INPUT_MESSAGE_PART, 1 );
        // null comes back when there is no config reference or when reading it failed.
        m_configObject = loadConfigurationObject(params, true);
        if (m_configObject == null) {
        	m_configObject = new Configuration();
        	m_configObject.add("Key");
        	m_configObject.add("Message");
        }
        
        // Makes a HashMap serialize with the configured root name as its element, for example
        // MessageRoot.
        m_xstream.alias(m_configObject.getRoot(), Map.class);
        m_xqLog.logInformation( m_logPrefix + " Initialized ..." );

    }
    
    /**
     * Load and convert a configuration XML object from the bpl into a Configuration object
     */
    private Configuration loadConfigurationObject(XQParameters params, boolean isInit) {
        Configuration conf = null;
        // Returns null when the config parameter is not set, which leads to the else branch.
        XQParameterInfo info = params.getInfo( CONFIG, 1 );
        String config = null;
        if( info != null ) {
        	// It is a reference, load it and unmarshal it with XStream
        	config = info.getRef();
        	m_xqLog.logInformation( m_logPrefix + " got " + CONFIG + " url =" + config );
        	try {
				// The handler order matters: FileNotFoundException and MalformedURLException are
				// both IOException subclasses, so they must come before the IOException handler to
				// get their own messages; in each case conf stays null.
				URL url = new URL(config);
				// try-with-resources closes the URL stream even if unmarshalling throws.
				try (InputStream in = url.openStream()) {
					conf = (Configuration) m_xstream.fromXML(in);
				}
			} catch (FileNotFoundException ex) {
				m_xqLog.logError("Caught FileNotFoundException Message " + ex.toString());
				m_xqLog.logError(ex);
			} catch (MalformedURLException ex) {
				m_xqLog.logError("Caught MalformedURLException Message " + ex.toString());
				m_xqLog.logError(ex);
			} catch (IOException ex) {
				m_xqLog.logError("Caught IOException Message " + ex.toString());
				m_xqLog.logError(ex);
			}
        } else {
        	// Only init logs a missing reference; per-call lookups pass false and stay quiet.
        	if (isInit) {
        		m_xqLog.logInformation( m_logPrefix + " got " + CONFIG + " url = NULL" );
        	}
        }
        return conf;
    }

    /**
     * Process the message, converting the form fields of the selected parts into XML
     */
    public void service( XQServiceContext sc ) throws XQServiceException {

        m_xqLog.logDebug( m_logPrefix + "Service processing..." );
        
        // A config reference on this call overrides the init configuration for this call only.
        Configuration runtimeConfig = loadConfigurationObject(sc.getParameters(), false);        
        
        if (runtimeConfig == null) {
        	runtimeConfig = m_configObject;
        }
        
        // Re-aliased every call because a per-call configuration may use a different root name
        // than the last call did.
        m_xstream.alias(runtimeConfig.getRoot(), Map.class);
        
        // A per-call parameter wins; otherwise the value read in init is used.
        int runtimeOMPartOut = m_outputMessagePart;

		if ( sc.getParameters().containsParameter( OUTPUT_MESSAGE_PART, 1 ) )
		{
			runtimeOMPartOut = sc.getParameters().getIntParameter( OUTPUT_MESSAGE_PART, 1 );
		}
        
        
        int runtimeOMPartIn = m_inputMessagePart;

		if ( sc.getParameters().containsParameter( INPUT_MESSAGE_PART, 1 ) )
		{
			runtimeOMPartIn = sc.getParameters().getIntParameter( INPUT_MESSAGE_PART, 1 );
		}
        
        XQEnvelope env = null;
        XQMessage msg;
        XQMessageFactory factory = sc.getMessageFactory();
        //
        // process incoming messages
        //
        while( sc.hasNextIncoming() )
        {
            env         = sc.getNextIncoming();
    		if ( env != null ) {
    			msg = env.getMessage();
    			// A fresh message is built, copying headers and then parts, and it replaces the
    			// original in the envelope.
    			XQMessage msgOut = factory.createMessage();
    			try {
    				Iterator iter = msg.getHeaderNames();
    				while( iter.hasNext() ) {
                        String element = (String) iter.next();
                        msgOut.setHeaderValue( element, msg.getHeaderValue(element) );
    				}
    				int iPartCnt = msg.getPartCount();
    				for ( int i=0; i < iPartCnt ; i++ ) {
    					XQPart prt = msg.getPart(i);
    					// Every input part is copied first, so unselected parts pass through
    					// unchanged.
    					msgOut.addPart(prt);
    					if(runtimeOMPartIn == -1 || runtimeOMPartIn == i) {
    						String content = prt.getContent().toString();
    						StringBuilder regex = new StringBuilder("");
    						// The key list must hold at least one entry, since index 0 is always
    						// read.
    						String first = runtimeConfig.getKeys().get(0).trim();
    						String last = runtimeConfig.getKeys().get(runtimeConfig.getKeys().size()-1).trim();
    						boolean oneElement = runtimeConfig.getKeys().size() == 1;
    						Map<String, String> elems = new HashMap<String, String>();
    						
    						// Keys are inserted as regex text without quoting. Keys [Key, Message]
    						// give "(?m)(^Key=|^Message=)"; one key "Key" gives "(?m)(^Key=)".
    						// With (?m), ^ matches at each line start, so a key counts only at the
    						// start of a line.
    						Iterator<String> keyIter = runtimeConfig.iterator();
                            while (keyIter.hasNext()) {
                                String element = keyIter.next().trim();
                                if (oneElement || first.equals(element)) {
                                	regex.append("(?m)(^").append(element).append("=");
                                } else {
                                	regex.append("|^").append(element).append("=");
                                }
                                if (last.equals(element) || oneElement) {
                                	regex.append(")");
                                }
                            }
                            m_xqLog.logDebug(" regex = " + regex.toString());
                            StringBuilder sb = new StringBuilder(IConstants.XML_HEADER);
                            Pattern pattern = Pattern.compile(regex.toString());
                            // For "Key=42\nMessage=hi", split gives ["", "42\n", "hi"]. Element 0
                            // is any text before the first key and is discarded. Trailing empty
                            // strings are dropped, so "Message=" at the very end yields no entry.
                            String elements[] =  pattern.split(content);
                            Matcher keys = pattern.matcher(content);
                            // The j-th match is paired with elements[j]; the loop stops when
                            // either runs out. The "=" is stripped to form the map key, and a
                            // repeated key keeps its last value.
                            for (int j=1; j< elements.length && keys.find(); j++) {
                            	elems.put(keys.group().replace("=", ""), elements[j].trim());
                            }
                            // Written with the root alias set above, after the header from
                            // IConstants.XML_HEADER.
                            sb.append(m_xstream.toXML(elems));
                            m_xqLog.logDebug(" map = " + elems.toString());
                            m_xqLog.logDebug(" xml = \n" + sb.toString());
    						// Put the XML into the payload
    						    						
    						XQPart xmlPart = runtimeOMPartOut == 0 ? prt : msgOut.createPart();
    						xmlPart.setContent(sb.toString(), "text/xml");
    						
    						if (runtimeOMPartOut == 0) {
    							// Index i still lines up because, in overwrite mode, no extra
    							// parts were added before position i.
    							msgOut.replacePart(xmlPart, i);
    						} else {
    							// The new part's id is the source id plus the index, e.g.
    							// "form-1".
    							xmlPart.setContentId(prt.getContentId() + "-" + i );
    							msgOut.addPart( xmlPart );
    						}
    					}
    				}
    				env.setMessage( msgOut );
    			} catch ( XQMessageException me ) {
    				// Message access errors are rethrown as a service exception, ending the whole
    				// call.
    				throw new XQServiceException("Exception accessing XQMessage: " + me.getMessage(), me);
    			}

    			// Envelopes with no addresses are not added to the outgoing list.
    			Iterator addressList = env.getAddresses();
    			if ( addressList.hasNext() ) {
    				sc.addOutgoing( env );
    			}
    		}
        }
        m_xqLog.logDebug( m_logPrefix + "Service processed..." );

    }

    /**
     * Destroys the service
     */
    public void destroy() {
        // Lifecycle methods only log; there are no resources to release or start.
        m_xqLog.logInformation( m_logPrefix + "Destroying..." );
        m_xqLog.logInformation( m_logPrefix + "Destroyed..." );
    }

    /**
     * Starts the service
     */
    public void start() {
        m_xqLog.logInformation( m_logPrefix + "Starting..." );
        m_xqLog.logInformation( m_logPrefix + "Started..." );
    }

    /**
     * Stops the service
     */
    public void stop() {
        m_xqLog.logInformation( m_logPrefix + "Stopping..." );
        m_xqLog.logInformation( m_logPrefix + "Stopped..." );
    }

    /**
     * Sets up the prefix to be used in log messages.
     *
     * @param params an XQParameters object to get the service name from.
     */
    protected void setLogPrefix(XQParameters params) {
        // The service name is supplied by the container as a parameter.
        String serviceName = params.getParameter("SonicXQ.ServiceName", 1);
        m_logPrefix = ("[ " + serviceName + " ]");
    }

    /**
     * Returns the version of this service in a human readable format.
     */
    protected String getVersion() {
        return s_major + "." + s_minor + ". build " + s_buildNumber;
    }

    /**
     * Writes a brief message to the startup log specifying the service type
     * and version.
     */
    protected void writeStartupMessage(XQParameters params) {
        // Banner of the form "<service type> Version 1.0. build 11".
        StringBuffer buffer = new StringBuffer();
        String serviceTypeName = params.getParameter("SonicXQ.ServiceType", 1);
        buffer.append("\n\n");
        buffer.append("\t\t" + " " + serviceTypeName + "\n ");
        buffer.append("\t\t" + " Version ");
        buffer.append(" " + getVersion());
        buffer.append("\n");
        m_xqLog.logInformation(buffer.toString());
    }

    /**
     * Debugging aid that write the XQParameters to the log file.
     */
    protected void writeParameters( XQParameters params ) {
        // Skips the loop when debug is off.
        if ( ! m_xqLog.isDebugLoggingEnabled() ) {
            return;
        }
        Map map = params.getAllInfo();
        Iterator iter = map.values().iterator();

        while ( iter.hasNext() ) {
            XQParameterInfo info = (XQParameterInfo)iter.next();

            // Type codes 1 and 2 log the same name line; other types log no name.
            if( info.getType() == 2 ) {
                m_xqLog.logDebug( m_logPrefix + "Parameter Name =  " + info.getName()  );
            } else if( info.getType() == 1 ) {
                m_xqLog.logDebug(  m_logPrefix + "Parameter Name = " + info.getName()  );
            }

            // Referenced parameters log their reference followed by the value between start and
            // end markers.
            if( info.getRef() != null ) {
                m_xqLog.logDebug(  m_logPrefix + "Parameter Reference = " + info.getRef() );
                m_xqLog.logDebug(  m_logPrefix + "----Parameter Value Start--------" );
                m_xqLog.logDebug( "\n" + info.getValue() + "\n"  );
                m_xqLog.logDebug(  m_logPrefix + "----Parameter Value End--------" );
            } else {
                m_xqLog.logDebug(  m_logPrefix + "Parameter Value = " + info.getValue() );
            }
        }
    }
}
