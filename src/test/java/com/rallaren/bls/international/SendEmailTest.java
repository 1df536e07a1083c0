/*
 * Runs ApplyActivity.sendEmail against a GreenMail SMTP server in the same process and checks the
 * one mail it receives. The checks cover the sender, the recipient, the subject, and a body part
 * followed by an attachment part.
 */
package com.rallaren.bls.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApplyActivity.sendEmail through sendmail.Mail, to an in-process SMTP server. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest
{
	private GreenMail smtp;

	@Before
	public void startSmtp()
	{
		// Port 0 lets the system pick a free port, which is read back below once the server has
		// started.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
		smtp.start();
		// A registered account lets the SMTP login succeed.
		smtp.setUser("sender@mail.example", "YOUR_MAIL_PASSWORD");
		System.setProperty("bls.smtp.host", "127.0.0.1");
		// Mail reads these properties at each send, so they only need setting before the call.
		System.setProperty("bls.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void stopSmtp()
	{
		smtp.stop();
	}

	@Test
	public void emptySubjectBecomesSubjectAndAttachmentArrives() throws Exception
	{
		File attachment = File.createTempFile("receipt", ".txt");
		Files.write(attachment.toPath(), "Receipt BLS1001".getBytes("UTF-8"));

		assertTrue(ApplyActivity.sendEmail("desk@centre.example", "ann@mail.test", "", "Please call me back.", new String[] { attachment.getPath() }));

		MimeMessage[] messages = smtp.getReceivedMessages();
		assertEquals(1, messages.length);
		assertEquals("sender@mail.example", messages[0].getFrom()[0].toString());
		assertEquals("desk@centre.example", messages[0].getAllRecipients()[0].toString());
		// An empty subject argument arrives as the word Subject.
		assertEquals("Subject", messages[0].getSubject());
		Multipart parts = (Multipart) messages[0].getContent();
		// The body comes first and the attachment second, because Mail inserts the body at index 0
		// of its multipart.
		assertEquals(2, parts.getCount());
		assertEquals("Please call me back.", GreenMailUtil.getBody(parts.getBodyPart(0)).trim());
		assertEquals(Part.ATTACHMENT, parts.getBodyPart(1).getDisposition());
		assertEquals(attachment.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("Receipt BLS1001", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
	}
}
