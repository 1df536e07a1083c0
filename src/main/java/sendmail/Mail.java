/*
 * Builds and sends a plain-text mail over SMTP with authentication, optionally with file
 * attachments. The class acts as its own Authenticator, so the session asks
 * getPasswordAuthentication for the stored user and password. Callers set recipients, subject and
 * body, add any attachments, then call send; setTo must come before send. Attachments go into one
 * shared multipart as they are added, and send inserts the body as its first part, so the body
 * always precedes them. The server host and port are read at each send, with built-in defaults.
 */
package sendmail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A mail sent from the user's account with SMTP AUTH. The SMTP server is named by the system
 * properties bls.smtp.host and bls.smtp.port.
 */
public class Mail extends Authenticator
{
	private String _user;
	private String _pass;
	private String[] _to;
	private String _subject;
	private String _body;
	private Multipart _multipart = new MimeMultipart();

	public Mail(String user, String pass)
	{
		_user = user;
		_pass = pass;
	}

	public void setSubject(String subject)
	{
		_subject = subject;
	}

	public void setBody(String body)
	{
		_body = body;
	}

	public void setTo(String[] to)
	{
		_to = to;
	}

	public void addAttachment(String filename) throws Exception
	{
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.attachFile(new File(filename));
		_multipart.addBodyPart(attachment);
	}

	/**
	 * @return true once the server has taken the message, false when it refused it
	 */
	public boolean send() throws Exception
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("bls.smtp.host", "smtp.mail.example"));
		props.put("mail.smtp.port", System.getProperty("bls.smtp.port", "587"));
		props.put("mail.smtp.auth", "true");

		MimeMessage msg = new MimeMessage(Session.getInstance(props, this));
		msg.setFrom(new InternetAddress(_user));
		// Addresses are parsed before the try, so a malformed sender or recipient throws out of
		// send instead of returning false.
		InternetAddress[] addressTo = new InternetAddress[_to.length];
		for (int i = 0; i < _to.length; i++)
		{
			addressTo[i] = new InternetAddress(_to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addressTo);
		msg.setSubject(_subject);
		msg.setSentDate(new Date());

		MimeBodyPart bodyPart = new MimeBodyPart();
		bodyPart.setText(_body);
		_multipart.addBodyPart(bodyPart, 0);
		msg.setContent(_multipart);
		try
		{
			Transport.send(msg);
			return true;
		}
		catch (MessagingException e)
		{
			return false;
		}
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(_user, _pass);
	}
}
