// Stand-in for the JDBC-LDAP bridge's driver, which no registry serves: the URL form and the one
// query form that JDBC_LDAPService uses, done over the JDK's own LDAP provider. Proxies stand for
// the JDBC interfaces; a member JDBC_LDAPService does not call throws UnsupportedOperationException.
package com.octetstring.jdbcLdap.sql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Takes URLs jdbc:ldap://host[:port]/baseDN?SEARCH_SCOPE:=subTreeScope, binding as the user and
 * password given. A query "select * from DN where a='x' and b='y'" runs as the search (&(a=x)(b=y))
 * under DN; getString gives each value as the Base64 of its UTF-8 bytes.
 */
public class JdbcLdapDriver implements Driver {
	private static final String PREFIX = "jdbc:ldap://";
	private static final Pattern SELECT = Pattern.compile("select\\s+\\*\\s+from\\s+(.+?)\\s+where\\s+(.+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*'(.*)'");

	static {
		try {
			DriverManager.registerDriver(new JdbcLdapDriver());
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String server = url.substring(PREFIX.length());
		if (server.indexOf('/') != -1)
			server = server.substring(0, server.indexOf('/'));
		if (server.indexOf(':') == -1)
			server += ":389";
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://" + server);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, info.getProperty("user"));
		env.put(Context.SECURITY_CREDENTIALS, info.getProperty("password"));
		final int scope = url.indexOf("SEARCH_SCOPE:=subTreeScope") != -1 ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE;
		try {
			final DirContext ctx = new InitialDirContext(env);
			return (Connection)proxy(Connection.class, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) throws Exception {
					if (m.getName().equals("close")) {
						ctx.close();
						return null;
					}
					if (m.getName().equals("createStatement") && args == null)
						return createStatement(ctx, scope);
					throw new UnsupportedOperationException(m.getName());
				}
			});
		} catch (NamingException ex) {
			throw new SQLException(ex.toString(), ex);
		}
	}

	private static Statement createStatement(final DirContext ctx, final int scope) {
		return (Statement)proxy(Statement.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Exception {
				if (m.getName().equals("close"))
					return null;
				if (m.getName().equals("executeQuery"))
					return executeQuery(ctx, scope, (String)args[0]);
				throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	private static ResultSet executeQuery(DirContext ctx, int scope, String sql) throws SQLException, NamingException {
		Matcher select = SELECT.matcher(sql.trim());
		// Only this one select form is taken here; the real bridge also runs other SQL, such as
		// insert, update and delete, on the directory, and this stub turns all of that away with
		// SQLException.
		if (!select.matches())
			throw new SQLException("query form not taken: " + sql);
		StringBuffer filter = new StringBuffer("(&");
		String[] conditions = select.group(2).split("(?i)\\s+and\\s+");
		for (int i = 0; i < conditions.length; i++) {
			Matcher condition = CONDITION.matcher(conditions[i].trim());
			if (!condition.matches())
				throw new SQLException("condition form not taken: " + conditions[i]);
			filter.append("(" + condition.group(1) + "=" + condition.group(2) + ")");
		}
		filter.append(")");
		SearchControls controls = new SearchControls();
		controls.setSearchScope(scope);
		final Vector rows = new Vector();
		NamingEnumeration results = ctx.search(select.group(1), filter.toString(), controls);
		while (results.hasMore())
			rows.add(((SearchResult)results.next()).getAttributes());
		results.close();
		return (ResultSet)proxy(ResultSet.class, new InvocationHandler() {
			private int row = -1;

			public Object invoke(Object p, Method m, Object[] args) throws Exception {
				if (m.getName().equals("close"))
					return null;
				if (m.getName().equals("next"))
					return Boolean.valueOf(++row < rows.size());
				if (m.getName().equals("getString") && args[0] instanceof String) {
					// Calling getString before next, or after next has returned false, fails here
					// with the Vector's ArrayIndexOutOfBoundsException (row is -1 or rows.size()),
					// not with the SQLException a JDBC result set gives.
					Attribute attr = ((Attributes)rows.elementAt(row)).get((String)args[0]);
					if (attr == null)
						return null;
					return Base64.getEncoder().encodeToString(attr.get().toString().getBytes(StandardCharsets.UTF_8));
				}
				throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	private static Object proxy(Class type, InvocationHandler handler) {
		return Proxy.newProxyInstance(JdbcLdapDriver.class.getClassLoader(), new Class[] {type}, handler);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return Logger.getLogger(JdbcLdapDriver.class.getName());
	}
}
