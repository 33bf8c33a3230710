/*
 * Holds the session parameters a client sends to the broker when it connects, including the socket
 * id and sequence number used to resume a session. Values come from the constructor or setters.
 * serialize writes them in a layout chosen by m_version, and either unserialize overload rebuilds
 * them by reading fields in exactly the order they were written. Later versions append fields
 * behind m_version checks, so older readers and writers stay compatible. The broker reads
 * getVersion to choose its reply version in BrokerConnectParms. clone makes a shallow copy, which
 * suffices because every field is a primitive or a String.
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
 * Session parms passed to the broker when the client connects
 *
 */

public final class ClientConnectParms implements IResumeCredentials, Cloneable
{
    /**
     * Package-visible ceiling; new instances start at this version unless setVersion lowers it.
     */
    static final byte CURRENT_VERSION		= 4;
    private short m_version = CURRENT_VERSION;
    private long m_clientTransactionBufferSize;
    private long m_faultTolerantReconnectTimeout;
    /**
     * Kept only locally: serialize and length never include it.
     */
    private long m_initialConnectTimeout;
    private long m_resumeSocketId;
    private long m_clientResumeSeqNr;
    private String m_name;
    private short m_majorVersion;
    private byte m_minorVersion;
    private byte m_pointVersion;
    private int m_buildNumber;
    private short m_flags; //flags support added in version 3

    public static final short BROKER_FC_EVENTS_MASK	= 0x1;

    /**
     * -999 is kept when a peer below version 4 sent no interval; the broker replaces -1 with its
     * own default.
     */
    private int m_clientFCMonitorInterval = -999; // added version # 4

    public ClientConnectParms()
    {
    }

    public ClientConnectParms(long clientTransactionBufferSize,
                              long faultTolerantReconnectTimeout,
                              long resumeSocketId,
                              long clientResumeSeqNr,
                              int clientFCMonitorInterval)
    {
        m_clientTransactionBufferSize = clientTransactionBufferSize;
        m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
        m_resumeSocketId = resumeSocketId;
        m_clientResumeSeqNr = clientResumeSeqNr;

        // Identifies the client product and build so the broker can read it back through
        // getProductVersion.
        m_name = "SonicMQ/Java";
        m_majorVersion = Version.MAJOR_VERSION;
        m_minorVersion = Version.MINOR_VERSION;
        m_pointVersion = Version.POINT_VERSION;
        m_buildNumber = Version.BUILD_NUMBER;

        // Every client built by this constructor advertises support for broker flow-control
        // events.
        m_flags |= BROKER_FC_EVENTS_MASK;
        
        m_clientFCMonitorInterval = clientFCMonitorInterval;
        
    }

    public long getClientTransactionBufferSize()
    {
        return m_clientTransactionBufferSize;
    }

    public long getFaultTolerantReconnectTimeout()
    {
        return m_faultTolerantReconnectTimeout;
    }

    public long getInitialConnectTimeout()
    {
        return m_initialConnectTimeout;
    }

    public long getResumeSocketId()
    {
        return m_resumeSocketId;
    }

    public long getClientResumeSeqNr()
    {
        return m_clientResumeSeqNr;
    }

    public void setClientTransactionBufferSize(long clientTransactionBufferSize)
    {
        m_clientTransactionBufferSize = clientTransactionBufferSize;
    }

    public void setFaultTolerantReconnectTimeout(long faultTolerantReconnectTimeout)
    {
        m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
    }

    public void setInitialConnectTimeout(long initialConnectTimeout)
    {
        m_initialConnectTimeout = initialConnectTimeout;
    }

    public void setResumeSocketId(long resumeSocketId)
    {
        m_resumeSocketId = resumeSocketId;
    }

    public void setClientResumeSeqNr(long clientResumeSeqNr)
    {
        m_clientResumeSeqNr = clientResumeSeqNr;
    }

    public short getVersion() {
        return m_version;
    }

    /**
     * Lowering the version makes serialize omit later blocks. For example, 3 drops the interval,
     * and 1 also drops the name, product version and flags.
     */
    public void setVersion(short vers) {
        m_version = vers;
    }
    
    /**
     * Reads the bit set by the constructor, or received on the wire from a peer at version 3 or
     * later.
     */
    public boolean supportsBrokerFcEvents(){
        return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
    }

    public int getClientFCMonitorInterval(){
		return m_clientFCMonitorInterval;
	}

	public void setClientFCMonitorInterval(int seconds){
		m_clientFCMonitorInterval = seconds;
	}
    
