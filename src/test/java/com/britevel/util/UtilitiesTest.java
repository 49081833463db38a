/*
 * Tests the small helpers of com.britevel.util: Base64 encoding and decoding, Encode, the ID
 * checksum, DateConvert, Round, FileUtil and Util.convertUTF8. The tests are independent. Those
 * that change System.out or the file.encoding property restore it in finally, so later tests see
 * the JVM as before.
 */
package com.britevel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Date;

import org.junit.Test;

public class UtilitiesTest {
	/**
	 * 61 characters, more than the 57 bytes that fill one encoded line, so encoding it wraps.
	 */
	static final String LONG = "The quick brown fox jumps over the lazy dog, again and again!";

	@Test
	public void base64EncoderPadsAndBreaksLines() {
		assertEquals("TWFu", Base64Encoder.encodeString("Man"));
		// Two bytes give three characters and one '='; a single byte gives two characters and
		// "==".
		assertEquals("TWE=", Base64Encoder.encodeString("Ma"));
		assertEquals("TQ==", new Base64Encoder("M").getResult());
		assertEquals("", Base64Encoder.encodeString(""));
		// 0xff 0x00 0x01 splits into the 6-bit groups 63, 48, 0 and 1, which are "/", "w", "A" and
		// "B".
		assertEquals("/wAB", Base64Encoder.encodeString(new byte[] { (byte)0xff, 0, 1 }));
		assertEquals("/w==", Base64Encoder.encodeString(new byte[] { (byte)0xff }));
		// The String overload gives "" for empty input, while the byte-array overload gives null.
		assertNull(Base64Encoder.encodeString(new byte[0]));
		// 57 bytes fill one line of 76 characters
		String encoded = Base64Encoder.encodeString(LONG);
		// 57 bytes times 4/3 gives 76 characters, so the first CRLF sits at index 76.
		assertEquals(76, encoded.indexOf("\r\n"));
		assertEquals(Base64Encoder.encodeString(LONG.getBytes()), encoded);
	}

	@Test
	public void base64EncoderMainEncodesItsArguments() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Base64Encoder.main(new String[] { "Man", "x" });
		} finally {
			System.setOut(out);
		}
		// main joins its arguments with a space and encodes "Man x". Removing "\r" lets either
		// line ending match.
		assertTrue(printed.toString(), printed.toString().replace("\r", "").endsWith("Man x\nresult is ===================================\nTWFuIHg=\n"));
	}

	@Test
	public void base64DecoderReversesTheEncoder() {
		assertEquals(LONG, new String(Base64Decoder.decodeString(Base64Encoder.encodeString(LONG))));
		assertEquals("Ma", new String(new Base64Decoder("TWE=").getResult()));
		assertEquals("M", new String(Base64Decoder.decodeString("TQ==")));
		// Spaces, tabs and line breaks are skipped before decoding.
		assertEquals("Man", new String(Base64Decoder.decodeString(" TW\tFu\r\n")));
		// Three characters are not a whole 4-character group, so both the static and the instance
		// form give null.
		assertNull(Base64Decoder.decodeString("TWF"));
		assertNull(new Base64Decoder("TWF").getResult());
	}

	@Test
	public void encodeScramblesAndRestores() {
		assertEquals("isp", Encode.uDecrypt(Encode.uEncrypt("isp")));
		assertEquals(LONG, Encode.uDecrypt(Encode.uEncrypt(LONG)));
		// uEncrypt output must differ from plain Base64 of the same text.
		assertFalse(Encode.uEncrypt("isp").equals(Base64Encoder.encodeString("isp")));
		// uDecrypt still accepts plain Base64, turning "YWI=" into "ab".
		assertEquals("ab", Encode.uDecrypt("YWI="));
	}

	@Test
	public void checkIDFollowsTheChecksum() {
		assertTrue(CheckIDNum.checkID("A123456789"));
		// A lowercase leading letter is accepted too; the last digit is the checksum, so changing
		// it fails.
		assertTrue(CheckIDNum.checkID("o123456782"));
		assertFalse(CheckIDNum.checkID("A123456788"));
		// The first character must be a letter, and the string must have ten characters.
		assertFalse(CheckIDNum.checkID("1123456789"));
		assertFalse(CheckIDNum.checkID("A12345"));
	}

	@Test
	public void dateConvertFormatsAndParses() {
		Date date = DateConvert.getDate("2026/12/16 08:30", "yyyy/MM/dd HH:mm");
		assertEquals("16 Dec 2026 08:30", DateConvert.getString(date, "dd MMM yyyy HH:mm"));
		assertEquals(date, DateConvert.getTimestamp("2026/12/16 08:30", "yyyy/MM/dd HH:mm"));
		assertNull(DateConvert.getDate("not a date", "yyyy/MM/dd"));
	}

	@Test
	public void roundKeepsThePrecision() {
		// 1.1234563 + 1.0000015 = 2.1234578, which rounds to 2.123458 at 6 places. The delta 0
		// demands that exact double.
		assertEquals(2.123458, Round.round(1.1234563 + 1.0000015, 6), 0);
		// A half rounds up: 2.5 at 0 places gives 3.0.
		assertEquals(3.0, Round.round(2.5, 0), 0);
	}

	@Test
	public void fileUtilWritesReadsAndCopies() throws Exception {
		File file = File.createTempFile("fileutil", ".txt");
		file.deleteOnExit();
		FileUtil.writeFile(file.getPath(), "line one\nline two");
		assertEquals("line one\nline two", FileUtil.readFile(file.getPath()));
		// A missing file gives null, not an exception.
		assertNull(FileUtil.readFile(file.getPath() + ".missing"));
		byte[] data = new byte[1000];
		// Only the last byte is non-zero, so a copy that stopped short would fail the comparison.
		data[999] = 7;
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		FileUtil.copyStream(new ByteArrayInputStream(data), copy);
		assertArrayEquals(data, copy.toByteArray());
	}

	@Test
	public void convertUTF8RereadsTextAsUTF8() throws Exception {
		String encoding = System.getProperty("file.encoding");
		System.setProperty("file.encoding", "ISO-8859-1");
		try {
			// The UTF-8 bytes of "中文" read as ISO-8859-1 give garbled text, which convertUTF8 must
			// turn back into the original.
			assertEquals("中文", Util.convertUTF8(new String("中文".getBytes("UTF-8"), "ISO-8859-1")));
			assertNull(Util.convertUTF8(null));
		} finally {
			System.setProperty("file.encoding", encoding);
		}
	}
}
