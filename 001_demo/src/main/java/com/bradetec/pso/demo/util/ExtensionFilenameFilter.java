package com.bradetec.pso.demo.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Accepts a file name when it fully matches any of the glob patterns. An empty pattern list
 * accepts every name.
 */
public class ExtensionFilenameFilter implements FilenameFilter
{
    private List<Pattern> patterns = new ArrayList<Pattern>();
    private boolean caseSensitive = false;

    public ExtensionFilenameFilter() {
    }

    /**
     * 
     * @param extPatternList
     * @throws ConfigurationException
     */
    public ExtensionFilenameFilter(List<String> extPatternList) throws ConfigurationException {
        // Uses the default case flag (false), so the patterns are compiled in lower case.
        populatePatterns(extPatternList);
    }

    /**
     * 
     * @param extPatternList
     * @param matchCase
     * @throws ConfigurationException
     */
    public ExtensionFilenameFilter(List<String> extPatternList, boolean matchCase) throws ConfigurationException {
        // the case flag must be known before the patterns are compiled
        this.setCaseSensitive(matchCase);
        populatePatterns(extPatternList);
    }

    /**
     * 
     * @param extPatternsString
     * @throws ConfigurationException
     */
    public ExtensionFilenameFilter(String extPatternsString) throws ConfigurationException {
        //extPatternsString contains patterns separated by ";"
        //(e.g. "*myStuff*.txt;MoreStuff*")
        this(Arrays.asList(extPatternsString.split(";")));
    }

    /**
     * 
     * @param extPatternsString
     * @param matchCase
     * @throws ConfigurationException
     */
    public ExtensionFilenameFilter(String extPatternsString, boolean matchCase) throws ConfigurationException {
        //extPatternsString contains patterns separated by ";"
        //(e.g. "*myStuff*.txt;MoreStuff*")
        this(Arrays.asList(extPatternsString.split(";")), matchCase);
    }

    
    /**
     * 
     * @param pStrings
     * @throws ConfigurationException
     */
    protected void populatePatterns(String pStrings) throws ConfigurationException{
        
        // Takes the same ";" separated form as the String constructors. The parts are added to the
        // patterns already held; they do not replace them.
        populatePatterns(Arrays.asList(pStrings.split(";")));
    }

    /**
     * 
     * @param patternStrings
     * @throws ConfigurationException
     */
    protected void populatePatterns(List<String> patternStrings) throws ConfigurationException{
        try {
            String pattern = null;
            // Patterns are appended, so a second call adds to the list. If one pattern fails to
            // compile, the patterns before it stay in the list.
            for (Iterator<String> iter = patternStrings.iterator(); iter.hasNext();) {
                pattern = iter.next();
                System.out.println("found pattern raw=" + pattern);
                pattern = wildcardToRegex(pattern);
                System.out.println("found pattern regex=" + pattern);
                // In case-insensitive mode the regex is lower-cased here and accept lower-cases
                // the name, so both sides compare in the same case. Changing the flag later does
                // not recompile patterns already in the list.
                if (!isCaseSensitive())
                    patterns.add(Pattern.compile(pattern.toLowerCase()));
                else patterns.add(Pattern.compile(pattern));
            }
        } catch (PatternSyntaxException pex) {
            // The message names the whole input list, and the regex error is kept as the cause.
            throw new ConfigurationException("Error configuring pattern filter for " + patternStrings.toString(),
                pex);
        }
    }

    /**
     * <p>
     * Converts a standard POSIX Shell globbing pattern into a regular expression
     * pattern. The result can be used with the standard {@link java.util.regex} API to
     * recognize strings which match the glob pattern.
     * </p>
     * 
     * @param wild A glob pattern.
     * 
     * @return A regex pattern to recognize the given glob pattern.
     */
    protected static String wildcardToRegex(String wild) {
        // return null if null
        if (wild == null) return null;

        // Example: "*.txt" becomes ".*\.txt$" and "a?c" becomes "a.c$". A trailing '$' is escaped
        // and gets no anchor. accept uses matches(), which already requires the whole name to
        // match.
        StringBuffer buffer = new StringBuffer();
        char[] chars = wild.toCharArray();

        for (int i = 0; i < chars.length; i++) {

            if (chars[i] == '*') buffer.append(".*");
            else if (chars[i] == '?') buffer.append(".");
            else if ("+()^$.{}[]|\\".indexOf(chars[i]) != -1) {
                buffer.append('\\').append(chars[i]);
            } else buffer.append(chars[i]);

            // append the regex end of line anchor after the last character,
            // unless the glob pattern ends in '$'
            if (i + 1 == chars.length && chars[i] != '$') {
                buffer.append('$');
            }
        }

        return buffer.toString();
    }

    /**
     * Test the specified file, applying the filter mask.
     * @param file the directory containing the file found.
     * @param name the name of the file found.
     * @return <code><b>true</b></code> if the file matches any of the filter patterns.
     */
    public boolean accept(File file, String name) {

        // Goes through the getter so that a list installed with setPatterns is used.
        List<Pattern> patterns = getPatterns();      
        //If there are no patterns, just accept the file found, otherwise check
        if (patterns.size() == 0) {
            return true;
        }

        Pattern ptn;
        for (Iterator<Pattern> iter = patterns.iterator(); iter.hasNext();) {
            ptn = iter.next();
            // Patterns compiled in case-insensitive mode are lower case, so the name is
            // lower-cased before matching.
            if (isCaseSensitive()) {
                if (ptn.matcher(name).matches()) {
                    return true;
                }
            } else {
                if (ptn.matcher(name.toLowerCase()).matches()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static void main(String[] args)
    {

    }

    /**
     * @param patterns The patterns to set.
     */
    public void setPatterns(List<Pattern> patterns) {
        // Installs the list as given, without lower-casing. In case-insensitive mode these
        // patterns must already be lower case to match.
        this.patterns = patterns;
    }

    /**
     * @return Returns the Patterns.
     */
    public List<Pattern> getPatterns() {
        return patterns;
    }

    /**
     * @return Returns the caseSensitive indicator value.
     */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * @param caseSensitive The caseSensitive to set.
     */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }



}
