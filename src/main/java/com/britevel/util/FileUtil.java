/*
 * Small file helpers: read a whole file into a String, write a String or byte array to a file, and
 * copy one stream into another.
 */
package com.britevel.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil
{
    /**
     * Reads with the platform default charset in 4K-char chunks and returns the whole text, or
     * null after printing the error message.
     */
    public static String readFile(String file)
    {
        StringBuffer contents = new StringBuffer();
        int bufferSize       = (1024 * 4);
        char[] buffer        = new char[bufferSize];
        InputStreamReader reader = null;
        try
        {
            reader =
                new InputStreamReader( new FileInputStream(file) );
            int count;
            while ((count = reader.read(buffer, 0, bufferSize)) != -1)
            {
                contents.append( new String(buffer, 0, count) );
            }
        }
        catch(Exception exception)
        {
            // A file that cannot be read, wholly or partly, gives null.
            System.out.println(exception.getMessage());
            return null;
        }
        finally
        {
            try
            {
                // Runs on every path; a failure to close is ignored so it cannot replace the
                // result.
                if (reader != null) reader.close();
            }
            catch(Exception ignore)
            {
            }
        }

        return contents.toString();
    }


    public static void writeFile(String file, String content)
       throws IOException {
      // The bytes use the platform default charset.
      writeFile(file, content.getBytes());
    }

    /**
     * Write to a regular file the contents of the Buffer.
     *
     * @param file File
     * @param data Buffer
     * @throws java.io.IOException If an I/O error occurs
     */
    public static void writeFile(String file, byte[] data)
       throws IOException {
      // Creates the file or truncates an existing one; the stream is closed even if the write
      // fails.
      FileOutputStream out = new FileOutputStream(file);
      try {
        out.write(data);
      } finally {
        out.close();
      }
    }

    /**
     * Copies in 256-byte chunks until end of stream; neither stream is flushed or closed, so the
     * caller keeps ownership of both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws Exception
    {
        byte[] buffer = new byte[256];
        while (true) {
            int bytes = in.read(buffer);
            if (bytes == -1)
                break;
            out.write(buffer, 0, bytes);
        }
    }
}
