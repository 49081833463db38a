package com.britevel.util;

import java.io.UnsupportedEncodingException;

/**
* This class is responsible for encoding an ascii string to an equivalent string of Base 64 numbers.
*/
public class Base64Encoder 
{

  static final int MAXWIDTH = 76; // Maximum number of characters per line.

  boolean srcIsStream; // True if source is a stream, false if a string
  String source; // Source string
  String target; // Target encoded string

  /**
   * Constructor with no arguments. sets the default string for both source and target string to an empty string.
   */
  public Base64Encoder() 
  {
    source = "";
    target = "";
  }

  /**
   * This is a constructor for  the Base64Encoder class accepts a string as an input argument.
   * @param s  java.lang.String the string to be encoded     
   */
  public Base64Encoder(String s) 
  {
    source = s;
    srcIsStream = false;
    target = encodeString(s);
  }
  

  /**
   * This method encodes a string to Base 64. The result has a line break
   * after every MAXWIDTH characters.
   * @param src java.lang.String  String to be encoded
   * @return    java.lang.String  The encoded string
   */
  public static String encodeString(String src) 
  {

    // Index 64 is '=', so 0x40 selects the pad character.
    String base64Array = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    // NUL padding gives the bit arithmetic zero bits. Those positions come out as '=' in the
    // output.
    String padBytes = "\0\0";

    String resultStr = "";

    int index = 0, padIndex = 0;
    int base64Char = 0, lineLen = 0;

    if (src == null) 
    {
      return null;
    }  

    // Last index of the unpadded input, used to decide which output characters are '='.
    int srcLen = src.length() -1;
    padIndex = src.length() % 3;
    // Pads to a multiple of 3; for example, length 4 gets 2 NULs to reach 6.
    if (padIndex != 0) 
    {
      src += padBytes.substring(0, 3 - padIndex);
    }

    
    byte sbBytes[];
    try
    {
      // One byte per char keeps byte indexes aligned with the padded string.
      sbBytes = src.getBytes("8859_1");
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }
     

    int sbLen = src.length();
    for (index = 0; index < sbLen; index ++) 
    {
      // Each input byte emits one character and the third byte of a group emits a second one, so 3
      // bytes give 4 characters.
      switch (index % 3) 
      {
        case 0:
          // The & 0x3f drops the sign-extended bits of bytes 0x80 and above, which Java holds as
          // negative.
          base64Char = (sbBytes[index] >> 2) & 0x3f;
          break;
        case 1:
          base64Char = ((sbBytes[index -1] << 4) & 0x30) | ((sbBytes[index] >> 4) & 0x0f);
          break;
        case 2:
          // The third character is real only if the group's middle byte came from the input. For
          // "M" (srcLen 0) this fails at index 2, and the output is "TQ==".
          if (srcLen >= index -1)
          {
            base64Char = ((sbBytes[index -1] << 2) & 0x3c) | ((sbBytes[index] >> 6) & 0x03);
          }
          else
          {
            base64Char = 0x40; // '='
          } 
          resultStr = resultStr + base64Array.substring(base64Char, base64Char + 1);
          lineLen++ ;
          // The length is checked after every character, including between the two emitted here,
          // so CRLF can fall inside a group.
          if (lineLen == MAXWIDTH) 
          {
            lineLen = 0;
            resultStr = resultStr + "\r\n";
          }
          // The fourth character is '=' when the group's last byte is padding, so "Ma" encodes to
          // "TWE=".
          if (srcLen < index)
          {
            base64Char = 0x40; // '='
          }
          else
          {
            base64Char = sbBytes[index] & 0x3f;
          }
          break; 
      }
      resultStr = resultStr + base64Array.substring(base64Char, base64Char + 1);
      lineLen++ ;
      if (lineLen == MAXWIDTH) 
      {
        lineLen = 0;
        resultStr = resultStr + "\r\n";
      }

    }
    // Empty input gives an empty string.
    return resultStr;
  }


