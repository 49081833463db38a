/*
 * Tests MailHelper against a GreenMail SMTP server on localhost port 25, started before and
 * stopped after each test so that every test begins with an empty mailbox. mail() builds a minimal
 * HTML message to one recipient, which the tests extend. The tests then read back what GreenMail
 * received, or the SMTP dialogue from the JavaMail debug output, to check recipients, headers,
 * body parts and failure handling.
 */
package com.britevel.util.mail;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailHelperTest {
	GreenMail smtp;

	@Before
	public void startServer() {
		smtp = new GreenMail(new ServerSetup(25, "localhost", "smtp"));
		smtp.setUser("SMTP_USER", "CHANGE_ME");
		smtp.start();
	}

	@After
	public void stopServer() {
		smtp.stop();
	}

	static MailValueObject mail(String to) {
		MailValueObject mail = new MailValueObject();
		mail.setSubject("Report");
		mail.setFrom("noreply@corp.example");
		mail.addTo(to);
		mail.setContent("<b>hello</b>");
		// This content type makes the first body part text/html, as sendsEveryPartOfTheMail
		// checks.
		mail.setContentType("text/html;charset=UTF-8");
		return mail;
	}

	@Test
	public void sendsEveryPartOfTheMail() throws Exception {
		File file = File.createTempFile("report", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file body".getBytes());
		MailValueObject mail = mail("user.one@corp.example");
		mail.addTo("user.two@corp.example");
		mail.addCc("boss@corp.example");
		mail.addBcc("audit@corp.example");
		// The trailing semicolon must not yield a second or empty address; one reply-to address is
		// expected.
		mail.setReplyTo("desk@corp.example;");
		mail.addAttachFile("report.txt", file.getPath());
		mail.addMemAttach("memo.txt", "memory body", "text/plain");
		assertTrue(new MailHelper("localhost").sendMail(mail));

		MimeMessage[] received = smtp.getReceivedMessages();
		// one copy for each of the two TO, the CC and the BCC
		assertEquals(4, received.length);
		MimeMessage msg = received[0];
		assertEquals("Report", msg.getSubject());
		assertEquals("noreply@corp.example", msg.getFrom()[0].toString());
		Address[] to = msg.getRecipients(Message.RecipientType.TO);
		assertEquals("user.one@corp.example", to[0].toString());
		assertEquals("user.two@corp.example", to[1].toString());
		assertEquals("boss@corp.example", msg.getRecipients(Message.RecipientType.CC)[0].toString());
		// The BCC recipient gets a copy, but no BCC header appears in the message.
		assertNull(msg.getRecipients(Message.RecipientType.BCC));
		assertEquals("desk@corp.example", msg.getReplyTo()[0].toString());
		Multipart parts = (Multipart)msg.getContent();
		// The body and two attachments make three parts. The order of the attachments is not
		// asserted, hence the search in the joined text.
		assertEquals(3, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("<b>hello</b>", parts.getBodyPart(0).getContent());
		StringBuffer attached = new StringBuffer();
		for (int i = 1; i < 3; i++) {
			Part part = parts.getBodyPart(i);
			attached.append(part.getFileName() + "=" + GreenMailUtil.getBody(part) + ";");
		}
		assertTrue(attached.toString(), attached.indexOf("report.txt=file body;") != -1
			&& attached.indexOf("memo.txt=memory body;") != -1);
	}

	@Test
	public void badAddressOrNoHostSendsNothing() {
		assertFalse(new MailHelper("localhost").sendMail(mail("user@@corp.example")));
		// An empty host also makes sendMail return false; the count below shows neither call
		// delivered anything.
		assertFalse(new MailHelper("").sendMail(mail("user.one@corp.example")));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void failedSendClosesTheConnection() {
		// MailHelper sends through the JVM's default session, whose debug output shows the SMTP talk
		Session session = Session.getDefaultInstance(new Properties());
		ByteArrayOutputStream talk = new ByteArrayOutputStream();
		session.setDebugOut(new PrintStream(talk));
		// Debug is switched off in finally, so later tests do not keep writing into talk.
		session.setDebug(true);
		try {
			// a mail with no recipient connects, then fails to send
			assertFalse(new MailHelper("localhost").sendMail(new MailValueObject()));
		} finally {
			session.setDebug(false);
		}
		// QUIT in the dialogue shows the transport was closed after the failed send.
		assertTrue(talk.toString(), talk.toString().contains("QUIT"));
	}

	@Test
	public void hostComesFromJndi() throws Exception {
		// rebind replaces any value an earlier test left. The no-argument MailHelper takes its
		// host from java:comp/env/mail_host.
		new InitialContext().rebind("java:comp/env/mail_host", "localhost");
		assertTrue(new MailHelper().sendMail(mail("user.one@corp.example")));
		assertEquals(1, smtp.getReceivedMessages().length);
	}
}
