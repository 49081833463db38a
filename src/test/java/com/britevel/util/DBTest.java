/*
 * Tests DBHelper and BeanGenerator against an in-memory H2 database in Oracle mode. createDatabase
 * runs once. It creates ORDERS with two rows, the sequence ORDER_SEQ and an empty
 * RMA_CENTER_ACCOUNT, and it binds an H2 DataSource in JNDI as java:comp/env/jdbc/dwh so that
 * getSequence can reach the database by name. All tests share the static connection and the data.
 */
package com.britevel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while the JVM runs, so
	 * connections from the DataSource see the same tables as conn.
	 */
	static final String URL = "jdbc:h2:mem:dwh;MODE=Oracle;DB_CLOSE_DELAY=-1";
	static Connection conn;

	@BeforeClass
	public static void createDatabase() throws Exception {
		conn = DriverManager.getConnection(URL, "DB_USER", "DB_PASSWORD");
		conn.createStatement().execute("create table ORDERS (NAME VARCHAR2(20), AMOUNT NUMBER(10,2), CREATED DATE);"
			+ "insert into ORDERS values ('a', 1.50, timestamp '2026-12-16 10:00:00');"
			+ "insert into ORDERS values (null, 2, null);"
			+ "create sequence ORDER_SEQ;"
			+ "create table RMA_CENTER_ACCOUNT (ACCOUNT_NO VARCHAR2(10), BALANCE NUMBER(12,2), OPENED DATE)");
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(URL);
		ds.setUser("DB_USER");
		ds.setPassword("DB_PASSWORD");
		new InitialContext().bind("java:comp/env/jdbc/dwh", ds);
	}

	@Test
	public void queryDataGivesOneMapARow() throws Exception {
		// Ordering by AMOUNT puts the 1.50 row first and the row with null NAME second.
		ArrayList rows = DBHelper.getQueryDataList(conn.prepareStatement("select * from ORDERS order by AMOUNT"));
		assertEquals(2, rows.size());
		HashMap first = (HashMap)rows.get(0), second = (HashMap)rows.get(1);
		assertEquals("a", first.get("NAME"));
		assertEquals(new BigDecimal("1.50"), first.get("AMOUNT"));
		assertEquals(Timestamp.valueOf("2026-12-16 10:00:00"), first.get("CREATED"));
		// The "#SEQ#" key holds each row's position as a string, starting at "1".
		assertEquals("1", first.get("#SEQ#"));
		// A null column comes back as an empty string.
		assertEquals("", second.get("NAME"));
		assertEquals("2", second.get("#SEQ#"));
		// getQueryData gives null when the query returns no row.
		assertNull(DBHelper.getQueryData(conn.prepareStatement("select * from ORDERS where AMOUNT > 10")));
		// a column that cannot be read fails the query
		assertTrue(DBHelper.getQueryDataList(conn.prepareStatement("select NAME, HEXTORAW('0102') DATA from ORDERS")).isEmpty());
	}

	@Test
	public void sequenceComesThroughTheDataSource() {
		assertEquals(new BigDecimal(1), DBHelper.getSequence("jdbc/dwh", "ORDER_SEQ"));
		// This call fails and leaves the sequence untouched, as the next call still gives 2 and
		// ORDERS remains.
		assertNull(DBHelper.getSequence("jdbc/dwh", "ORDER_SEQ.nextval from dual; drop table ORDERS --"));
		assertEquals(new BigDecimal(2), DBHelper.getSequence("jdbc/dwh", "ORDER_SEQ"));
		// A name bound nowhere in JNDI gives null.
		assertNull(DBHelper.getSequence("jdbc/none", "ORDER_SEQ"));
	}

	@Test
	public void beanGeneratorPrintsTheBeanSource() {
		System.setProperty("jdbcURL", URL);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// BeanGenerator writes its source to System.out, so the output is captured and the stream
		// restored in finally.
		System.setOut(new PrintStream(printed));
		try {
			BeanGenerator.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String source = printed.toString();
		// Column names become lowercase fields with three-space indents and CRLF line ends, and
		// VARCHAR2, NUMBER and DATE map to String, BigDecimal and Timestamp.
		assertTrue(source, source.contains("   private String account_no;\r\n   private BigDecimal balance;\r\n   private Timestamp opened;"));
		assertTrue(source.contains("public String getAccount_no()"));
		assertTrue(source.contains("public void setBalance(BigDecimal value)"));
		assertTrue(source.contains("public Timestamp getOpened()"));
	}
}
