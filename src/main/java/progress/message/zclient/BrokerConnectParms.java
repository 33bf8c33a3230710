/*
 * Carries the session parameters a broker sends back to a connecting client, and reads them back
 * on the receiving side. The constructor fixes the wire version from the client's
 * ClientConnectParms. serialize writes blocks gated by that version, and either unserialize
 * overload reads the same layout from a DataInput or an InputStream. Later fields are appended
 * after earlier ones, so a reader at a lower version stops early and leaves later fields at their
 * defaults. Flag getters decode two bit sets: m_bitField1 for fault tolerance and replication
 * upgrade, and m_flags for flow-control events and enterprise edition.
 */
package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 * Session parms passed to a client when it connects to the broker.
 * each time the schema changes, the extra attributes are appended at
 * the end so the latest version of the client can read the
 * older messages.
 *
 */

public final class BrokerConnectParms
{
	
	/**
	 * Highest layout this class writes; the constructor never picks a version above what the
	 * client sent.
	 */
	private static final byte CURRENT_VERSION 		= 4;
	private short m_version;
	private long m_brokerTransactionBufferSize;


	// placeholder for future bits
	private byte m_bitField1 = 0;

	private static final byte NP_REPL_MASK		= 0x1;
	private static final byte BROKER_FT_MASK	= 0x2;
	private String m_name;
	private short m_majorVersion;
	private byte m_minorVersion;
	private byte m_pointVersion;
	private int m_buildNumber;
	private short m_flags; // added version # 3
	
	public static final short BROKER_FC_EVENTS_MASK	= 0x1;   // broker supports broker fc events
	public static final short BROKER_IS_ENTERPRISE_MASK = 0x2; // broker is enterprise edition
	
	/**
	 * -999 stays when the peer's version is below 4 or no client parms were given, so it marks an
	 * interval that was never set.
	 */
	private int m_clientFCMonitorInterval = -999; // added version # 4

    public BrokerConnectParms() {}

	public BrokerConnectParms(long brokerTransactionBufferSize,
							  boolean faultTolerantBroker,
							  boolean npReplUpgrade,
							  ClientConnectParms ccp,
							  int clientDefaultFCMonitorInterval,
		                      boolean isEnterprise)
	{
		m_brokerTransactionBufferSize = brokerTransactionBufferSize;
		// Negotiates the reply version as the lower of the client's and CURRENT_VERSION. For
		// example, a client at 3 gets a version 3 reply with no interval field, and with no client
		// parms the reply falls back to version 0.
		if (ccp == null){
			m_version = 0;
		}
		else{
			if(ccp.getVersion() < CURRENT_VERSION)
				m_version = ccp.getVersion();
			else
				m_version = CURRENT_VERSION;
		}
		
		if (npReplUpgrade)
			m_bitField1 |= NP_REPL_MASK;

		if (faultTolerantBroker)
			m_bitField1 |= BROKER_FT_MASK;

		m_name = "SonicMQ/Java";
		m_majorVersion = Version.MAJOR_VERSION;
		m_minorVersion = Version.MINOR_VERSION;
		m_pointVersion = Version.POINT_VERSION;
		m_buildNumber = Version.BUILD_NUMBER;		
		
		if(isEnterprise){
			m_flags |= BROKER_IS_ENTERPRISE_MASK;
		}

		if(ccp != null){
			// The flow-control events bit is echoed only when the client advertised it.
			if(ccp.supportsBrokerFcEvents()){
				m_flags |= BROKER_FC_EVENTS_MASK;
			}

			m_clientFCMonitorInterval = ccp.getClientFCMonitorInterval();
			// A client value of -1 means the broker's default interval is used instead.
			if(m_clientFCMonitorInterval == -1)
				m_clientFCMonitorInterval = clientDefaultFCMonitorInterval;
		}
	}

	public long getBrokerTransactionBufferSize()
	{
		return m_brokerTransactionBufferSize;
	}

	public final boolean getFaultTolerantBroker()
	{
		return (m_bitField1 & BROKER_FT_MASK) > 0;
	}

	public boolean getNPReplUpgrade()
	{
		return (m_bitField1 & NP_REPL_MASK) > 0;
	}

    public boolean supportsBrokerFcEvents(){
        return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
    }

	public boolean isEnterpriseEdition(){
		return (m_flags & BROKER_IS_ENTERPRISE_MASK ) > 0;
	}

	public int getClientFCMonitorInterval(){
		return m_clientFCMonitorInterval;
	}

