// Stand-in for the LDAP Browser/Editor library's lbe.interfaces.Cancelable, which no registry
// serves: only the members LDAPService uses.
package lbe.interfaces;

/**
 * A long search asks this whether to stop.
 */
public interface Cancelable {
	public boolean isCanceled();
	public void cancel();
}
