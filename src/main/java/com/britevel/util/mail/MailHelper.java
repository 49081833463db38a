/*
 * Builds one MIME email from a MailValueObject and sends it over SMTP with authentication. The
 * host comes from the JNDI entry java:comp/env/mail_host or from a constructor argument, and
 * sendMail checks it first. sendMail then copies subject, date, sender, To/Cc/Bcc, reply-to, body
 * and both kinds of attachments into one MimeMultipart, saves the headers, connects and sends.
 * Every failure is caught, printed and returned as false; true means sendMessage returned without
 * throwing.
 */
package com.britevel.util.mail;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;

public class MailHelper implements Serializable {
    /**
     * Null when the JNDI lookup failed; sendMail then returns false without touching the network.
     */
    private String host;

    /**
     * Sends one HTML test message to the host in the mail_host system property, or the built-in
     * default, and ignores the boolean result.
     */
    public static void main(String[] args) {
        MailValueObject mailObject = new MailValueObject();
        mailObject.setSubject("mail test");
        mailObject.setFrom("noreply@corp.example");
        mailObject.addTo("user.one@corp.example");
        mailObject.setContent("test mail");
        mailObject.setContentType("text/html;charset=UTF-8");
        MailHelper helper = new MailHelper(System.getProperty("mail_host","192.168.1.204"));
        helper.sendMail(mailObject);

    }

    /**
     * Any lookup failure, such as no naming context outside a container, is printed to stdout and
     * leaves host null.
     */
    public MailHelper() {
        try
        {
        	InitialContext ctx = new InitialContext();
        	host = (String)ctx.lookup("java:comp/env/mail_host");
        }
        catch (Exception ex)
        {
        	System.out.println(ex.getMessage());
        }
    }

