// Stand-in for the LDAP Browser/Editor library's lbe.ldap.JNDI, which no registry serves: only
// the members LDAPService uses, done over the JDK's own LDAP provider.
package lbe.ldap;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import lbe.common.LDAPURL;
import lbe.common.Session;
import lbe.interfaces.Cancelable;

/**
 * Searches the directory of a Session, bound as its manager DN.
 */
public class JNDI {
	private Session session;
	private DirContext ctx;

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Searches the subtree under base.getDN() and returns one row a found entry: a Vector of the
	 * entry's LDAPURL, then the first value of each asked attribute in order, null when absent.
	 * The search stops when cancel says so. The boolean is not read here.
	 */
	public Vector search(LDAPURL base, String filter, String[] attributes, boolean flag, Cancelable cancel)
		throws NamingException {
		if (ctx == null) {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, "ldap://" + session.getHost() + ":" + session.getPort());
			if (session.getManagerDN() != null) {
				env.put(Context.SECURITY_AUTHENTICATION, "simple");
				env.put(Context.SECURITY_PRINCIPAL, session.getManagerDN());
				env.put(Context.SECURITY_CREDENTIALS, session.getPassword());
			}
			ctx = new InitialDirContext(env);
		}
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(attributes);
		Vector rows = new Vector();
		NamingEnumeration results = ctx.search(base.getDN(), filter, controls);
		while (results.hasMore() && !cancel.isCanceled()) {
			SearchResult result = (SearchResult)results.next();
			Attributes attrs = result.getAttributes();
			Vector row = new Vector();
			row.add(new LDAPURL(session.getHost(), Integer.parseInt(session.getPort()), result.getNameInNamespace()));
			for (int i = 0; i < attributes.length; i++) {
				Attribute attr = attrs.get(attributes[i]);
				row.add(attr == null ? null : attr.get().toString());
			}
			rows.add(row);
		}
		results.close();
		return rows;
	}

	public void disconnect() throws NamingException {
		if (ctx != null)
			ctx.close();
		ctx = null;
	}
}