    /**
     * Stores the version on the instance so the checks below and getVersion see the peer's layout.
     * The four longs at the start are present in every version.
     */
    public static ClientConnectParms unserialize(DataInput in) throws IOException
    {
        ClientConnectParms parms = new ClientConnectParms();

        parms.m_version = in.readShort();
        parms.m_clientTransactionBufferSize = in.readLong();
        parms.m_faultTolerantReconnectTimeout = in.readLong();
        parms.m_resumeSocketId = in.readLong();
        parms.m_clientResumeSeqNr = in.readLong();

        // Fields absent from older layouts keep their defaults: name null, major version 0 (which
        // makes getProductVersion return null), flags 0 and interval -999.
        if (parms.m_version >= 2)
        {
            parms.m_name = in.readUTF();
            parms.m_majorVersion = in.readShort();
            parms.m_minorVersion = in.readByte();
            parms.m_pointVersion = in.readByte();
            parms.m_buildNumber = in.readInt();
        }
        
        if (parms.m_version >= 3){
            parms.m_flags = in.readShort();
        }

        if (parms.m_version >= 4){
            parms.m_clientFCMonitorInterval = in.readInt();
        }

        return parms;
    }

    public void serialize(OutputStream os) throws IOException
    {
        // The order here defines the wire layout; both unserialize methods read in the same order.
        StreamUtil.writeShort(m_version, os);
        StreamUtil.writeLong(m_clientTransactionBufferSize, os);
        StreamUtil.writeLong(m_faultTolerantReconnectTimeout, os);
        StreamUtil.writeLong(m_resumeSocketId, os);
        StreamUtil.writeLong(m_clientResumeSeqNr, os);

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
        
        if (m_version >= 3){
            StreamUtil.writeShort(m_flags, os);
        }
        
        if (m_version >= 4){
            StreamUtil.writeInt(m_clientFCMonitorInterval, os);
        }
    }

    /**
     * Same layout as the DataInput variant, read through StreamUtil; keep the two in step.
     */
    public static ClientConnectParms unserialize(InputStream in) throws IOException
    {
        ClientConnectParms parms = new ClientConnectParms();

        parms.m_version = StreamUtil.readShort(in);
        parms.m_clientTransactionBufferSize = StreamUtil.readLong(in);
        parms.m_faultTolerantReconnectTimeout = StreamUtil.readLong(in);
        parms.m_resumeSocketId = StreamUtil.readLong(in);
        parms.m_clientResumeSeqNr = StreamUtil.readLong(in);

        if (parms.m_version >= 2)
        {
            parms.m_name = StreamUtil.readUTF(in);
            parms.m_majorVersion = StreamUtil.readShort(in);
            parms.m_minorVersion = StreamUtil.readByte(in);
            parms.m_pointVersion = StreamUtil.readByte(in);
            parms.m_buildNumber = StreamUtil.readInt(in);
        }
        
        if (parms.m_version >= 3){
            parms.m_flags = StreamUtil.readShort(in);
        }

        if (parms.m_version >= 4){
            parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);
        }

        return parms;
    }

    /**
     * 34 is 2 bytes of version plus 4 longs of 8 bytes each. Then comes the name's UTF length,
     * then 10 bytes for major (2), minor (1), point (1), build (4) and flags (2), and 4 for the
     * interval. All are counted whatever m_version is.
     */
    public int length()
    {
        // version (short) + long parms (each is 8 bytes)
        int size = 34;

        // still need to handle null even though won't send
        if (m_name != null)
            size += StringUtil.lengthUTF(m_name);
        else
            size += StringUtil.lengthUTF("");

        size += 10; /* product version, build number and flags */
        
        size += 4; /* clientFCMonitorInterval */

        return size;
    }

    /**
     * Includes the initial connect timeout, which is not part of the wire form.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("Version=" + m_version);
        sb.append(",TX Buffer=" + m_clientTransactionBufferSize);
        sb.append(",FT Reconnect=" + m_faultTolerantReconnectTimeout);
        sb.append(",Init connect=" + m_initialConnectTimeout);
        sb.append(",Resume sockid=" + m_resumeSocketId);
        sb.append(",Resume seqnr=" + m_clientResumeSeqNr);

        sb.append(",Name=" + m_name);
        sb.append(",pdtVers= " + m_majorVersion + "."
                  + m_minorVersion + "." + m_pointVersion
                  + " B " + m_buildNumber);
        
        sb.append(",Flags=" + m_flags);
        
        sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);

        return sb.toString();
    }

    /**
     * Shallow copy via Object.clone. The class implements Cloneable, so the catch is not expected
     * to run, and it is turned into InternalError.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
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
