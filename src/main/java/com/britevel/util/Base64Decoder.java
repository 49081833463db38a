package com.britevel.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Decodes Base64 text into bytes. Decoding happens in the string constructor, or on each getResult
 * call while target is empty.
 */
public class Base64Decoder 
{

  String source; // Source string
  byte[] target;

  InputStream in;
  OutputStream out;

    /**
     * Constructor with no arguments. sets the default value for both source and target to empty.
     */
    public Base64Decoder() 
    {
        source = "";
        target = "".getBytes();
    }
    
    /**
     * Constructor that keeps the given input and output streams.
     * @param sin  java.io.InputStream  Stream object from which the inputted characters are read.
     * @param sout java.io.OutputStream Stream object to which the characters are outputted.
     */
    Base64Decoder (InputStream sin, OutputStream sout) 
    {
        in = sin;
        out = sout;
    }
    
    /* This is a constructor for  the Base64Decoder class accepts a string of Base 64 numbers as an input argument.
     * @param str java.lang.String Input string to be decoded.
     */
    public Base64Decoder (String str) 
    {
        source = str;
        target = decodeString(str);
    }
   
  /**
   * This method decodes a list of Base 64 numbers to a string of characters. It returns an array of bytes.
   * @param src java.lang.String Input string to be decoded.
   * @return java.lang.Byte[] Returns byte array of the decoded string 
   */
  public static byte[] decodeString(String src) 
  {
    /* This statement is used to rip off the whitespace, such as carriage returns and new line feeds,
     * from the encoded string object.
     */
    StringTokenizer st = new StringTokenizer(src);
    String sourceStr = "";
    while(st.hasMoreElements())
    {
      // Tokens are joined with no separator, so spaces, tabs and CRLF line breaks are dropped
      // before the length check.
      sourceStr += st.nextElement();
    }
    int sbLen = sourceStr.length();
    byte sbBytes[];

    if(sourceStr == null)  
    {
      return null;
    }  
    // Only whole 4-character groups decode, so any other length returns null. Empty input passes
    // this check and yields an empty array.
    if (sbLen % 4 != 0)
    {
      return null;
    }

    try
    {
      // ISO-8859-1 turns each char into one byte, so sbBytes indexes line up with sourceStr.
      sbBytes = sourceStr.getBytes("8859_1");
    }
    catch(UnsupportedEncodingException e)
    {
      return null;
    }

    int padCounter = 0;
    // Counts trailing '=' from the end. The loop stops at index 1, so the first character is never
    // counted.
    for (int i = sbLen - 1; i > 0; i--)
    {  
      char ch = sourceStr.charAt(i);
      if (ch != '=')
      {
        break;
      }   
      else
      {
        padCounter++; 
      }
    }

    // Each group gives 3 bytes, less one for each '='. For example, "TWE=" has 4 chars and 1 pad,
    // giving 3 - 1 = 2 bytes.
    int resultLen = ((sbLen / 4) * 3) - padCounter;

    byte resultBytes[] = new byte[resultLen];
    /*
      Base64 decoding algorithm:
      ---------------------------
      1. Get 4 BASE64 chars and map them into integers.
      2. Construct 1st byte from 1st char, and 2nd char
      3. Construct 2nd byte from 2nd char, and 3rd char
      4. Construct 3rd byte from 3rd char, and 4th char 
    */
    int sbIndex = 0;
    for (int i = 0; i < (sbLen / 4); i++)
    {       
      // Only the last group may hold padding, so only that group skips bytes beyond resultLen.
      if (i != (sbLen / 4) - 1)
      {
        // The shifts work on int values and the masks keep only the needed bits. For "TWFu", T=19
        // and W=22 give (19<<2)|(22>>4) = 76|1 = 77.
        resultBytes[i * 3] = (byte)(((getAlphabetValue(sbBytes[sbIndex]) << 2) & 0xFC) | ((getAlphabetValue(sbBytes[sbIndex + 1]) >> 4) & 0x03));
        resultBytes[i * 3 + 1] = (byte)(((getAlphabetValue(sbBytes[sbIndex + 1]) << 4) & 0xF0) | ((getAlphabetValue(sbBytes[sbIndex + 2]) >> 2) & 0x0F));
        resultBytes[i * 3 + 2] = (byte)(((getAlphabetValue(sbBytes[sbIndex + 2]) << 6) & 0xC0) | (getAlphabetValue(sbBytes[sbIndex + 3]) & 0x3F));
      }
      else //ending block
      {
        resultBytes[i * 3] = (byte)(((getAlphabetValue(sbBytes[sbIndex]) << 2) & 0xFC) | ((getAlphabetValue(sbBytes[sbIndex + 1]) >> 4) & 0x03));
        // One '=' drops the third byte, and two drop both the second and third.
        if (padCounter < 2)
        {
          resultBytes[i * 3 + 1] = (byte)(((getAlphabetValue(sbBytes[sbIndex + 1]) << 4) & 0xF0) | ((getAlphabetValue(sbBytes[sbIndex + 2]) >> 2) & 0x0F));
        }
        if (padCounter == 0)
        {
          resultBytes[i * 3 + 2] = (byte)(((getAlphabetValue(sbBytes[sbIndex + 2]) << 6) & 0xC0) | (getAlphabetValue(sbBytes[sbIndex + 3]) & 0x3F));
        }
      }
      sbIndex += 4;
    }
    return resultBytes;
  }
  

  /**
   * This returns the numeric value associated with the character of the Base 64 coordinate system.
   * @param val byte  the Base 64 equivalent value 
   * @return  byte    returns the numeric value associated with the character of the Base 64 coordinate system
   */
  public static byte getAlphabetValue(byte val) 
  {
    // Maps one Base64 character to its 6-bit value. '=' gives 64 and anything above 'z' gives 65.
    // The ranges are tested in ascending order, so each check relies on the ones before it.
    if (val == '=')
    {
      return 0x40;
    }       
    if (val == '+')
    {
      return 0x3E;
    }    
    if (val == '/')
    {
      return 0x3F;  
    }
    if (val <= '9')
    {
      // For digits, '0' (48) + 4 = 52.
      return (byte)(val + 0x04);
    }       
    if (val <= 'Z')
    {
      return (byte)(val - 'A');
    }       
    if (val <= 'z')
    {
      // For lower case, 'a' (97) - 71 = 26.
      return (byte)(val -(0x47));
    }
    return 0x41;
  }
  
  /**
   * This gets the result of the decoding operation. 
   * @return  java.lang.Byte[]    returns byte array of the decoded string 
   */
  public byte[] getResult() 
  {
    // An empty or undecodable target makes every call decode source again. That result is not stored.
    if (target == null || target.length == 0) 
    {
      return decodeString(source);
    } 
    return target;  
  }

  /**
   * This sets the value of the source string to the value of the argument.
   * @param s  java.lang.String the string that will be assign to the source 
   */
  public void setSource(String s) 
  { 
    // Leaves target unchanged, so getResult reflects the new source only while target is empty.
    source = s;
  }  


}
