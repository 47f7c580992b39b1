/*
 * Runs MakeConfig.main with no arguments, expected to write Configuration.xml to the working
 * directory with keys Key and Message and root MessageRoot. It then runs it with that file's URL,
 * expected to write a copy named with .modified.xml appended that holds the same keys and root.
 */
package com.bradetec.pso.demo.util;

import static org.junit.Assert.assertEquals;

import com.bradetec.pso.demo.config.Configuration;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class MakeConfigTest {

    private static Configuration read(File file) {
        XStream xstream = new XStream();
        xstream.alias("Configuration", Configuration.class);
        // Permits Configuration under XStream's type security, so reading does not rest on the
        // library's default permissions.
        xstream.allowTypes(new Class[] { Configuration.class });
        return (Configuration) xstream.fromXML(file);
    }

    @Test
    public void writesConfigurationAndFromAUrlItsModifiedCopy() throws Exception {
        File written = new File("Configuration.xml");
        // Deleted first so a file left by an earlier run cannot make the test pass.
        written.delete();
        MakeConfig.main(new String[0]);
        Configuration config = read(written);
        assertEquals(Arrays.asList("Key", "Message"), config.getKeys());
        assertEquals("MessageRoot", config.getRoot());

        File modified = new File(written.getAbsolutePath() + ".modified.xml");
        modified.delete();
        MakeConfig.main(new String[] { written.toURI().toString() });
        assertEquals(config.getKeys(), read(modified).getKeys());
        assertEquals(config.getRoot(), read(modified).getRoot());

        // Compares open file descriptors in Linux /proc around one constructor call, so a config
        // file left open would add one entry.
        int open = new File("/proc/self/fd").list().length;
        new MakeConfig(written.toURI().toString());
        assertEquals("config file closed", open, new File("/proc/self/fd").list().length);
    }
}
