/*
 * Round-trips ClientConnectParms and BrokerConnectParms through byte arrays and checks which
 * fields survive at each schema version: a broker reply's contents follow the version of the
 * client it answers, older versions leave out later fields, and a truncated stream must throw.
 */
package progress.message.zclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import progress.message.util.VersionData;

public class ConnectParmsTest
{
    /**
     * Serializes into a fresh byte array so a test can feed the same bytes to both unserialize
     * forms.
     */
    private static byte[] bytesOf(ClientConnectParms parms) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        parms.serialize(out);
        return out.toByteArray();
    }

    private static byte[] bytesOf(BrokerConnectParms parms) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        parms.serialize(out);
        return out.toByteArray();
    }

    /**
     * Wraps the bytes as a DataInput to exercise the unserialize overloads that take one instead
     * of an InputStream.
     */
    private static DataInput dataInput(byte[] bytes)
    {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void clientParmsReadBackTheSameByBothUnserializeForms() throws IOException
    {
        ClientConnectParms sent = new ClientConnectParms(65536, 30000, 7, 42, 15);
        byte[] bytes = bytesOf(sent);
        // length() must predict the serialized size exactly, byte for byte.
        assertEquals(sent.length(), bytes.length);
        ClientConnectParms[] readBack = {
            ClientConnectParms.unserialize(new ByteArrayInputStream(bytes)),
            ClientConnectParms.unserialize(dataInput(bytes)) };
        for (ClientConnectParms parms : readBack) {
            // A newly built ClientConnectParms carries schema version 4, and both read paths must
            // agree on every field.
            assertEquals(4, parms.getVersion());
            assertEquals(65536, parms.getClientTransactionBufferSize());
            assertEquals(30000, parms.getFaultTolerantReconnectTimeout());
            assertEquals(7, parms.getResumeSocketId());
            assertEquals(42, parms.getClientResumeSeqNr());
            assertEquals(15, parms.getClientFCMonitorInterval());
            assertTrue(parms.supportsBrokerFcEvents());
            VersionData version = parms.getProductVersion();
            assertEquals(14, version.getMajorVersion());
            assertEquals(0, version.getMinorVersion());
            assertEquals(1, version.getPointVersion());
            assertEquals(519, version.getBuildNumber());
        }
    }

    @Test
    public void olderClientSchemasSendFewerFields() throws IOException
    {
        ClientConnectParms parms = new ClientConnectParms(1, 2, 3, 4, 15);
        parms.setVersion((short)1);
        byte[] bytes = bytesOf(parms);
        // Version 1 writes 34 bytes and stops before the product version, which reads back as
        // null.
        assertEquals(34, bytes.length);
        ClientConnectParms v1 = ClientConnectParms.unserialize(new ByteArrayInputStream(bytes));
        assertEquals(4, v1.getClientResumeSeqNr());
        assertNull(v1.getProductVersion());

        parms.setVersion((short)2);
        ClientConnectParms v2 = ClientConnectParms.unserialize(new ByteArrayInputStream(bytesOf(parms)));
        assertEquals(519, v2.getProductVersion().getBuildNumber());
        // Version 2 adds the product version but not the flow-control fields, so the reader falls
        // back to false and -999 for those.
        assertFalse(v2.supportsBrokerFcEvents());
        assertEquals(-999, v2.getClientFCMonitorInterval());
    }

    @Test
    public void brokerReplyFollowsTheClientVersion() throws IOException
    {
        // The client here is at the default version 4, so the reply carries every field, including
        // the interval 30 and the enterprise flag from the last argument.
        BrokerConnectParms reply = new BrokerConnectParms(4096, false, false,
                new ClientConnectParms(1, 2, 3, 4, -1), 30, true);
        byte[] bytes = bytesOf(reply);
        assertEquals(reply.length(), bytes.length);
        BrokerConnectParms v4 = BrokerConnectParms.unserialize(new ByteArrayInputStream(bytes));
        assertEquals(4096, v4.getBrokerTransactionBufferSize());
        assertEquals(30, v4.getClientFCMonitorInterval());
        assertTrue(v4.supportsBrokerFcEvents());
        assertTrue(v4.isEnterpriseEdition());
        assertEquals(519, v4.getProductVersion().getBuildNumber());

        ClientConnectParms oldClient = new ClientConnectParms(1, 2, 3, 4, 15);
        oldClient.setVersion((short)2);
        BrokerConnectParms v2 = BrokerConnectParms.unserialize(
                dataInput(bytesOf(new BrokerConnectParms(4096, false, false, oldClient, 30, true))));
        assertEquals(519, v2.getProductVersion().getBuildNumber());
        assertFalse(v2.supportsBrokerFcEvents());
        // Answering a version-2 client, the reply drops the enterprise flag and the interval even
        // though true and 30 were passed.
        assertFalse(v2.isEnterpriseEdition());
        assertEquals(-999, v2.getClientFCMonitorInterval());

        // With no client to answer, only some fields come back: buffer size and the fault-tolerant
        // flag read back, while the NP upgrade flag, passed as true, reads back false and the
        // product version is null.
        BrokerConnectParms v0 = BrokerConnectParms.unserialize(new ByteArrayInputStream(
                bytesOf(new BrokerConnectParms(4096, true, true, null, 30, false))));
        assertEquals(4096, v0.getBrokerTransactionBufferSize());
        assertTrue(v0.getFaultTolerantBroker());
        assertFalse(v0.getNPReplUpgrade());
        assertNull(v0.getProductVersion());
    }

    @Test
    public void aCutStreamThrows() throws IOException
    {
        byte[] bytes = bytesOf(new ClientConnectParms(1, 2, 3, 4, 15));
        try {
            // Dropping the last two bytes must make the read hit end of stream rather than return
            // a partly filled object.
            ClientConnectParms.unserialize(new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length - 2)));
            fail("read past the end");
        } catch (IOException expected) {
        }
        bytes = bytesOf(new BrokerConnectParms(4096, false, false, new ClientConnectParms(1, 2, 3, 4, 15), 30, false));
        try {
            // Twenty bytes cut the broker reply short, and the DataInput form must throw as well.
            BrokerConnectParms.unserialize(dataInput(Arrays.copyOf(bytes, 20)));
            fail("read past the end");
        } catch (IOException expected) {
        }
    }
}
