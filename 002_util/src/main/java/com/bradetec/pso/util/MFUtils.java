/*
 * Holds the connection settings for one management domain and opens each client lazily, then
 * caches it. The clients are three bean factories, a JMX connector, directory service and agent
 * manager proxies built on that connector, artifact storage, a file system over the directory
 * proxy, and a JNDI context. Each getter stores its object only after creation or connection
 * succeeds, so a failed call leaves the field null and the next call retries. cleanup releases the
 * storage, the factories, the connector and the context, each independently, and also runs from
 * finalize.
 */
package com.bradetec.pso.util;

import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.jndi.mfcontext.MFContextFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.config.MFMgmtBeanFactory;
import com.bradetec.mf.mgmtapi.runtime.impl.AgentManagerProxy;
import com.bradetec.mq.mgmtapi.config.MQMgmtBeanFactory;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.mgmtapi.config.XQMgmtBeanFactory;

import java.util.Hashtable;
import java.util.Properties;

import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class MFUtils
{
	private static final int TIMEOUT = 10000;
	
	/**
	 * These defaults apply only through the no-argument constructor; the four-argument constructor
	 * replaces all four values.
	 */
	private String domain_ = "Domain1";
	private String url_ = "tcp://localhost:2506";
	private String user_ = "Administrator";
	private String pwd_ = "Administrator";
	
	private JMSConnectorClient connector_ = null;
	private DirectoryServiceProxy dsProxy_ = null;
	private MQMgmtBeanFactory mqMgmtBeanFactory_ = null;
	private MFMgmtBeanFactory mgmtBeanFactory_ = null;
	private XQMgmtBeanFactory xqMgmtFactory_ = null;
	private DSArtifactStorage dsStore_ = null;
	private SonicFSFileSystem fileSystem_ = null;
	private AgentManagerProxy agentManager_ = null;
	private Context context_ = null;
	
	public MFUtils()
	{
		super();
	}

	/**
	 * Runs cleanup when the garbage collector finalizes this object.
	 */
	public void finalize()
	{
		cleanup();
	}	
	
	public String getUrl() {return url_;}
	public String getDomain() {return domain_;}
	public String getUser() {return user_;}
	public String getPassword() {return pwd_;}
	
	/**
	 * Null values are stored as given. getConnectorClient leaves the user or password out of its
	 * environment when that field is null.
	 */
	public MFUtils(String _domain, String _url, String _user, String _password)
	{
		domain_ = _domain;
		url_ = _url;
		user_ = _user;
		pwd_ = _password;
	}
	
	public MQMgmtBeanFactory getMQBeanFactory() throws Exception
	{
		if (mqMgmtBeanFactory_ == null)
		{
			try
			{
				MQMgmtBeanFactory mqMgmtBeanFactory = new MQMgmtBeanFactory();
				// The factory is connected before it is cached, so a failed connect leaves the
				// field null and the next call tries again with a fresh factory.
				mqMgmtBeanFactory.connect(getDomain(), getUrl(), getUser(), getPassword());				
				mqMgmtBeanFactory_ = mqMgmtBeanFactory;
			}
			catch (MgmtException me)
			{
				throw new Exception("Unable to connect to directory service", me);
			}
		}
		return mqMgmtBeanFactory_;
	}
	
	public MFMgmtBeanFactory getMFBeanFactory() throws Exception
	{
		if (mgmtBeanFactory_ == null)
		{
			MFMgmtBeanFactory mgmtBeanFactory = new MFMgmtBeanFactory();

			try
			{
				mgmtBeanFactory.connect(getDomain(), getUrl(), getUser(), getPassword());				
				mgmtBeanFactory_ = mgmtBeanFactory;
			}
			catch (MgmtException me)
			{
				throw new Exception("Unable to connect to directory service", me);
			}
		}
		return mgmtBeanFactory_;
	} // getMFBeanFactory
	
	public XQMgmtBeanFactory getXQMgmtBeanFactory() throws Exception
	{
		if (xqMgmtFactory_ == null)
		{
			XQMgmtBeanFactory xqMgmtFactory = new XQMgmtBeanFactory();
			// Unlike the MQ and MF factories, a connect failure here propagates as thrown, without
			// being wrapped.
			xqMgmtFactory.connect(getDomain(), getUrl(), getUser(), getPassword());
			xqMgmtFactory_ = xqMgmtFactory;
		}
		return xqMgmtFactory_;
	}

	public JMSConnectorClient getConnectorClient() throws NamingException
	{
		if (connector_ == null)
		{
			Hashtable env = new Hashtable();
			env.put("ConnectionURLs", getUrl());

			if (user_ != null)
				env.put("DefaultUser", getUser());
			if (pwd_ != null)
				env.put("DefaultPassword", getPassword());
			
			JMSConnectorAddress address = new JMSConnectorAddress(env);

			try
			{
				JMSConnectorClient connector = new JMSConnectorClient();
				
				// The same TIMEOUT value is used as the request timeout and as the connect
				// timeout.
				connector.setRequestTimeout(TIMEOUT);
	
				connector.connect(address, TIMEOUT);
				connector_ = connector;
			}
			catch (Exception e)
			{
				// Connector failures are wrapped as NamingException so that all connector-based
				// getters throw the same checked type, with the cause kept as root cause.
				NamingException ne = new NamingException("Cannot connect to Directory Service : " + e.getMessage());
				ne.setRootCause(e);
				throw ne;
			}
		}
		return connector_;
	}
	
	public DirectoryServiceProxy getDSProxy() throws NamingException
	{
		// The MBean name is the domain name followed by this suffix, so domain D gives D plus the
		// suffix. Building the proxy opens the connector first if needed.
		String objName =".DIRECTORY SERVICE:ID=DIRECTORY SERVICE";
		
		if (dsProxy_ == null)
		{
			try
			{
				// Any failure, including a connector failure, becomes this NamingException with
				// the original kept as root cause; the connector's own message is not carried
				// over.
				dsProxy_ = new DirectoryServiceProxy(getConnectorClient(), new ObjectName(getDomain() + objName));
			}
			catch (Exception e)
			{
				NamingException ne = new NamingException("Cannot connect to Directory Service");
				ne.setRootCause(e);
				throw ne;
			}
		}
		
		return dsProxy_;
	}

	public AgentManagerProxy getAgentManager() throws NamingException
	{
		String objName = ".AGENT MANAGER:ID=AGENT MANAGER";
		
		if (agentManager_ == null)
		{
			try
			{
				agentManager_ = new AgentManagerProxy(getConnectorClient(), new ObjectName(getDomain() + objName));
			}
			catch (Exception e)
			{
				NamingException ne = new NamingException("Cannot connect to Agent Manager");
				ne.setRootCause(e);
				throw ne;
			}
		}
		
		return agentManager_;
	}
	
	public DSArtifactStorage getDSArtifactStorage() throws Exception
	{
		if (dsStore_ == null)
		{
			try
			{
				DSArtifactStorage dsStore = new DSArtifactStorage();
				// The storage makes its own connect call with the same four settings; it does not
				// use the factories or the connector.
				dsStore.connect(getDomain(), getUrl(), getUser(), getPassword());
				dsStore_ = dsStore;
			}
			catch (Exception e)
			{
				throw new Exception("Unable to initialize DS Storage", e);
			}
		}
		
		return dsStore_;
	}

	public SonicFSFileSystem getSonicFS() throws NamingException
	{
		if (fileSystem_ == null)
		{
			// Built over the directory service proxy, so the first call may also open the
			// connector and the proxy. The user name is passed along.
			fileSystem_ = new SonicFSFileSystem(getDSProxy(), getUser());
		}
		return fileSystem_;
	}
	
	
	public Context getInitialContext() throws NamingException
	{
		if (context_ == null)
		{
			getLogger().info("Resolving Initial Context ...");
			Properties p = new Properties();
			// JNDI lookups go through MFContextFactory with the same URL, credentials and domain
			// as the other connections.
			p.setProperty("java.naming.factory.initial", MFContextFactory.class.getName());			
			p.setProperty("java.naming.provider.url", getUrl());
			p.setProperty("java.naming.security.principal", getUser());
			p.setProperty("java.naming.security.credentials", getPassword());
			p.setProperty("com.bradetec.jndi.mfcontext.domain", getDomain());
			p.setProperty("com.bradetec.jndi.mfcontext.idleTimeout", "120000");
			
			context_ = new InitialContext(p);
		}
		return context_;
	}
	
	/**
	 * Each resource is released inside its own try block, so one failure does not stop the rest.
	 * The proxies and the file system are not touched; they depend on the connector closed below.
	 * Fields keep their references afterwards, so a later getter returns the same object instead
	 * of reconnecting.
	 */
	public void cleanup()
	{
		// Disconnect from the storage ...
		try
		{
			if (dsStore_ != null)
				dsStore_.disconnect();
		}
		catch (Exception e)
		{		                           
			getLogger().error("Error disconnecting DS Storage ", e);
		}
		
		try
		{
			if (mgmtBeanFactory_ != null)
				mgmtBeanFactory_.disconnect();
		}
		catch (Exception e)
		{		                           
			getLogger().error("Error disconnecting Mgmt Bean Factory ", e);
		}
		
		try
		{
			if (xqMgmtFactory_ != null)
				xqMgmtFactory_.disconnect();
		}
		catch (Exception e)
		{		                           
			getLogger().error("Error disconnecting XQ Mgmt Bean Factory ", e);
		}
		
		try
		{
			if (mqMgmtBeanFactory_ != null)
				mqMgmtBeanFactory_.disconnect();
		}
		catch (Exception e)
		{		                           
			getLogger().error("Error disconnecting MQ Mgmt Bean Factory ", e);
		}

		try
		{
			if (connector_ != null)
				connector_.disconnect();
		}
		catch (Exception e)
		{		                           
			getLogger().error("Error disconnecting JMX connector client ", e);
		}

		try
		{
			if (context_ != null)
				context_.close();
		}
		catch (Exception e)
		{		                           
			getLogger().error("Error closing JNDI context", e);
		}
	}
	
	protected Logger getLogger()
	{
		return Logger.getLogger(this.getClass());
	}		
}
