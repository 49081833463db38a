// Stand-in for the LDAP Browser/Editor library's lbe.common.Session, which no registry serves:
// only the members LDAPService and the stand-in lbe.ldap.JNDI use.
package lbe.common;

import java.util.Properties;

/**
 * The settings of one directory connection, under the keys LDAPService.createProp sets.
 */
public class Session {
	private Properties properties;

	public Session(Properties properties) {
		this.properties = properties;
	}
	public String getHost() {
		return properties.getProperty("host");
	}
	public String getPort() {
		return properties.getProperty("port");
	}
	public String getBaseDN() {
		return properties.getProperty("basedn");
	}
	public String getManagerDN() {
		return properties.getProperty("managerdn");
	}
	public String getPassword() {
		return properties.getProperty("password");
	}
}
