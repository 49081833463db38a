/*
 * Converts text to a reversible encoded form and back: uEncrypt Base64-encodes the text, then
 * replaces its third-last and last characters with four-character groups from encode, and uDecrypt
 * turns those groups back with decode before Base64-decoding. uHex2Dec and uPadL are helpers of
 * decode and encode.
 */
package com.britevel.util;

public class Encode {
	
	public Encode() {
	}

	public static void main(String argv[]) {
		System.out.println("result= "+uEncrypt("isp"));
	}

	public static String uDecrypt(String txt) {
		return uDecryptImpl(txt);
	}

	public static String uEncrypt(String txt) {
		return uEncryptImpl(txt);
	}

	/** Base64-encodes the text, then scrambles its third-last and last characters. */
	private static String uEncryptImpl(String txt) {
		String ustr = Base64Encoder.encodeString(txt);
		if (ustr.length() < 3)
			return ustr;
		// Example: encoder output QUJD becomes Q + encode("U") + J + encode("D") = Q2630J2520, six
		// characters longer than the encoder output.
		ustr = ustr.substring(0, ustr.length() - 3)
				+ (encode(ustr.substring(ustr.length() - 3, ustr.length() - 2)))
				+ ustr.substring(ustr.length() - 2, ustr.length() - 1) + (encode(ustr.substring(ustr.length()-1, ustr.length())));
		return ustr;
	}

	private static String uDecryptImpl(String txt) {
		String ustr = txt;
		// Shorter inputs are taken as encoder output that uEncryptImpl left unchanged.
		if (ustr.length() < 8) {
			return new String(Base64Decoder.decodeString(ustr));
		}

		// Reverses uEncryptImpl's layout: Q2630J2520 splits into Q, decode("2630"), J and
		// decode("2520"), giving QUJD again.
		ustr = ustr.substring(0, ustr.length() - 9)
		+ (decode(ustr.substring(ustr.length() - 9, ustr.length() - 5)))
		+ ustr.substring(ustr.length() - 5, ustr.length() - 4) +decode(ustr.substring(ustr.length() - 4, ustr.length()));

		ustr = new String(Base64Decoder.decodeString(ustr));
		return ustr;
	}

	public static String decode(String strPassword) {
		int intByteCnt = 0;
		long dblValue = 0;
		String strEncryptString = "";
		String strUserPassword = "";
		String strCheck = "";
		boolean blnDBCS = true;
		String strHiByte = "";
		long lngCheckPassword = 0;
		int intFortune = 526;

		// Reads four-character groups, so a length that is not a multiple of four throws
		// StringIndexOutOfBoundsException at the last group.
		for (int intCounter = 0; intCounter < strPassword.length(); intCounter += 4) {
			strEncryptString = strPassword.substring(intCounter,
					intCounter + 4);
			String strTemp = strEncryptString.substring(3, 4);
			// A fourth character of 1 marks a two-group character that goes to strCheck; any other
			// flag, such as encode's 0, yields one result character.
			if (strTemp.compareTo("1") == 0) {
				blnDBCS = true;
				intByteCnt = intByteCnt + 1;
			} else {
				blnDBCS = false
				;
			}

			strEncryptString = strEncryptString.substring(0, 3);

			dblValue = uHex2Dec(strEncryptString);
			// Example: group 2630 gives hex 263 = 611, minus 526 is 85, the character U.
			dblValue = dblValue - intFortune;

			if (blnDBCS) {
				if (intByteCnt % 2 == 1) {
					strHiByte = Long.toHexString(dblValue);
				} else {
					lngCheckPassword = uHex2Dec(strHiByte
							+ Long.toHexString(dblValue));
					strCheck += (char) lngCheckPassword;
				}
			} else {
				strUserPassword += (char) dblValue;
			}
		}
		return strUserPassword;
	}

	private static long uHex2Dec(String strHexString) {
		int intCntr = 0;
		long dblValue = 0;
		int intHexCnt = 0;
		String strHexValue = "0123456789ABCDEF";

		// Sums digits from the right with rising powers of 16; only uppercase digits are
		// recognised, matching the uppercase groups encode writes.
		for (intCntr = strHexString.length() - 1; intCntr >= 0; intCntr--) {
			String hexDigit = strHexString.substring(intCntr, intCntr + 1);
			long lngIndex = strHexValue.indexOf(hexDigit);

			long lngPow = (long) Math.pow(16, intHexCnt);
			dblValue += lngIndex * lngPow;

			intHexCnt += 1;
		}
		return dblValue;
	}

	public static String encode(String strPassword) {
		String strEncryptPassword = "";
		int intCounter = 0;
		int intFortune = 0;

		intFortune = 526;

		for (intCounter = 0; intCounter < strPassword.length(); intCounter++) {
			int temp = strPassword.charAt(intCounter);
			String strTemp = Integer
					.toHexString(temp);

			boolean blnDBCS = (strTemp.length() < 1) ? false : true;
			if (blnDBCS) {
				// Each character becomes three hex digits of its code plus 526, followed by 0: D
				// (68) gives 594 = 252 hex, so 2520.
				strEncryptPassword += uPadL(
						Integer.toHexString
						(strPassword
								.charAt(intCounter)
								+ intFortune), 3, "0");
				strEncryptPassword += "0";
				strEncryptPassword = strEncryptPassword.toUpperCase();
			}
		}
		return strEncryptPassword;
	}

	/**
	 * Trims, then appends one copy of strPadstring per missing character up to intPadLen, or cuts
	 * longer text to intPadLen.
	 */
	private static String uPadL(String strString, int intPadLen, String strPadstring) {
		int intStringLen = 0;
		String strTemp = "";

		strString = strString.trim();
		intStringLen = strString.length();

		if (intPadLen > intStringLen) {
			for (int i = 0; i < intPadLen - intStringLen; i++) {
				strTemp += strPadstring;
			}
			strString += strTemp;
		} else {
			if (intStringLen > 0) {
				strString = strString.substring(0, intPadLen);
			} else {
				for (int i = 0; i < intPadLen; i++) {
					strTemp += strPadstring;
				}
				strString = strTemp;
			}
		}
		return strString;
	}
}
