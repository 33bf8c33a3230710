/*
 * Checks the provider version string and the JMSX property names that a fresh ConnectionMetaData
 * reports.
 */
package progress.message.jimpl;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Arrays;

import org.junit.Test;

public class ConnectionMetaDataTest
{
    @Test
    public void reportsTheReleaseAndTheJMSXPropertyNames() throws Exception
    {
        ConnectionMetaData metaData = new ConnectionMetaData();
        assertEquals("14.0.1 b519", metaData.getProviderVersion());
        // Collections.list keeps the enumeration's order, so the names must also come in this
        // order.
        assertEquals(Arrays.asList("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount"),
                     Collections.list(metaData.getJMSXPropertyNames()));
    }
}
