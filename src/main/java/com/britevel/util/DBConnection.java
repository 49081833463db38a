/*
 * Looks up a DataSource by name under java:comp/env/ and hands out one of its connections, keeping
 * it in the conn field so closeConnection can close it later; call getDB and then closeConnection
 * on the same instance.
 */
package com.britevel.util;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Takes connections from a DataSource that the application server binds in JNDI under
 * java:comp/env/.
 */
public class DBConnection
{
  private Connection conn;

  public DBConnection()
  {

  }

  /**
   * Returns null after printing the error if the lookup or the connection fails.
   */
  public Connection getDB(String dataSource)
  {
    try
    {
      InitialContext ctx = new InitialContext();
      // For dataSource "jdbc/dwh" the name looked up is java:comp/env/jdbc/dwh.
      DataSource ds = (DataSource)ctx.lookup("java:comp/env/"+dataSource);
      conn = ds.getConnection();
    }
    catch (Exception ex)
    {
      System.out.println("Error In getDB()..." + ex.getMessage());
      conn = null;
    }
    return conn;
  }

  /**
   * Closes the connection the last getDB call opened.
   */
  public void closeConnection()
  {
    try
    {
      if (conn != null)
        conn.close();
    }
    catch (Exception ex)
    {
      System.out.println(ex.getMessage());
    }
    // Cleared even when close throws, so a second closeConnection call does nothing.
    conn = null;
  }
}
