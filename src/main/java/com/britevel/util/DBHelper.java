/*
 * Turns query results into lists of maps, one map per row keyed by upper-cased column name, and
 * fetches the next value of a named sequence. getQueryDataList calls getQueryData, which runs the
 * statement and has selectRecord convert each row by column type.
 */
package com.britevel.util;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DBHelper
{
  public DBHelper()
  {

  }

  public static ArrayList getQueryDataList(PreparedStatement ps) {
    Collection c = getQueryData(ps);

    // getQueryData returns null both for no rows and for an SQLException, so callers get an empty
    // list in either case and cannot tell the two apart.
    if (c != null && !c.isEmpty())
      return new ArrayList(c);
    else
    {
      return new ArrayList();
    }
  }


  public static Collection getQueryData(PreparedStatement ps)
  {
    ResultSet rs = null;

    try {
      rs = ps.executeQuery();

      ArrayList dataList = new ArrayList();
      int rowNum = 1;
      if (!rs.next())
      {
        return null;
      }
      do
      {
        ResultSetMetaData rsmd = rs.getMetaData();
        HashMap map = selectRecord(rsmd, rs);
        // Each row also gets its 1-based row number, as a string, under "#SEQ#".
        map.put("#SEQ#", String.valueOf(rowNum));
        dataList.add(map);
        rowNum++;
      }
      while (rs.next());
      return dataList;


    } catch (SQLException ex) {
    	System.out.println(ex.getMessage());
      return null;
    }
  }


  private static HashMap selectRecord(ResultSetMetaData rsmd, ResultSet rs) throws SQLException
  {
    HashMap l_hmp = new HashMap();

    for (int i=1;i<=rsmd.getColumnCount();i++)
    {
      // Because names are upper-cased, when two selected columns share a name the later one
      // replaces the earlier in the map.
      String columnName = rsmd.getColumnName(i).toUpperCase();
      if ( (rsmd.getColumnType(i)==Types.CHAR) || (rsmd.getColumnType(i)==Types.VARCHAR))
      {
        // NULL character and CLOB columns become "", while NULL timestamps and numbers stay null.
        if (rs.getString(i)==null)
        {
          l_hmp.put(columnName,"");
        }
        else
        {
          l_hmp.put(columnName,rs.getString(i));
        }
      }
      else if ((rsmd.getColumnType(i)==Types.TIMESTAMP) || (rsmd.getColumnType(i)==Types.DATE))
      {
        l_hmp.put(columnName,rs.getTimestamp(i));
      }
      else if (rsmd.getColumnType(i)==Types.CLOB)
      {
        if (rs.getClob(i)!=null)
         l_hmp.put(columnName,rs.getClob(i).getSubString(1,(int)rs.getClob(i).length()));
        else
         l_hmp.put(columnName,"");
      }

      else
      {
        l_hmp.put(columnName,rs.getBigDecimal(i));
      }
    }
    return l_hmp;
  }

public static BigDecimal getSequence(String dataSource,String seqName)
{
  BigDecimal seq = null;
  DBConnection conpool = new DBConnection();
  Connection conn=conpool.getDB(dataSource);
  try
  {
    // the sequence name is put into the SQL text, so only plain identifiers are accepted
    if (seqName == null || !seqName.matches("[A-Za-z0-9_$#.]+"))
    {
      return seq;
    }
    String sql = "select "+seqName+".nextval from dual";
    PreparedStatement pstmt = conn.prepareStatement(sql);
    ResultSet rs = pstmt.executeQuery();
    if (rs.next())
    {
      seq = rs.getBigDecimal(1);
    }
    return seq;
  }
  catch (Exception ex)
  {
    System.out.println(ex.getMessage());
    ex.printStackTrace(System.out);
    return seq;
  }
  finally
  {
    // closeConnection runs on every path once getDB has returned, including the early return for a
    // rejected name. The result is null for a rejected name, for no row and for any exception.
    conpool.closeConnection();
  }
}


}
