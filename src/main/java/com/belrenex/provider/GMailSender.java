package com.belrenex.provider;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail over SMTP with JavaMail, logging in with the given user and password. The server is
 * Gmail's SMTP service over SSL unless the system properties gmailsender.host, gmailsender.port
 * and gmailsender.ssl name another.
 */
public class GMailSender extends Authenticator {
	private String user;
	private String password;
	private Session session;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", System.getProperty("gmailsender.host", "smtp.gmail.com"));
		// Port 465 expects SSL from the first byte, which matches the ssl default of true.
		props.setProperty("mail.smtp.port", System.getProperty("gmailsender.port", "465"));
		props.setProperty("mail.smtp.ssl.enable", System.getProperty("gmailsender.ssl", "true"));
		props.setProperty("mail.smtp.auth", "true");
		// The session passes this object as its authenticator, so JavaMail calls
		// getPasswordAuthentication for the login.
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * Recipients are comma separated. Throws when the message cannot be built or sent.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		// The method is synchronized, so one sender builds and sends one message at a time.
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		// InternetAddress.parse throws on a malformed list, and the exception passes to the
		// caller.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		message.setText(body);
		Transport.send(message);
	}
}