  /**
   * This method encodes an array of bytes to Base 64. The result has a line break
   * after every MAXWIDTH characters.
   * @param src java.lang.String  Array of byte to be encoded
   * @return    java.lang.String  The encoded string
   */
  public static String encodeString(byte[] src) 
  {

    String base64Array = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    String padBytes = "\0\0";

    String resultStr = "";
    int index = 0, base64Char = 0, lineLen = 0;

    // An empty array returns null, unlike the String overload, which returns "".
    if (src.length == 0)
    {
      return null;
    }

    byte sbBytes[];
    try
    {
      // sbBytes becomes the two zero bytes of padBytes, which are copied in as padding below.
      sbBytes = padBytes.getBytes("8859_1");
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }


    int padCnt = src.length % 3;
    byte sBytes[] = null;

    // When no padding is needed, the caller's array is read directly without a copy.
    if (padCnt == 0)
    {
      sBytes = src;
    }
    else
    {
      sBytes = new byte[src.length + (3 - padCnt)];
      for(index = 0; index < src.length; index++)
      {
        sBytes[index] = src[index];
      }
      for(index = 0; index < 3 - padCnt; index++)
      {
        sBytes[src.length + index] = sbBytes[index];
      }
    }

    

    // Last index of the original data, used the same way as in the String overload.
    int srcLen = src.length -1;
    int sbLen = sBytes.length;

    for (index = 0; index < sbLen; index ++) 
    {
      switch (index % 3) 
      {
        case 0:
          base64Char = (sBytes[index] >> 2) & 0x3f;
          break;
        case 1:
          base64Char = ((sBytes[index -1] << 4) & 0x30) | ((sBytes[index] >> 4) & 0x0f );
          break;
        case 2:
          if (srcLen >= index -1)
          {
            base64Char = ((sBytes[index -1] << 2) & 0x3c) | ((sBytes[index] >> 6) & 0x03);
          }
          else
          {
            base64Char = 0x40; // '='
          }

          resultStr = resultStr + base64Array.substring(base64Char, base64Char + 1);
          lineLen++ ;
          if (lineLen == MAXWIDTH)
          {
            lineLen = 0;
            resultStr = resultStr + "\r\n";
          }
          if (srcLen < index)
          {
            base64Char = 0x40; // '='
          }
          else
          {
            base64Char = sBytes[index] & 0x3f;
          }
          break; 
      }
      resultStr = resultStr + base64Array.substring(base64Char, base64Char + 1);
      lineLen++ ;
      if (lineLen == MAXWIDTH) 
      {
        lineLen = 0;
        resultStr = resultStr + "\r\n";
      }
    }
    return resultStr;
  }




  /**
   * This gets the result of the encoding operation.
   * @return    java.lang.String  The encoded string
   */
  public String getResult() 
  {
    // An empty target is encoded again from source on each call. Otherwise the stored target is
    // returned even after setSource.
    if (target.equals("")) 
    {
      return encodeString(source);
    } 
    return target;
   }

  /**
   * Main method takes the arguments joined by spaces as the input string. It creates an instance of the
   * Base64Encoder class with the input string and prints the encoded string from the getResult method.
   * @param   args  java.lang.String[]  
   */
  public static void main(String args[]) 
  {
    // With no arguments the program exits with status 0 and prints nothing.
    if (args.length <= 0) 
    {
      System.exit(0);
    }  
    String inStr = "";
    for (int i = 0; i < args.length; i++) 
    {
      // Arguments are joined by single spaces.
      if (i != 0) inStr += " ";
      inStr += args[i];
    }
    System.out.println("input is ");
    System.out.println(inStr);
    System.out.println("result is ===================================");

    Base64Encoder t = new Base64Encoder(inStr);
    System.out.println(t.getResult());

  }  

  /**
   * This sets the value of the source string to the value of the argument.
   * @param s  java.lang.String    the string that will be assign to the source 
   */
  public void setSource(String s) 
  { 
    source = s;
  }  

}
