/*
 * Captures what each Version main prints and compares it line by line; the client's main adds a
 * revision line after the three version lines.
 */
package progress.message.zclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs the main of each version program, the client's here and the one in com.bradetec.sdf.
 */
public class VersionTest
{
    private static String[] linesPrintedBy(Runnable main)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a capturing stream and put back in finally, so a throwing main
        // cannot leave later tests printing into the buffer.
        PrintStream saved = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(saved);
        }
        // Split drops the trailing empty string after the last line separator, so the array holds
        // only the printed lines.
        return out.toString().split(System.lineSeparator());
    }

    @Test
    public void clientMainPrintsTheVersionLinesAndTheRevision()
    {
        assertArrayEquals(new String[] { "MAJOR_VERSION=14", "MINOR_VERSION=0.1", "BUILD_NUMBER=519",
                                         "REVISION=3e24eb6c49a5ae59cc17f479f65c864b701c88b3" },
                          linesPrintedBy(() -> Version.main(new String[0])));
    }

    @Test
    public void sdfMainPrintsTheVersionLines()
    {
        assertArrayEquals(new String[] { "MAJOR_VERSION=14", "MINOR_VERSION=0.1", "BUILD_NUMBER=519" },
                          linesPrintedBy(() -> com.bradetec.sdf.Version.main(new String[0])));
        assertEquals("Release 14.0.1 Build Number 519", com.bradetec.sdf.Version.getVersionText());
    }
}
