/*
 * Exercises the Utilities helpers in a temporary folder that is new for each test. It covers
 * writing text and a counted byte stream and reading them back, copying a folder tree, and
 * validating an absolute directory path. It also checks a value against a set of allowed ones and
 * renders an exception chain as indented text.
 */
package com.bradetec.pso.demo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedTextAndStreamReadBack() throws Exception {
        File dir = tmp.getRoot();
        Utilities.saveFile(dir.getPath(), "a.txt", "some text\n");
        assertEquals("some text\n", Utilities.getFileContent(new File(dir, "a.txt")));

        byte[] bytes = "bytes from a stream: 25\n".getBytes("UTF-8");
        File b = new File(dir, "b.txt");
        // The count passed is the array's full length, so the whole text is expected back
        // unchanged.
        Utilities.saveFile(b, new ByteArrayInputStream(bytes), bytes.length);
        assertEquals("bytes from a stream: 25\n", Utilities.getFileContent(b));
    }

    @Test
    public void copiesAFolderTree() throws Exception {
        File from = tmp.newFolder("from");
        Utilities.saveFile(from.getPath(), "a.txt", "A");
        // createDirectory returns the folder it made, and its path is where b.txt is written, one
        // level below from.
        Utilities.saveFile(Utilities.createDirectory(new File(from, "sub")).getPath(), "b.txt", "B");
        File to = new File(tmp.getRoot(), "to");
        // The assertion on sub/b.txt checks that, with true as the third argument, the copy
        // reaches into subfolders.
        Utilities.copyFile(from, to, true);
        assertEquals("A", Utilities.getFileContent(new File(to, "a.txt")));
        assertEquals("B", Utilities.getFileContent(new File(to, "sub/b.txt")));
    }

    @Test
    public void validateAbsolutePathRefusesRelativeCreatesMissingRefusesAFile() throws Exception {
        File missing = new File(tmp.getRoot(), "x/y");
        // A missing absolute path is expected to come back as an equal File and to exist as a
        // directory afterwards, both levels x and y created.
        assertEquals(missing, Utilities.validateAbsolutePath(missing.getPath()));
        assertTrue(missing.isDirectory());
        // Both a relative path and a path naming an existing plain file must throw
        // ConfigurationException.
        for (String bad : new String[] { "relative/dir", tmp.newFile("file").getPath() }) {
            try {
                Utilities.validateAbsolutePath(bad);
                fail(bad);
            } catch (ConfigurationException expected) {
            }
        }
    }

    @Test
    public void validateListRequiredThrowsOnAValueNotInTheList() throws Exception {
        Set<String> valid = new HashSet<String>(Arrays.asList("yes", "no"));
        // Returns true for a value in the set. For one outside it, the message begins with the
        // prefix argument, then the name, then the quoted value.
        assertTrue(Utilities.validateListRequired("answer", "yes", valid, "Bad"));
        try {
            Utilities.validateListRequired("answer", "maybe", valid, "Bad");
            fail();
        } catch (ConfigurationException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Bad answer, invalid value \"maybe\""));
        }
    }

    /**
     * Holds its inner exception only through getLinkedException and not as the standard cause. The
     * chain below therefore goes past the top only if that accessor is read.
     */
    public static class LinkedException extends Exception {
        private final Throwable linked;

        public LinkedException(String msg, Throwable linked) {
            super(msg);
            this.linked = linked;
        }

        public Throwable getLinkedException() {
            return linked;
        }
    }

    @Test
    public void parseExceptionFollowsLinkedExceptionsAndCauses() {
        // The top links to middle only through getLinkedException, while middle holds bottom as
        // its ordinary cause, so the text must follow both kinds of link.
        String text = Utilities.parseException(
            new LinkedException("top", new IOException("middle", new IllegalStateException("bottom"))));
        // Each level sits one tab deeper: top one tab, middle two, bottom three, each written as
        // class name, colon and message, then a newline.
        assertTrue(text, text.startsWith("\t" + LinkedException.class.getName() + ": top\n"));
        assertTrue(text, text.contains("\n\t\tjava.io.IOException: middle\n"));
        assertTrue(text, text.contains("\n\t\t\tjava.lang.IllegalStateException: bottom\n"));
    }
}
