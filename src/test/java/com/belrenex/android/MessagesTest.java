/*
 * Runs the comments screen against a GreenMail SMTP server on a free loopback port, and the
 * screen-time report against a JDK HttpServer on a loopback port. Each test starts from a fresh
 * app process through AppHost. setUp points the mail sender at the local server through the
 * gmailsender system properties, and tearDown stops the server and clears them. The report test
 * sets http.proxyPort to its server's port and restores the old value when done, so the report
 * request reaches the local server.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments mailed to an SMTP server, and usage reports sent over HTTP, both on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private MainMenuActivity menu;

	private GreenMail mailServer;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		menu = AppHost.launch();
		mailServer = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The account address is the recipient that the first test expects on the delivered mail.
		mailServer.setUser("feedback@mail.example", "YOUR_PASSWORD");
		mailServer.start();
		// These three properties must be set after start so the port is the one GreenMail actually
		// bound; ssl is off because the server was set up for plain SMTP.
		System.setProperty("gmailsender.host", "127.0.0.1");
		System.setProperty("gmailsender.port", "" + mailServer.getSmtp().getPort());
		System.setProperty("gmailsender.ssl", "false");
	}

	@After
	public void tearDown() {
		// Clearing the properties keeps a later test from sending to a server that is no longer
		// running.
		mailServer.stop();
		System.clearProperty("gmailsender.host");
		System.clearProperty("gmailsender.port");
		System.clearProperty("gmailsender.ssl");
	}

	/**
	 * Port 0 lets the OS pick any free port; the socket is closed by try-with-resources before the
	 * number is returned, so GreenMail can bind it.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The dialog that the send shows once its thread is done. */
	private static AlertDialog dialog() throws InterruptedException {
		// The send runs off the main thread, so this polls until some dialog exists instead of
		// reading it at once.
		AppHost.await(() -> ShadowAlertDialog.getLatestDialog() != null);
		return (AlertDialog)ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Opens the comments screen from the main menu, fills both fields and presses send, returning
	 * the screen so callers can check whether it is finishing.
	 */
	private static CommentsActivity write(MainMenuActivity menu, String email, String comment) {
		CommentsActivity comments = AppHost.open(menu, R.id.CommentsButton);
		comments.emailEditText.setText(email);
		comments.commentsEditText.setText(comment);
		comments.sendButton.performClick();
		return comments;
	}

	@Test
	public void commentIsMailedAndTheSentMessageShows() throws Exception {
		CommentsActivity comments = write(menu, "learner@mail.example", "More verbs, please.");
		// Waits for delivery for up to 50 polls of 100 ms, about five seconds; if nothing arrives
		// the index below throws.
		for (int i = 0; i < 50 && mailServer.getReceivedMessages().length == 0; i++)
			Thread.sleep(100);
		MimeMessage mail = mailServer.getReceivedMessages()[0];
		// The subject is the fixed prefix followed directly by the sender's email, with no space
		// after the colon.
		assertEquals("Android App Comments from:learner@mail.example", mail.getSubject());
		assertEquals("learner@mail.example", mail.getFrom()[0].toString());
		assertEquals("feedback@mail.example", mail.getAllRecipients()[0].toString());
		// The body is trimmed because the mail content may carry a trailing line break.
		assertEquals("More verbs, please.", ((String)mail.getContent()).trim());

		assertEquals("Your message was sent successfully", shadowOf(dialog()).getMessage().toString());
		// Pressing OK should close the screen; idling the main looper runs the posted work before
		// isFinishing is checked.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(comments.isFinishing());
	}

	@Test
	public void missingCommentOrBadEmailSendsNothingAndARefusingServerFails() throws Exception {
		// A comment of only a space counts as missing and gives a toast, not a send.
		CommentsActivity comments = write(menu, "learner@mail.example", " ");
		assertEquals("Enter an email and a comment, please.", ShadowToast.getTextOfLatestToast());
		// An email with no at sign is refused the same way, so two toasts show, the screen stays
		// open and no mail arrives.
		comments.emailEditText.setText("learner.mail");
		comments.commentsEditText.setText("Hello");
		comments.sendButton.performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(comments.isFinishing());
		assertEquals(0, mailServer.getReceivedMessages().length);

		// With the server stopped the connection fails, and the send reports failure in its
		// dialog.
		mailServer.stop();
		write(menu, "learner@mail.example", "Hello");
		assertEquals("Your message failed.  Please try again later.", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void closingAScreenReportsItsTimeOnScreen() throws Exception {
		// The handler adds each request URI here; a capacity of 10 is well above the single report
		// this test expects.
		final BlockingQueue<String> reports = new ArrayBlockingQueue<String>(10);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			reports.add(exchange.getRequestURI().toString());
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// The prior value is kept so the finally block can put it back.
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			menu.findViewById(R.id.AlphabetButton).performClick();
			// The report is sent when the alphabet screen closes, so the controller drives it
			// through pause, stop and destroy.
			AppHost.controller(AlphabetActivity.class, shadowOf(menu).getNextStartedActivity()).pause().stop().destroy();
			// Waits up to ten seconds for the report thread; a null here means no request arrived.
			String report = reports.poll(10, TimeUnit.SECONDS);
			assertNotNull(report);
			assertTrue(report, report.startsWith("http://reports.example/add.php?"));
			Map<String, String> values = new HashMap<String, String>();
			// Splits the query on ampersands, then each pair on its equals sign, URL-decoding the
			// value; for example "activity=class+com.belrenex.android.AlphabetActivity" decodes
			// the plus to a space.
			for (String pair : report.substring(report.indexOf('?') + 1).split("&"))
				values.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
			assertEquals("com.belrenex.android", values.get("application"));
			assertEquals("class com.belrenex.android.AlphabetActivity", values.get("activity"));
			assertEquals("robolectric-device", values.get("device"));
			assertEquals("1.0", values.get("version"));
			assertEquals(Build.MODEL, values.get("phone"));
			assertEquals(Build.VERSION.RELEASE, values.get("androidVersion"));
			// Both times must parse in Timestamp.valueOf's yyyy-mm-dd hh:mm:ss form, and the start
			// must not come after the end.
			assertTrue(Timestamp.valueOf(values.get("start")).getTime() <= Timestamp.valueOf(values.get("end")).getTime());
		}
		finally {
			System.setProperty("http.proxyPort", proxyPort);
			server.stop(0);
		}
	}
}
