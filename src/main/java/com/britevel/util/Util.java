/*
 * Re-decodes strings as UTF-8 using the platform file encoding.
 */
package com.britevel.util;

public class Util
{
    private static String file_encoding =null;

    public static String getFileEncode()
    {
        if(file_encoding==null)
        {
            file_encoding = System.getProperty("file.encoding");
        }
        return file_encoding;
    }
    public static String convertUTF8(String value)
    {
        if(value==null)return null;
        String val = value;
        try
        {
            // Re-encodes with the platform encoding and reads the bytes as UTF-8; on failure the
            // input comes back unchanged.
            val = new String(value.getBytes( getFileEncode() ),"UTF-8");
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return val;
    }
}
