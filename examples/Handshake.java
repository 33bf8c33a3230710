import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * Plays both sides of a connect: the client sends its session parameters, the broker answers
 * with its own, and the client prints what it read back and what the JMS metadata reports.
 */
public class Handshake
{
    public static void main(String[] args) throws Exception
    {
        // Client: buffer size, reconnect timeout, resume socket id and sequence number, and -1 for
        // "use the broker's default monitor interval".
        ClientConnectParms client = new ClientConnectParms(65536, 30000, 7, 42, -1);
        ByteArrayOutputStream toBroker = new ByteArrayOutputStream();
        client.serialize(toBroker);
        System.out.println("client sent " + toBroker.size() + " bytes (length() says " + client.length() + "): " + client);

        // Broker: read the client's parameters and answer with a default interval of 30 seconds.
        ClientConnectParms received = ClientConnectParms.unserialize(new ByteArrayInputStream(toBroker.toByteArray()));
        BrokerConnectParms broker = new BrokerConnectParms(1048576, true, false, received, 30, false);
        ByteArrayOutputStream toClient = new ByteArrayOutputStream();
        broker.serialize(toClient);
        System.out.println("broker sent " + toClient.size() + " bytes (length() says " + broker.length() + ")");

        // Client: read the reply.
        BrokerConnectParms reply = BrokerConnectParms.unserialize(new ByteArrayInputStream(toClient.toByteArray()));
        System.out.println("reply: " + reply);
        System.out.println("fault tolerant=" + reply.getFaultTolerantBroker()
                           + " FC events=" + reply.supportsBrokerFcEvents()
                           + " monitor interval=" + reply.getClientFCMonitorInterval());
        VersionData version = reply.getProductVersion();
        System.out.println("broker product " + version.getName() + " " + version.getMajorVersion() + "."
                           + version.getMinorVersion() + "." + version.getPointVersion()
                           + " build " + version.getBuildNumber());

        ConnectionMetaData metaData = new ConnectionMetaData();
        System.out.println("provider version " + metaData.getProviderVersion() + ", JMS " + metaData.getJMSVersion());
        for (Enumeration names = metaData.getJMSXPropertyNames(); names.hasMoreElements();)
            System.out.println("  " + names.nextElement());
    }
}
