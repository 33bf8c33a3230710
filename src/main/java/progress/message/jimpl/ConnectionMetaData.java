package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.Version;

/**
 * This class provides meta information about the SonicMQ/Java
 * JMS connection.
 */

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{	
	public ConnectionMetaData()
	{
		super();	
	}

	// Javadocs inherited...
	public String getJMSVersion() throws JMSException { 
		// Must agree with the numbers returned by getJMSMajorVersion and getJMSMinorVersion.
		return "2.0"; 
	}

	// Javadocs inherited...
	public int getJMSMajorVersion() throws JMSException { 
		return 2; 
	}

	// Javadocs inherited...
	public int getJMSMinorVersion() throws JMSException { 
		return 0; 
	}

	// Javadocs inherited...
	public String getJMSProviderName() throws JMSException { 
		return "SonicMQ/Java"; 
	}

	// Javadocs inherited...
	public String getProviderVersion() throws JMSException { 
		// release name plus build number
		return Version.getReleaseName() + " b" + Version.getBuildNumber();	
	}

	// Javadocs inherited...
	public int getProviderMajorVersion() throws JMSException { 
		return Version.getMajorVersion();
	}

	// Javadocs inherited...
	public int getProviderMinorVersion() throws JMSException { 
		return Version.getMinorVersion(); 
	}

	// Javadocs inherited...
	public Enumeration getJMSXPropertyNames() throws JMSException { 
        // A fresh Vector is built on every call, so each caller gets its own enumeration, always
        // in this order.
        Vector list = new Vector();
        /*
         * All default JMSProperties listed as JMSXName
		 */	 
        list.addElement("JMSXGroupID");
        list.addElement("JMSXGroupSeq");
        list.addElement("JMSXUserID");
        list.addElement("JMSXDeliveryCount");
        return list.elements();
	}
}
