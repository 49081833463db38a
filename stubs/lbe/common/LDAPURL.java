// Stand-in for the LDAP Browser/Editor library's lbe.common.LDAPURL, which no registry serves:
// only the members LDAPService uses.
package lbe.common;

/**
 * The place of one directory entry; only its DN is read.
 */
public class LDAPURL {
	private String dn;

	public LDAPURL(String host, int port, String dn) {
		this.dn = dn;
	}
	public String getDN() {
		return dn;
	}
}
