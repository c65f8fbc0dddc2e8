/*
 * Static helpers that read text lines or raw bytes from a URL, read or overwrite a whole local
 * file as bytes, append a line of text, and test whether a path exists. Errors are rethrown as
 * plain Exception with the path or URL in the message; readLines and readBytes keep the cause,
 * while writeFile and readFile keep only its message.
 */
package de.renlezo.generalclasses.basics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final public class FileUtils {

	private FileUtils(){
		//private constructor to prevent instance of this utility class
	}

    public static List readLines(URL url) throws Exception {
        // Records which opening stage was reached, so the error message can say where opening
        // failed.
        String step = "";
    	List lines = null;
        BufferedInputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
        	step = "open url stream";
            in = new BufferedInputStream(url.openStream());
            step = "get InputStreamReader";
            // No charset is given, so bytes are decoded with the platform default charset.
            isr = new InputStreamReader(in);
            step = "get BufferedReader";
            br = new BufferedReader(isr);
        } catch (Exception e) {
            throw new Exception("Error while opening file! (url = '" + url.toString() + "') (step="+step+")", e);
        }
        // Raw List holding one String per line, without line terminators; an empty stream gives an
        // empty list.
        lines = new ArrayList();
    	String line;
    	boolean done = false;
    	try {
    		do {
    			line = br.readLine();
    			if (line != null) {
    				lines.add(line);
    			} else {
    				// readLine returned null at end of stream; closing here ends the loop, and the
    				// two outer streams are then closed with their own errors ignored.
    				br.close();
    				done = true;
    			}
    		} while (!done);
            try {
                isr.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
    		return lines;
    	} catch (Exception e) {
            try {
                isr.close();
            } catch (Exception e2) {
            }
            try {
                in.close();
            } catch (Exception e2) {
            }
        	throw new Exception("Error while reading file from url '" + url + "'", e);
    	}
    }

	public static void appendLine(String outFile, String line) throws Exception {
		final String LineBreak = "\n";
		// The true flag opens in append mode; FileWriter creates the file if it does not exist
		// yet.
		FileWriter fw = new FileWriter(outFile, true);
		fw.write(line, 0, line.length());
		fw.write( LineBreak, 0, LineBreak.length() );
		fw.close();
	}

	public static boolean exists(String filePath){
		File f;
		try {
			// File rejects a null path with an exception, which is reported as false.
			f = new File(filePath);
		} catch (Exception e) {
			return false;
		}
		return f.exists();
	}

	public static void writeFile(String filePath, byte[] fileContent) throws Exception{
		try {
	        // FileOutputStream truncates an existing file, so the new content replaces it
	        // entirely.
	        FileOutputStream fos = new FileOutputStream(filePath);
	        fos.write(fileContent);
	        fos.close();
        } catch (Exception e) {
        	throw new Exception("Error while writing to '"+filePath+"' :"+e.getMessage()+"[EasyFile.writeFile]");
        }
		
	}
	
	/**
	 * Length of a regular file in bytes; throws if the path is missing or names a directory or
	 * other non-file.
	 */
	private static long getFileLength(String filePath) throws Exception {

		File f = new File(filePath);
		// first check if the file exists or not. If it does not exist then stop
		// here and throw an error.
		if (!f.exists()) {
			throw new Exception("Error:  File '"+filePath+"' does not exist![EasyFile.getFileLength()]");
		}
		// Is it a file or a directory? If it is not a file, stop here and throw
		// an error.
		if (!f.isFile()) {
			throw new Exception("Error: '"+filePath+"' is not a file![EasyFile.getFileLength()]");
		}
		return f.length();
	}

	public static byte[] readFile(String filePath) throws Exception {

		byte fileBytes[] = null;
		try {
			int fileLength = (int) getFileLength(filePath);
			fileBytes = new byte[fileLength];
			FileInputStream fi = new FileInputStream(filePath);
			// A single read call is used, and fewer bytes than the file length makes the method
			// fail instead of retrying. An empty file gives length 0, read returns 0, and an empty
			// array is returned.
			int bytesRead = fi.read(fileBytes);
			if (bytesRead != fileLength) {
				fi.close();
				throw new Exception("Error while reading file: Could not read file at once[EasyFile.readFile()]");
			}
			fi.close();
		} catch (Exception e) {
			throw new Exception("Error while reading file:"+e.getMessage()+"[EasyFile.readFile()]");
		}
		return (fileBytes);
	}

	public static byte[] readBytes(URL url) throws Exception {
	    ByteArrayOutputStream byteArrayOuputStream = new ByteArrayOutputStream();
	    // Chunks of up to 1024 bytes are copied into the growing output until read returns -1 at
	    // end of stream.
	    byte[] buffer = new byte[1024];
	    DataInputStream  in = null;
	    try{
	        in = new DataInputStream(new BufferedInputStream(url.openStream()));
	        int count = 0;
	        boolean done = false;
	        do {
	          count = in.read(buffer);
	          if (count == -1) {
	            done = true;
	            continue;
	          }
	          byteArrayOuputStream.write(buffer, 0, count);
	        } while (!done);
	        in.close();
	      }
	      catch (Exception e) {
	          try{
		        in.close();
		      }
		      catch(Exception e2){
		      	
		      }
	        throw new Exception("Error while reading file from url '" + url + "'", e);
	      }
	      return( byteArrayOuputStream.toByteArray() );
	  }

}
