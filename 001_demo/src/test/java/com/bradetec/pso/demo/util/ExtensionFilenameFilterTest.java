/*
 * Checks that semicolon-separated globs must match the whole name, with ? as one character. Case
 * is ignored unless the second constructor argument is true, and a filter made with no pattern
 * accepts any name.
 */
package com.bradetec.pso.demo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtensionFilenameFilterTest {

    @Test
    public void globsMatchIgnoringCaseUnlessAsked() throws Exception {
        ExtensionFilenameFilter filter = new ExtensionFilenameFilter("*.txt;Data?.csv");
        assertTrue(filter.accept(null, "notes.TXT"));
        assertTrue(filter.accept(null, "data1.csv"));
        assertFalse(filter.accept(null, "notes.txt.bak"));
        assertFalse(filter.accept(null, "Data12.csv"));

        filter = new ExtensionFilenameFilter("Data?.csv", true);
        assertTrue(filter.accept(null, "Data1.csv"));
        assertFalse(filter.accept(null, "data1.csv"));

        assertTrue(new ExtensionFilenameFilter().accept(null, "anything"));
    }
}
