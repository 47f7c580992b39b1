/*
 * Static helpers for configuration handling: checking and creating directories, checking values
 * against allowed sets, normalizing folder paths, writing, copying and reading files through NIO
 * channels, and rendering an exception chain as indented text. I/O failures are wrapped in
 * ConfigurationException. The copy and read routines size their buffer with getBufferSize, which
 * returns 0 for an empty or missing file, and in that case they skip the file.
 */
package com.bradetec.pso.demo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Set;

public class Utilities 
{
    private static final long serialVersionUID = 1L;

    private static final String DELIM_START = "${";

    private static final char DELIM_STOP = '}';

    private static final int DELIM_START_LEN = 2;

    private static final int DELIM_STOP_LEN = 1;
    
    /**
     * Uses a default message that names the directory, and creates the directory if it is missing.
     */
    public static File validateAbsolutePath(String root) throws ConfigurationException
    {
        return validateAbsolutePath( root, "Directory \""+root+"\"",true );
    }
    
    public static File validateAbsolutePath(String root, String msg) throws ConfigurationException
    {
        return validateAbsolutePath( root,msg, true );
    }

    /**
     * root must be absolute, or ConfigurationException is thrown. A missing directory is created
     * when create is true and is otherwise returned without being created. An existing path that
     * is not a directory is rejected.
     */
    public static File validateAbsolutePath(String root, String msg, boolean create) throws ConfigurationException
    {

        File dir = new File(root);
        if (!dir.isAbsolute()) throw new ConfigurationException(
            msg+ " must contain an absolute path.  Relative path \"" + root
                + "\" was found");
        if (!dir.exists()) {
            if (create) {
                return createDirectory( dir );
            }
        } else {
            if (!dir.isDirectory()) {
                throw new ConfigurationException( msg + " must contain a directory \""
                    +dir.getAbsolutePath()+ "\" exists, but is not a directory. \"" + root
                    + "\" was found");
            }
        }
        return dir;
    }
    
    public static File createDirectory(String root) throws ConfigurationException
    {
        File rootDir = new File(root);
        return createDirectory( rootDir );
    }

    /**
     * An existing directory is returned unchanged. Otherwise the directory is created with any
     * missing parents. Throws when a non-directory already sits at the path or when mkdirs fails.
     */
    public static File createDirectory(File dir) throws ConfigurationException
    {
        
        if (dir.exists()){
            if (!dir.isDirectory()){
                throw new ConfigurationException( "Directory \"" 
                    +dir.getAbsolutePath() 
                    + "\" exists, but is not a directory.");
            }
        } else {
            if(!dir.mkdirs()){
                throw new ConfigurationException( "Unable to create directory \"" 
                    +dir
                    + "\"");
            }
        }
        return dir;
    }    
    
    /**
     * Throws instead of returning false; the message joins errorMSG, the key, the rejected value
     * and the allowed set.
     */
    public static boolean validateListRequired(String key, String value, Set validValues, String errorMSG)
    throws ConfigurationException
    {
        
        if (!validateList( value, validValues )) 
            throw new ConfigurationException(errorMSG + " "+key+", invalid value \""+value+"\" Valid values are "+validValues.toString());
        return true;
    }

    /**
     * Performs the same check, but only prints the message to standard out and returns false.
     */
    public static boolean validateList(String key, String value, Set validValues, String errorMSG)
    {
        
        if (!validateList( value, validValues )) 
        {
            System.out.println(errorMSG + " "+key+", invalid value \""+value+"\" Valid values are "+validValues.toString());
            return false;
        }
        return true;
    }


    /**
     * Uses Set.contains, so in a set of Strings the value must equal an element exactly.
     */
    public static boolean validateList(String value, Set validValues)
    {
        if (!validValues.contains(value)) return false;
        else return true;
    }
    
