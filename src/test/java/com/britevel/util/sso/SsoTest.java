/*
 * Tests ADAuthenticate, LDAPService and JDBC_LDAPService against an UnboundID in-memory LDAP
 * server with two base DNs, loaded from directory.ldif on the test classpath. The server listens
 * on a port chosen at start, which is kept in port for building the services' addresses, and it
 * runs for the whole class.
 */
package com.britevel.util.sso;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

public class SsoTest {
	static final String MANAGER = "CN=Manager,DC=corp,DC=example";
	static final String JOHN = "CN=John Wang,OU=TW,DC=corp,DC=example";
	static InMemoryDirectoryServer server;
	static String port;

	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=corp,DC=example", "DC=partner,DC=example");
		// A null schema turns off schema checking, so the LDIF entries may use any attribute.
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		// true clears any existing entries before the import.
		server.importFromLDIF(true, SsoTest.class.getResource("/directory.ldif").getPath());
		server.startListening();
		port = String.valueOf(server.getListenPort());
	}

	@AfterClass
	public static void stopDirectory() {
		server.shutDown(true);
	}

	@Test
	public void checkAuthBindsAsTheUser() {
		ADAuthenticate auth = new ADAuthenticate("ldap://localhost:" + port);
		assertTrue(auth.checkAuth(JOHN, "john-secret"));
		assertFalse(auth.checkAuth(JOHN, "wrong"));
		// An empty password must be refused, even though LDAP treats a simple bind with no
		// password as an anonymous bind.
		assertFalse(auth.checkAuth(JOHN, ""));
	}

	static void assertJohn(UserInfoBean bean) {
		assertEquals(JOHN, bean.getDn());
		assertEquals("Britevel", bean.getComapny());
		assertEquals("E000001", bean.getEmpNo());
		assertEquals("1234", bean.getExtension());
		assertEquals("jwang@corp.example", bean.getEmail());
		assertEquals("John Wang", bean.getEname());
		assertEquals("王小明", bean.getCname());
	}

	@Test
	public void ldapServiceLooksUpUsers() {
		LDAPService service = new LDAPService("localhost", port, MANAGER, "manager-secret");
		assertJohn(service.getUserInfo("jwang"));
		assertNull(service.getUserInfo("nobody"));
		// A '*' in the account name must match nobody instead of acting as a wildcard.
		assertNull(service.getUserInfo("jw*"));
		Vector list = service.getUserInfoByEmpno("E000001");
		// Two entries in the directory data share the employee number E000001; their order is not
		// fixed, so both names are checked together.
		assertEquals(2, list.size());
		String cnames = ((UserInfoBean)list.elementAt(0)).getCname() + ((UserInfoBean)list.elementAt(1)).getCname();
		assertTrue(cnames, cnames.contains("王小明") && cnames.contains("林美玲"));
		service.closeConnection();
	}

	@Test
	public void jdbcLdapServiceQueriesThroughTheBridge() {
		JDBC_LDAPService service = new JDBC_LDAPService("localhost", port, MANAGER, "manager-secret");
		// The second login and company are set before the lookups. getYOUserInfo then finds a user
		// under DC=partner,DC=example, the second base DN.
		service.JDBC_LDAPYOService(MANAGER, "manager-secret", "Britevel");
		UserInfoBean bean = service.getUserInfo("jwang");
		assertJohn(bean);
		assertEquals("John Wang", bean.getDisplayName());
		assertEquals("CN=Amy Chen,DC=partner,DC=example", service.getYOUserInfo("achen").getDn());
		service.closeConnection();
	}
}
