/*
 * Looks up directory users over LDAP and turns matching entries into UserInfoBean objects. Each
 * constructor fills in connection settings, builds a Session from them and calls init, which fixes
 * the attribute list and creates the JNDI client and the search URL, so construction must finish
 * before getUserInfo or getUserInfoByEmpno is called. Both lookups build an escaped filter, search
 * with this object as the Cancelable, and read each result row by position, so the order of names
 * in columns must match the indexes read. closeConnection disconnects the shared client when the
 * caller is done.
 */
package com.britevel.util.sso;

import java.util.Properties;
import java.util.Vector;

import javax.naming.InitialContext;

import lbe.common.LDAPURL;
import lbe.common.Session;
import lbe.interfaces.Cancelable;
import lbe.ldap.JNDI;

/**
 * Implements Cancelable so that this instance can be handed to each search call, which can then
 * read isCanceled.
 */
public class LDAPService implements Cancelable{

	/**
	 * Set to true only by cancel; the constructors are the only places that set it to false.
	 */
	private boolean cancel = false;
	private Session session;
	private JNDI ldap;
	private LDAPURL url;

	/* 參數值*/
	private String host = "ldap.corp.example";
	private String port = "389";
	private String baseDN = "DC=corp,DC=example";
	private String managerDN = "svc-ldap@corp.example";
	private String managerPassword = "CHANGE_ME";
	/* 參數值*/
	private Vector columns = new Vector();

	/**
	 * Demo run: one lookup by account name, one by employee number, then a disconnect. If either
	 * lookup prints "no such person", main returns early and skips closeConnection.
	 */
	public static void main(String[] args)
	{
		LDAPService test = new LDAPService("svc-ldap@corp.example", "CHANGE_ME");
		UserInfoBean bean = test.getUserInfo("user01");
		if (bean == null)
		{
			System.out.println("查無此人");
			return;
		}
		System.out.println("DN:"+bean.getDn());
		System.out.println("Company:"+bean.getComapny());
		System.out.println("工號:"+bean.getEmpNo());
		System.out.println("分機:"+bean.getExtension());
		System.out.println("Email:"+bean.getEmail());
		System.out.println("EName:"+bean.getEname());
		System.out.println("CName:"+bean.getCname());
		System.out.println("DisplayName:"+bean.getDisplayName());

		Vector list = test.getUserInfoByEmpno("E000001");
		if (list == null)
		{
			System.out.println("查無此人");
			return;
		}

		for (int i=0; i<list.size(); i++)
		{
			UserInfoBean bean2 = (UserInfoBean)list.elementAt(i);
			System.out.println("DN:"+bean2.getDn());
			System.out.println("Company:"+bean2.getComapny());
			System.out.println("工號:"+bean2.getEmpNo());
			System.out.println("分機:"+bean2.getExtension());
			System.out.println("Email:"+bean2.getEmail());
			System.out.println("EName:"+bean2.getEname());
			System.out.println("CName:"+bean2.getCname());
			System.out.println("*****************");
		}
		test.closeConnection();
	}

	public LDAPService(String host, String port, String area, String managerDN, String managerPassword)
	{
		this.host = host;
		this.port = port;
		// The area becomes the leftmost organizational unit, so area "Sales" gives
		// "OU=Sales,DC=corp,DC=example".
		this.baseDN = "OU="+area+",DC=corp,DC=example";
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;
		cancel = false;
		session = new Session(createProp());
		init();
	}

	public LDAPService(String host, String port, String managerDN, String managerPassword)
	{
		this.host = host;
		this.port = port;
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;
		cancel = false;
		session = new Session(createProp());
		init();
	}

	public LDAPService(String area, String managerDN, String managerPassword)
	{
		this.baseDN = "OU="+area+",DC=corp,DC=example";
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;

		cancel = false;
		session = new Session(createProp());
		init();
	}
	public LDAPService(String managerDN, String managerPassword)
	{
		this.managerDN = managerDN;
		this.managerPassword = managerPassword;

		cancel = false;
		session = new Session(createProp());
		init();
	}

	public LDAPService()
	{
		cancel = false;
		session = new Session(createProp());
		init();
	}

	public LDAPService(Properties properties)
	{
		cancel = false;
		// The caller's properties go straight to the session, so the field defaults play no part
		// here.
		session = new Session(properties);
		init();
	}

	/**
	 * Builds session settings from the current field values, with LDAP version 3, manager login
	 * on, and limit and timeout both "0".
	 */
	private Properties createProp()
	{
		Properties properties = new Properties();
		properties.put("host", host);
		properties.put("port", port);
		properties.put("basedn", baseDN);
		properties.put("version", "3");
		properties.put("managerlogin", "yes");
		properties.put("managerdn", managerDN);
		properties.put("password", managerPassword);
		properties.put("limit", "0");
		properties.put("timeout", "0");
		return properties;
	}