    /**
     * Rebuilds the path with one leading slash, one trailing slash and single slashes between
     * segments, and drops empty segments. For example "a//b" gives "/a/b/", "/x/" gives "/x/", and
     * "" gives "/".
     */
    public static String formatFolder(String path)
    {
        StringBuffer pathBuffer =  new StringBuffer("/");
        String currentPath = pathBuffer.toString();
        String [] nodes = path.split("[/]+");
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null
                && nodes[i].trim().length()>0 
                && nodes[i].trim() != "/"){
                pathBuffer.append(nodes[i]).append("/");
                currentPath = pathBuffer.toString();
            }
        }       
        if (!currentPath.endsWith("/")){
            pathBuffer.append("/");
            currentPath = pathBuffer.toString(); 
        }
        return currentPath;
    }


    public static void saveFile (String path, String name, String contents) throws ConfigurationException
    {

        saveFile( new File(path, name), contents );

    }

    public static void saveFile (String path, String contents) throws ConfigurationException
    {

        saveFile( new File(path), contents );

    }
    
    /**
     * Overwrites the file through FileWriter, which uses the platform default charset.
     */
    public static void saveFile (File file, String contents) throws ConfigurationException
    { 
        try { 
            FileWriter fw = new FileWriter( file );
            fw.write( contents );
            fw.flush();
            fw.close();
         } catch (IOException ex)  {
            throw new ConfigurationException("Caught IOException Message "+ ex.toString(),ex);
         }
    }
    
    /**
     * size only sets the buffer size, up to 64 KiB; reading continues until the stream ends. The
     * data is forced to disk before the file is closed, and closing sr also closes contents.
     */
    public static void saveFile (File file, InputStream contents, long size) throws ConfigurationException
    {
        int buffSize = getBufferSize( size );
        try
        {
            FileChannel out = new FileOutputStream(file).getChannel();
            ByteBuffer buffer = ByteBuffer.allocate( buffSize );
            ReadableByteChannel sr = Channels.newChannel(contents);
            while (sr.read(buffer) != -1) {
                buffer.flip();
                out.write(buffer);
                buffer.clear();
              }  
            sr.close();
            out.force(true);
            out.close();  
        }
        catch (IOException ex)
        {
            throw new ConfigurationException("Caught IOException Message " + ex.toString(),ex);
        }
    }


    /**
     * Copies the entry called name from fromDir into toDir and creates toDir first. Does nothing
     * when both resolve to the same absolute path.
     */
    public static void copyFile(File fromDir, File toDir, String name) throws ConfigurationException {
        
        if( fromDir.getAbsolutePath().equals( toDir.getAbsolutePath() )) return;
       
        toDir.mkdirs();
        File inFile = new File(fromDir,name);
        File outFile = new File(toDir,name);
        copyFile(  inFile, outFile, 0, false );
    }

    /**
     * destDir tells whether dest is a target directory or a target file, so the method creates
     * either dest itself or dest's parent before copying.
     */
    public static void copyFile(File source, File dest, boolean destDir) throws ConfigurationException {
        
        if( source.getAbsolutePath().equals( dest.getAbsolutePath() )) return;
             
        if (destDir){
            dest.mkdirs();
        } else {
            dest.getParentFile().mkdirs();
        }
        copyFile(  source, dest );
    }

    /**
     * Treats dest as a target directory only if a directory already exists at that path.
     */
    public static void copyFile(File source, File dest) throws ConfigurationException {
        if( source.getAbsolutePath().equals( dest.getAbsolutePath() )) return;
        copyFile(  source, dest, 0, dest.isDirectory() );
    }
   
    /**
     * When source and dest are both directories, each child is copied into dest under the same
     * name, with subdirectories handled recursively; copying dir a, which holds f and s/g, into b
     * gives b/f and b/s/g. A single file copied onto a directory lands inside it under its own
     * name. An empty or missing source gives a buffer size of 0 and is skipped, so no dest file is
     * created.
     */
    public static void copyFile(File source, File dest, int level, boolean targetDir) throws ConfigurationException {
        
        if (targetDir){
            dest.mkdirs();
        } else {
            dest.getParentFile().mkdirs();
        }
        
        if  ( source.isDirectory() && dest.isDirectory()){
            File[] allFiles = source.listFiles();
            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];
                File newDest = new File(dest, file.getName());
                if ( file.isDirectory() )
                {
                    level++;
                    copyFile( file, newDest, level,  true );
                }
                else
                {
                    level++;
                    copyFile( file, newDest, level,  false );
                }
            }           
            // the directory itself has no content to copy
            return;

        } else {
            if (dest.isDirectory()) dest = new File(dest, source.getName());
        }
        int buffSize = getBufferSize( source );
        if (buffSize < 1) return;

        try 
        {               
            FileChannel in  = new FileInputStream(source).getChannel();
            FileChannel out = new FileOutputStream(dest).getChannel();
          
            //Transfer bytes from in to out

            ByteBuffer buffer = ByteBuffer.allocate( buffSize );      
            // read fills at most the buffer's capacity; flip limits the write to the bytes just
            // read, and clear readies the buffer for the next read.
            while (in.read(buffer) != -1) {
                buffer.flip();
                out.write(buffer);
                buffer.clear();
            }
            in.close();
            out.force(true);
            out.close();
        } catch (IOException ex) {
            throw new ConfigurationException("Caught IOException Message "+ ex.toString(),ex);
        }
    }

    /**
     * Decodes each chunk with the platform default charset. An empty or missing file returns ""
     * without being opened.
     */
    public static String getFileContent(File file) throws ConfigurationException
    {
        
        int buffSize = getBufferSize( file );
        if (buffSize < 1) return "";
        StringBuffer contents = new StringBuffer( buffSize  );
        try 
        {               
            FileChannel in  = new FileInputStream(file).getChannel();          
            ByteBuffer buffer = ByteBuffer.allocate( buffSize );
            while (in.read(buffer) != -1) {
                buffer.flip();
                contents.append(new String(buffer.array(), 0, buffer.limit()));        
                buffer.clear();
            }
            in.close();
        } catch (IOException ex) {
            throw new ConfigurationException("Caught IOException Message "+ ex.toString(),ex);
        }
        contents.trimToSize();
        return contents.toString();
    }

    /**
     * File.length() is 0 for a missing file, so this also returns 0 for a missing file.
     */
    public static int getBufferSize(File file)
    {
        long fSize = file.length();
        return getBufferSize( fSize );

    }
    
    /**
     * Returns 0 when fSize is below 1, fSize itself when it is below 65536, and 65536 otherwise;
     * for example 1000 gives 1000 and 200000 gives 65536.
     */
    public static int getBufferSize(long fSize)
    {
        int buffSize = 1024*64;
        if (fSize < 1) return 0;
        // Can't ask for a buffer length longer than file, if so buffer only file
        if ( fSize < buffSize ){
            buffSize = (int) fSize;
        }
        return buffSize;

    }

    /**
     * Appends t's toString and then one "at" line per stack frame, each prefixed with nest, and
     * returns the same buffer so calls can be chained.
     */
    public static StringBuffer fillIn(Throwable t, StringBuffer sb, String nest)
    {
        sb.append(nest).append(t.toString()).append("\n");
        StackTraceElement[] ste = t.getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            StackTraceElement element = ste[i];
            sb.append(nest).append("at ").append(element.toString()).append("\n");
        }
        return sb;
    }

    public static Throwable getCause(Throwable t)
    {
        return t.getCause();
    }
    
    /**
     * Calls a public no-argument getLinkedException method when the exception's class has one. If
     * the method is absent, or the call fails, it falls back to getCause; a failed call is first
     * printed to standard error.
     */
    public static Throwable reflectCause(Throwable t)
    {
        
        try {
            Method m = t.getClass().getMethod("getLinkedException", IConstants.NULL_PARAM );
            return (Throwable)m.invoke(t, IConstants.NULL_PARAM );
        } catch ( NoSuchMethodException ex ){   
            return t.getCause();
        } 
        catch ( Exception ex ){
            System.err.println("Caught Exception, Message "+ ex.toString() );
            ex.printStackTrace(System.err);
            return t.getCause();
        }

    }

    /**
     * Renders t with one tab, then each cause from reflectCause one tab deeper than the last,
     * until reflectCause returns null.
     */
    public static String parseException(Throwable t){
        String nest = "\t";
        StringBuffer sb = fillIn(t, new StringBuffer(), nest );
         Throwable linked = reflectCause(t);
         if (linked != null){
            while (linked != null){
                nest = nest+"\t";
                sb = fillIn(linked, sb, nest );
                linked = reflectCause(linked);
            }
         }
         return sb.toString();
    }


}
