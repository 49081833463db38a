/*
 * Holds one directory user's attributes in plain fields, each with a getter and a setter and no
 * checks, so any field can be null until something sets it.
 */
package com.britevel.util.sso;

/**
 * One directory user, as LDAPService and JDBC_LDAPService fill it.
 */
public class UserInfoBean {

	private String dn;
	private String comapny;
	private String empNo;
	private String extension;
	private String email;
	private String ename;
	private String cname;
	/**
	 * SsoTest checks this value only for users that JDBC_LDAPService returns.
	 */
	private String displayName;

	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public String getComapny() {
		return comapny;
	}
	public void setComapny(String comapny) {
		this.comapny = comapny;
	}
	public String getEmpNo() {
		return empNo;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	// the Chinese name: surname and given name joined with no separator, a missing part left out
	static String joinName(String sn, String givenName) {
		// joinName("王", "小明") gives "王小明"; joinName(null, "小明") gives "小明"; both null gives "". It
		// is package-private, so only code in com.britevel.util.sso can call it.
		return (sn == null ? "" : sn) + (givenName == null ? "" : givenName);
	}
}
