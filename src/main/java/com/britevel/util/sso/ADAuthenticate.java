/*
 * Checks an ID and password by attempting a simple LDAP bind through JNDI: if InitialDirContext is
 * created the server accepted them, and the context is closed at once. Any failure reads as false.
 */
package com.britevel.util.sso;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class ADAuthenticate {
  
	/**
	 * Used unless the URL constructor replaces it; the ldaps scheme runs the bind over TLS.
	 */
	private String ldapURL = "ldaps://dc1.corp.example:636"; //Put your server name
	
	public static void main(String[] args) {
		ADAuthenticate t = new ADAuthenticate();	
	    System.out.println("------------------");
		
	    System.out.println("Return Value =>" +  t.checkAuth("user.three@corp.example","PASSWORD"));
	}
	public ADAuthenticate() {
		
	}

  public ADAuthenticate(String url)
  {
    ldapURL = url;
  }
	
  public boolean checkAuth (String strId, String strPassword) {
	    DirContext ctx = null;
	    Hashtable env = null;
	    boolean bLogin = false;
	    
	    // an empty password would be accepted by the server as an anonymous bind
	    if (strPassword == null || strPassword.length() == 0) {
	        return false;
	    }
	    
	    try {
	 	    
	    	// Setup the environment for creating the initial context
	    	env = new Hashtable();
	        env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
	        
	        env.put(Context.PROVIDER_URL, ldapURL);
	        env.put(Context.SECURITY_PRINCIPAL, strId);
	        env.put(Context.SECURITY_CREDENTIALS,strPassword);
	        // use simple authentication
	        env.put(Context.SECURITY_AUTHENTICATION, "simple");
	 	     // Create the initial context
            ctx = new InitialDirContext( env );
            bLogin = true;
	      }
	      catch ( AuthenticationException authe )
	      {
	         bLogin = false;
             authe.printStackTrace();
	      }
	      catch (Exception e)
	      {
	         // Other failures, such as an unreachable server or bad URL, also return false but
	         // print only the exception text.
	         System.out.println(e);
	      }
	      finally
	      {
		       try
		       {
		    	 // ctx stays null when the bind failed, so only a successful context is closed;
		    	 // close errors are ignored.
		    	 if( ctx != null) ctx.close(); 
		       }
                catch (Exception Ignore)
                {
                }
	      }
		return bLogin;    
	}   
}
