package com.britevel.util.sso;

import com.britevel.util.Base64Decoder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class JDBC_LDAPService {

    private String host = "dc1.corp.example";
    private String port = "389";
	private String baseDN = "DC=corp,DC=example";

    private String young_host = "dc2.partner.example";
    private String young_port = "389";
	private String young_baseDN = "DC=partner,DC=example";

	private String managerDN = "noreply@corp.example";
	private String managerPassword = "CHANGE_ME";
	private String ldapConnectString = "";
	private Connection con;

	private String company;

    public static void main(String[] args) {
    JDBC_LDAPService test = new JDBC_LDAPService("noreply@corp.example","CHANGE_ME");
	test.JDBC_LDAPYOService("noreply@corp.example","CHANGE_ME", "Britevel");
    UserInfoBean bean = test.getUserInfo("user.one");
    System.out.println("DN:" + bean.getDn() );
    System.out.println("Company:" + bean.getComapny() );
    System.out.println("工號:" + bean.getEmpNo() );
    System.out.println("分機:" + bean.getExtension() );
    System.out.println("Email:" + bean.getEmail() );
    System.out.println("EName:" + bean.getEname() );
    System.out.println("CName:" + bean.getCname() );
    System.out.println("displayName:" + bean.getDisplayName() );
    test.closeConnection();
    }
    public JDBC_LDAPService() {
	}
    public JDBC_LDAPService(String host, String port,String area,String managerDN, String managerPassword) {
		this.host = host;
        this.port = port;
		this.baseDN = "OU=" + area + ",DC=corp,DC=example";
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;
		
	}
	public JDBC_LDAPService(String host, String port,String managerDN, String managerPassword) {
		this.host = host;
        this.port = port;
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;
	}
	public JDBC_LDAPService(String area,String managerDN, String managerPassword) {
		this.baseDN = "OU=" + area + ",DC=corp,DC=example";
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;		
	}
	
	public JDBC_LDAPService(String managerDN, String managerPassword) {
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;		
	}
	public void JDBC_LDAPYOService(String managerDN, String managerPassword,String domain){
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;		
		init(domain);
	}
	public JDBC_LDAPService(String domain) {
		init(domain);		
	}
	private void init(String domain) {
		try{

	Class.forName("com.octetstring.jdbcLdap.sql.JdbcLdapDriver");
	
	if(domain.toUpperCase().equals("BRITEVEL") ){
		ldapConnectString = "jdbc:ldap://" + host + ":" + port + "/" + baseDN + "?SEARCH_SCOPE:=subTreeScope";
	}else{
		ldapConnectString = "jdbc:ldap://" + young_host + ":" + young_port  + "/" + young_baseDN  +"?SEARCH_SCOPE:=subTreeScope";
	}
	   
	
	con = DriverManager.getConnection(ldapConnectString,managerDN,managerPassword);
		
		}catch(Exception e){
			System.out.println("Exception : " + e);
			
			e.printStackTrace();
		}
	}
    public UserInfoBean getUserInfo(String userName){
    	UserInfoBean bean=new UserInfoBean();
		try{
		
	      Statement stmt = con.createStatement();
	      String queryString = "select * from "+baseDN+" where objectClass='organizationalPerson' and sAMAccountName='"+escapeFilterValue(userName)+"'";
	      ResultSet rs = stmt.executeQuery(queryString);
		  if (rs.next()){			  
		      
		      bean.setDn( convert(rs.getString("distinguishedName")));
		      bean.setComapny(convert(rs.getString("company")));
		      bean.setEmpNo(convert(rs.getString("otherFacsimileTelephoneNumber")));
		      bean.setExtension( convert(rs.getString("telephoneNumber")));
		      bean.setEmail( convert(rs.getString("mail")));
		      bean.setDisplayName( convert(rs.getString("displayName")));
		      String ename = convert(rs.getString("name"));
		      
		      if( ename != null && ename.indexOf("(") != -1 ) {
		      	ename = ename.substring(0,ename.indexOf("("));
		      } 
		      bean.setEname( ename );
		      bean.setCname( UserInfoBean.joinName(convert(rs.getString("sn")), convert(rs.getString("givenName"))));
		  }
		  stmt.close();
          

         }catch(Exception e){
         	
			System.out.println("Exception : " + e);
			e.printStackTrace();
		}
		
		return bean;
	}
    public UserInfoBean getYOUserInfo(String userName){
    	UserInfoBean bean=new UserInfoBean();
		try{
		
	      Statement stmt = con.createStatement();
	      String queryString = "select * from "+young_baseDN+" where objectClass='organizationalPerson' and sAMAccountName='"+escapeFilterValue(userName)+"'";
	      ResultSet rs = stmt.executeQuery(queryString);
		  if (rs.next()){			  
		      
		      bean.setDn( convert(rs.getString("distinguishedName")));
		      bean.setComapny(convert(rs.getString("company")));
		      bean.setEmpNo(convert(rs.getString("otherFacsimileTelephoneNumber")));
		      bean.setExtension( convert(rs.getString("telephoneNumber")));
		      bean.setEmail( convert(rs.getString("mail")));
		      bean.setDisplayName( convert(rs.getString("displayName")));
		      String ename = convert(rs.getString("name"));
		      
		      if( ename != null && ename.indexOf("(") != -1 ) {
		      	ename = ename.substring(0,ename.indexOf("("));
		      } 
		      bean.setEname( ename );
		      bean.setCname( UserInfoBean.joinName(convert(rs.getString("sn")), convert(rs.getString("givenName"))));
		  }
		  stmt.close();
          

         }catch(Exception e){
         	
			System.out.println("Exception : " + e);
			e.printStackTrace();
		}
		
		return bean;
	}	
    // encodes characters with special meaning in a filter value as \XX hex escapes
    private static String escapeFilterValue(String value)
	{
	  if( value == null ) return null;
	  StringBuffer sb = new StringBuffer();
	  for (int i = 0; i < value.length(); i++) {
		  char c = value.charAt(i);
		  switch (c) {
		  case '\\': sb.append("\\5c"); break;
		  case '*': sb.append("\\2a"); break;
		  case '(': sb.append("\\28"); break;
		  case ')': sb.append("\\29"); break;
		  case '\u0000': sb.append("\\00"); break;
		  case '\'': sb.append("\\27"); break;
		  default: sb.append(c);
		  }
	  }
	  return sb.toString();
	}
    // attribute values are Base64-encoded UTF-8; falls back to the raw value on failure
    private static String convert(String value)
	{
	  try{
		  if( value == null ) return null;
          return new String(Base64Decoder.decodeString(value),"UTF-8");
	  }catch(Exception ex)
	  {
		System.out.println(ex.getMessage());
		return value;
	  }
	}
	public void closeConnection() {
		try {
        	con.close();
		} 
      	catch (Exception ex) 
		{
		 System.out.println(ex.getMessage());
		 ex.printStackTrace(); 
        }
	}

	/**
	 * @return Returns the company.
	 */
	public String getCompany() {
		return company;
	}
	/**
	 * @param company The company to set.
	 */
	public void setCompany(String company) {
		this.company = company;
	}
}