	public static BrokerConnectParms unserialize(DataInput in) throws IOException {
		BrokerConnectParms parms = new BrokerConnectParms();

		short version = in.readShort();
		parms.m_brokerTransactionBufferSize = in.readLong();

		// Version 0 carried only a fault-tolerance boolean, which is mapped onto BROKER_FT_MASK so
		// getFaultTolerantBroker works for both layouts.
		if (version >= 1)
			parms.m_bitField1 = in.readByte();
		else if (in.readBoolean())
			parms.m_bitField1 |= BROKER_FT_MASK;

		// Each block must be read in the order serialize writes it; skipped blocks leave the name
		// null, the product versions 0 and the interval at -999.
		if (version >= 2)
		{
			parms.m_name = in.readUTF();
			parms.m_majorVersion = in.readShort();
			parms.m_minorVersion = in.readByte();
			parms.m_pointVersion = in.readByte();
			parms.m_buildNumber = in.readInt();
		}
		
		if (version >= 3)
		{
			parms.m_flags = in.readShort();
		}
		
		if (version >= 4)
		{
			parms.m_clientFCMonitorInterval = in.readInt();
		}

		return parms;
	}

	public void serialize(OutputStream os) throws IOException
	{
		// Version goes first so the reader can decide which of the following blocks exist.
		StreamUtil.writeShort(m_version, os);
		StreamUtil.writeLong(m_brokerTransactionBufferSize, os);
		
		if (m_version >= 1)
			StreamUtil.writeByte(m_bitField1, os);
		else
			StreamUtil.writeBoolean(getFaultTolerantBroker(), os);

		if (m_version >= 2)
		{
			// since backward compatible, can't send null
			if(m_name == null)
			{
				StreamUtil.writeUTF("", os);
			}
			else
			{
				StreamUtil.writeUTF(m_name, os);
			}
			StreamUtil.writeShort(m_majorVersion, os);
			StreamUtil.writeByte(m_minorVersion, os);
			StreamUtil.writeByte(m_pointVersion, os);
			StreamUtil.writeInt(m_buildNumber, os);
		}
		
		if (m_version >= 3)
			StreamUtil.writeShort(m_flags, os);

		if (m_version >= 4)
			StreamUtil.writeInt(m_clientFCMonitorInterval, os);
	}

	/**
	 * Mirrors the DataInput variant field for field using StreamUtil, so the two readers must
	 * change together with serialize.
	 */
	public static BrokerConnectParms unserialize(InputStream in) throws IOException {
		BrokerConnectParms parms = new BrokerConnectParms();

		short version = StreamUtil.readShort(in);
		parms.m_brokerTransactionBufferSize = StreamUtil.readLong(in);

		if (version >= 1)
			parms.m_bitField1 = StreamUtil.readByte(in);
		else if (StreamUtil.readBoolean(in))
			parms.m_bitField1 |= BROKER_FT_MASK;

		if (version >= 2)
		{
			parms.m_name = StreamUtil.readUTF(in);
			parms.m_majorVersion = StreamUtil.readShort(in);
			parms.m_minorVersion = StreamUtil.readByte(in);
			parms.m_pointVersion = StreamUtil.readByte(in);
			parms.m_buildNumber = StreamUtil.readInt(in);
		}
		
		if (version >= 3)
			parms.m_flags = StreamUtil.readShort(in);

		if (version >= 4)
			parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);
		
		return parms;
	}

	/**
	 * Counts every field regardless of m_version. 11 is 2 (version) + 8 (buffer size) + 1 (bit
	 * field). Then comes the name's length as StringUtil.lengthUTF reports it. 10 is 2+1+1+4 for
	 * the major, minor and point versions and the build, plus 2 for flags. Finally 4 is added for
	 * the interval.
	 */
	public int length()
	{
		// version (short) + transaction buffer size (long) + bit field (byte)
		int size = 11;

		// still need to handle null even though won't send
		if (m_name != null)
			size += StringUtil.lengthUTF(m_name);
		else
			size += StringUtil.lengthUTF("");

		size += 10; /* product version, build number and flags */
		size += 4; /* clientFCMonitorInterval */

		return size;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("Version=" + m_version)
			.append(",TXBufferSize=" + m_brokerTransactionBufferSize)
			.append(",FT=" + getFaultTolerantBroker())
		    	.append(",NPReplUpgrade=" + getNPReplUpgrade());

		sb.append(",Name=" + m_name);
		sb.append(",pdtVers= " + m_majorVersion + "."
				  + m_minorVersion + "." + m_pointVersion
				  + " B " + m_buildNumber);
		
		sb.append(",Flags=" + m_flags);

		sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);

		return sb.toString();
	}

	public VersionData getProductVersion()
	{
		// this only happens when the peer didn't send
		// product version information
		if (m_majorVersion == 0)
			return null;

		return new VersionData(m_name, m_majorVersion, m_minorVersion,
							   m_pointVersion, m_buildNumber);
	}
}
