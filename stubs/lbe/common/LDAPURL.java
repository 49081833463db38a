// Stand-in for the LDAP Browser/Editor library's lbe.common.LDAPURL, which no registry serves:
// only the members LDAPService uses.
package lbe.common;

/**
 * The place of one directory entry: its server and its DN.
 */
public class LDAPURL {
	private String host;
	private int port;
	private String dn;

	public LDAPURL(String host, int port, String dn) {
		this.host = host;
		this.port = port;
		this.dn = dn;
	}
	public String getDN() {
		return dn;
	}
}