	/**
	 * The argument is never read; all settings come from JNDI environment entries instead.
	 */
	public LDAPService(String useJndi)
	{
		cancel = false;
		Properties properties = new Properties();

		// A failing lookup skips the lookups after it. Its message is printed, and the session is
		// built from whatever keys were already put.
		try
		{
			InitialContext ctx = new InitialContext();
			properties.put("host", (String)ctx.lookup("java:comp/env/LDAP_HOST"));
			properties.put("port", (String)ctx.lookup("java:comp/env/LDAP_PORT"));
			properties.put("basedn", (String)ctx.lookup("java:comp/env/LDAP_BASEDN"));
			properties.put("version", (String)ctx.lookup("java:comp/env/LDAP_VERSION"));
			properties.put("managerlogin", (String)ctx.lookup("java:comp/env/LDAP_MLOGIN"));
			properties.put("managerdn", (String)ctx.lookup("java:comp/env/LDAP_USER"));
			properties.put("password", (String)ctx.lookup("java:comp/env/LDAP_PASSWORD"));
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		session = new Session(properties);
		init();
	}


	private void init()
	{
		// The result row layout follows this order: index 1 company, 2
		// otherFacsimileTelephoneNumber (read as the employee number), 3 telephoneNumber (read as
		// the extension), 4 mail, 5 name, 6 sn, 7 givenName.
		columns.add("company");
		columns.add("otherFacsimileTelephoneNumber");
		columns.add("telephoneNumber");
		columns.add("mail");
		columns.add("name");
		columns.add("sn");
		columns.add("givenName");
		ldap = new JNDI();
		ldap.setSession(session);
		// The session port must parse as an int; otherwise a NumberFormatException propagates out
		// of the constructor.
		url = new LDAPURL(session.getHost(), Integer.parseInt(session.getPort()), session.getBaseDN());
	}

	// Escapes characters that have a special meaning in an LDAP search filter (RFC 4515)
	private static String escapeFilter(String value)
	{
		if (value == null)
			return null;
		// Each special character becomes a backslash plus two hex digits, so "a*b" becomes
		// "a\2ab"; all other characters are copied unchanged.
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a bean for the first entry whose sAMAccountName equals the escaped argument. It
	 * returns null when nothing matches or when any step throws.
	 */
	public UserInfoBean getUserInfo(String userName)
	{
		UserInfoBean bean = new UserInfoBean();

		try
		{
			String filter ="(& (objectclass=organizationalPerson)(sAMAccountName="+escapeFilter(userName)+") )";
			String[] col = new String[columns.size()];
			columns.copyInto(col);
			Vector data = ldap.search(url, filter, col, true, this);

			// No match returns null, and so does an exception.
			if (data == null || data.size() == 0)
				return null;
			// Only the first row is used, even if several entries match. Index 0 holds the entry's
			// LDAPURL, which supplies the DN.
			Vector v = (Vector)data.elementAt(0);
			LDAPURL entry = (LDAPURL)v.elementAt(0);
			bean.setDn(entry.getDN());
			bean.setComapny((String)v.elementAt(1));
			bean.setEmpNo((String)v.elementAt(2));
			bean.setExtension((String)v.elementAt(3));
			bean.setEmail((String)v.elementAt(4));

			
			// drop any "(...)" suffix from the name
			String ename = (String)v.elementAt(5);
			// Keeps the text before the first "(", trailing space included, so "Name (Sales)"
			// becomes "Name ".
			if(ename!=null){
				if(ename.indexOf("(")!=-1){

					ename = ename.substring(0,ename.indexOf("("));
					
				}
			}
			
			bean.setEname(ename);
			// The surname and given name are joined with no separator, and a missing part is
			// left out.
			bean.setCname(UserInfoBean.joinName((String)v.elementAt(6), (String)v.elementAt(7)));
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
		return bean;
	}

	/**
	 * Returns one bean for each entry whose otherFacsimileTelephoneNumber equals the escaped
	 * employee number, in the order the search returned them. Several matching entries all appear
	 * in the list.
	 */
	public Vector getUserInfoByEmpno(String empno)
	{
		Vector list = new Vector();
		try
		{
			String filter ="(& (objectclass=organizationalPerson)(otherFacsimileTelephoneNumber="+escapeFilter(empno)+") )";
			String[] col = new String[columns.size()];
			columns.copyInto(col);
			Vector data = ldap.search(url, filter, col, true, this);

			// No match returns null rather than an empty list, and so does an exception.
			if (data == null || data.size() == 0)
				return null;

			for (int i=0; i<data.size(); i++)
			{
				// Each row is read by position exactly as in getUserInfo.
				Vector v = (Vector)data.elementAt(i);
				UserInfoBean bean = new UserInfoBean();
				LDAPURL entry = (LDAPURL)v.elementAt(0);
				bean.setDn(entry.getDN());
				bean.setComapny((String)v.elementAt(1));
				bean.setEmpNo((String)v.elementAt(2));
				bean.setExtension((String)v.elementAt(3));
				bean.setEmail((String)v.elementAt(4));

				String ename = (String)v.elementAt(5);
				if(ename!=null){
					if(ename.indexOf("(")!=-1){
						ename = ename.substring(0,ename.indexOf("("));
					}
				}

				bean.setEname(ename);

				bean.setCname(UserInfoBean.joinName((String)v.elementAt(6), (String)v.elementAt(7)));
				list.add(bean);
			}
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * Only raises the flag; whatever reads isCanceled during a search decides what happens next.
	 */
	public synchronized void cancel()
	{
		cancel = true;
	}

	public boolean isCanceled()
	{
		return cancel;
	}

	/**
	 * Errors from disconnect are printed and swallowed, so callers cannot tell whether the
	 * connection actually closed.
	 */
	public void closeConnection()
	{
		try
		{
			ldap.disconnect();
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}
}