    public MailHelper(String mail_host)
    {
        host = mail_host;
    }
    public boolean sendMail(MailValueObject mailValueObject)
    {
		try {
		    // A null or empty host throws MailException, which reaches the generic catch at the
		    // end and yields false.
		    if (host == null || host.equals("") ) {
		        throw new MailException("MailHelperException while the host is null" + "or space\n");
		    }

		    Properties props = new Properties();
		    props.put("mail.smtp.host",host);
		    // Makes the transport try SMTP AUTH with the user and password given to connect.
		    props.put("mail.smtp.auth", "true");
		    // With sendpartial the message still goes to the valid recipients when some are
		    // rejected, but SendFailedException is thrown afterwards, so sendMail returns false
		    // even though some copies went out.
		    props.put("mail.smtp.sendpartial", "true");
		    Session session = Session.getDefaultInstance(props,null);
		    MimeMessage msg = new MimeMessage(session); // create new (empty) mail message

		    // Set message-subject
		    msg.setSubject(mailValueObject.getSubject(), "UTF-8");
		    // Set message-date -> now
		    msg.setSentDate(new Date());
		    // Only all three lists being null stops here; empty Vectors, the MailValueObject
		    // default, pass on.
		    if (mailValueObject.getTo() == null
		            && mailValueObject.getCc() == null
		            && mailValueObject.getBcc() == null) return false;
		    InternetAddress addresses[];
		    //**************************************************************************
		    // Set sender
		    //**************************************************************************
		    if (mailValueObject.getFrom() != null
		            && mailValueObject.getFrom().length() > 0)
		    {
		        // An empty sender leaves From unset; the InternetAddress constructor throws
		        // AddressException on bad syntax.
		        msg.setFrom(new InternetAddress(mailValueObject.getFrom()));
		    }
		    //**************************************************************************
		    // Set TO list
		    //**************************************************************************
		    if (mailValueObject.getTo() != null && mailValueObject.getTo().size() > 0)
		    {
		        Vector to = mailValueObject.getTo();
		        for(int i=0;i<to.size();i++) {
		            // Each entry must be a String holding one address; it is parsed and appended
		            // on its own, so one bad entry aborts the whole send.
		            addresses = new InternetAddress[]{new InternetAddress((String)to.elementAt(i))};
		            msg.addRecipients(Message.RecipientType.TO, addresses);
		        }

		    }
		    //**************************************************************************
		    // Set CC list
		    //**************************************************************************
		    if (mailValueObject.getCc() != null && mailValueObject.getCc().size() > 0)
		    {
		        Vector cc = mailValueObject.getCc();
		        for(int i=0;i<cc.size();i++) {
		            addresses = new InternetAddress[]{new InternetAddress((String)cc.elementAt(i))};
		            msg.addRecipients(Message.RecipientType.CC, addresses);
		        }
		    }
		    //**************************************************************************
		    // Set BCC list
		    //**************************************************************************
		    if (mailValueObject.getBcc() != null && mailValueObject.getBcc().size() > 0)
		    {
		        Vector bcc = mailValueObject.getBcc();
		        for(int i=0;i<bcc.size();i++) {
		            addresses = new InternetAddress[]{new InternetAddress((String)bcc.elementAt(i))};
		            msg.addRecipients(Message.RecipientType.BCC, addresses);
		        }
		    }
		    //**************************************************************************
		    // Set Reply TO
		    //**************************************************************************
		    if (mailValueObject.getReplyTo() != null
		             && mailValueObject.getReplyTo().length() > 0)
		    {
				String tempRe = mailValueObject.getReplyTo();
				
				// Only one trailing semicolon is removed and the rest must parse as a single
				// address, so "a@x;" becomes "a@x".
				if( tempRe.endsWith(";") )
				{
					tempRe = tempRe.substring(0,tempRe.length()-1);
				}
				InternetAddress[] replyAddresses = new InternetAddress[1];
				replyAddresses[0] = new InternetAddress(tempRe);
				msg.setReplyTo(replyAddresses);
		    }
		    MimeBodyPart mbp = new MimeBodyPart();
		    Multipart mp = new MimeMultipart();
		    //**************************************************************************
		    // Set Content
		    //**************************************************************************
		    if (mailValueObject.getContent() != null
		            && mailValueObject.getContent().length() > 0) {
		        // The content type, such as text/html;charset=UTF-8, decides how the string is
		        // encoded; with no body text the multipart holds attachments only.
		        mbp.setContent(mailValueObject.getContent(),mailValueObject.getContentType());
		        mp.addBodyPart(mbp);
		    }
		    //**************************************************************************
		    // Set attachment files
		    //**************************************************************************
		    Hashtable fileList = mailValueObject.getAttachFile();
		    // Keys are the names shown to the recipient and values are file paths; Hashtable
		    // enumeration order is unspecified, so attachments may not keep the order they were
		    // added in.
		    if ( fileList != null && !fileList.isEmpty() ) {
		        Enumeration enumer = fileList.keys();
		        String file = "", fileName = "";
		        MimeBodyPart mbp2 = null;
		        while ( enumer.hasMoreElements() ) {
		            mbp2 = new MimeBodyPart();
		            fileName = (String)enumer.nextElement();
		            file = (String)fileList.get(fileName);
		            // The file is only read when the part's content is first needed, so a missing
		            // path fails later in saveChanges or sending, not here.
		            FileDataSource fds = new FileDataSource(file);
		            mbp2.setDataHandler(new DataHandler(fds));
		            mbp2.setFileName(fileName);
		            mp.addBodyPart(mbp2);
		        }
		    }
		    //**************************************************************************
		    // Set memory Attachment files
		    //**************************************************************************
		    Hashtable memFileList = mailValueObject.getMemAttach();
		    if ( memFileList != null && !memFileList.isEmpty() ) {
		        Enumeration enumer = memFileList.keys();
		        Object file = null;
		        String fileName = "";
		        String mime = "";
		        MimeBodyPart mbp2 = null;
		        while ( enumer.hasMoreElements() ) {
		            mbp2 = new MimeBodyPart();
		            fileName = (String)enumer.nextElement();
		            // Each value is the FILE/MIME table built by addMemAttach; the object is
		            // written by the JavaMail handler for that MIME type, so it must fit it, such
		            // as a String for text/plain.
		            Hashtable ht = (Hashtable)memFileList.get(fileName);
		            file = ht.get("FILE");
		            mime = (String)ht.get("MIME");
		            mbp2.setDataHandler(new DataHandler(file,mime));
		            mbp2.setFileName(fileName);
		            mp.addBodyPart(mbp2);
		        }
		    }
		    //**************************************************************************
		    // publish message into mail server
		    //**************************************************************************
		    msg.setContent(mp);
		    // Transport.sendMessage does not save changes itself, so this fills in the MIME and
		    // Message-ID headers first.
		    msg.saveChanges(); // update headers
		    Transport transport = session.getTransport("smtp");
		    transport.connect(host, "SMTP_USER", "CHANGE_ME");
		    try {
		        transport.sendMessage(msg, msg.getAllRecipients());
		    } finally {
		        // Closing in finally frees the connection even when sending throws; the exception
		        // still reaches the catches below.
		        transport.close();
		    }
		    return true;
		} catch (AddressException ex)
		{
		    // AddressException extends MessagingException, so this catch must stay ahead of the
		    // next; a badly formed sender, recipient or reply-to address ends here.
		    System.out.println("error in Email Address ==" + ex.getMessage());
		    return false;
		} catch (MessagingException ex)
		{
		    // Covers connect, login and send failures, including the partial delivery reported
		    // under sendpartial.
		    System.out.println("error in send mail : " + ex.getMessage());
		    return false;
		}catch (Exception ex)
		{
		    // Everything else, including the empty-host MailException and a ClassCastException
		    // from a non-String list entry, goes to stderr rather than stdout.
		    System.err.println("Exception while sending the mail\n"
		             + ex.getMessage());
		    return false;
		}
    }
}
