/*
 * Prints to standard output the source text of a Java bean built from the columns of one table.
 * doit opens a connection through getConnection, runs a select over every column and walks the
 * result's metadata. Field declarations collect in propSb and getter/setter pairs in methodSb. The
 * accessors are appended after all fields, so the printed class lists its fields first.
 */
package com.britevel.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import oracle.jdbc.driver.OracleDriver;

public class BeanGenerator
{

   /**
    * Taken from the jdbcURL system property, falling back to the built-in thin URL when the
    * property is not set.
    */
   private String jdbcURL=System.getProperty("jdbcURL","jdbc:oracle:thin:@dwh-host.example:1521:DWH");
   private Connection con;
   private String sql;

   public static void main(String args[])
   {
      BeanGenerator gen=new BeanGenerator();
      gen.doit();
   }

   public void doit()
   {
      try
      {
         StringBuffer propSb=new StringBuffer();
         // Every generated line ends with \r\n, and this header is written before any column is
         // read.
         propSb.append("public class \r\n");
         propSb.append("{\r\n");

         StringBuffer methodSb=new StringBuffer();

         Connection conn = getConnection();
         sql="select * from RMA_CENTER_ACCOUNT";
         PreparedStatement pstmt = conn.prepareStatement(sql);
         ResultSet rs = pstmt.executeQuery();
         ResultSetMetaData rsmd = rs.getMetaData();
         for (int i=1;i<=rsmd.getColumnCount();i++)
         {
            // The column name is lowercased for the field, and only its first letter is raised for
            // the accessor suffix: a column ACCOUNT_NO gives the field account_no and the methods
            // getAccount_no and setAccount_no.
            String colName = rsmd.getColumnName(i).toLowerCase();
            String colMethodName = colName.substring(0,1).toUpperCase()+colName.substring(1,colName.length());


            // CHAR and VARCHAR map to String.
            if ( (rsmd.getColumnType(i)==Types.CHAR) || (rsmd.getColumnType(i)==Types.VARCHAR) )
            {
               propSb.append("   private String "+ colName +";\r\n");
               methodSb.append("   public String get"+colMethodName+"()\r\n");
               methodSb.append("   {\r\n");
               methodSb.append("      return this."+colName+";\r\n");
               methodSb.append("   }\r\n");

               methodSb.append("   public void set"+colMethodName+"(String value)\r\n");
               methodSb.append("   {\r\n");
               methodSb.append("      this."+colName+"=value;\r\n");
               methodSb.append("   }\r\n");
            }
            else if ((rsmd.getColumnType(i)==Types.TIMESTAMP) || (rsmd.getColumnType(i)==Types.DATE))
            {
               // TIMESTAMP and DATE map to Timestamp.
               propSb.append("   private Timestamp "+ colName +";\r\n");
               methodSb.append("   public Timestamp get"+colMethodName+"()\r\n");
               methodSb.append("   {\r\n");
               methodSb.append("      return this."+colName+";\r\n");
               methodSb.append("   }\r\n");
               methodSb.append("   public void set"+colMethodName+"(Timestamp value)\r\n");
               methodSb.append("   {\r\n");
                       methodSb.append("      this."+colName+"=value;\r\n");
               methodSb.append("   }\r\n");
            }
            else
            {
               // Every column type not matched above, numeric or not, is declared as BigDecimal.
               propSb.append("   private BigDecimal "+ colName +";\r\n");

               methodSb.append("   public BigDecimal get"+colMethodName+"()\r\n");
               methodSb.append("   {\r\n");
               methodSb.append("      return this."+colName+";\r\n");
               methodSb.append("   }\r\n");

               methodSb.append("   public void set"+colMethodName+"(BigDecimal value)\r\n");
                methodSb.append("   {\r\n");
                methodSb.append("      this."+colName+"=value;\r\n");
               methodSb.append("   }\r\n");            
            }
         }

         propSb.append(methodSb);
         propSb.append("}\r\n");

         System.out.println(propSb.toString());


        rs.close();
        pstmt.close();
        conn.close();


      }
      catch (Exception ex)
      {
         // Any failure lands here with only its message printed and no bean text printed. This
         // includes prepareStatement throwing on a null connection from getConnection.
         System.out.println(ex.getMessage());

      }
   }
   //取得連線
   private Connection getConnection()
   {
      // Returns null when registering the driver or connecting fails, so the caller fails on its
      // first use of the connection.
      Connection  conn = null;
      try
      {
        DriverManager.registerDriver(new OracleDriver());
        conn = DriverManager.getConnection(jdbcURL,"DB_USER","DB_PASSWORD");
      }
      catch(Exception e)
      {
        System.out.println("Error In getConnection()..." + e.getMessage());
        e.printStackTrace();
      }

      return conn;
   }

}
