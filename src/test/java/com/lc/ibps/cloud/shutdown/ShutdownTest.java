/*
 * Boots the application with two semicolon-separated recipients and an SMTP port fixed when the
 * class loads. The hook thread is built from the live context and run directly. It must deliver
 * one message per recipient to an in-process GreenMail server, with the application name and port
 * in the subject. A second context without a web server must call a counting disposable bean's
 * execute exactly once when closed.
 */
package com.lc.ibps.cloud.shutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lc.ibps.cloud.CloudApplication;
import com.lc.ibps.cloud.dispose.AbstractDisposableBean;

import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.SocketUtils;

@SpringBootTest(properties = "mail.notify-to=ops@localhost;dev@localhost")
class ShutdownTest {

	private static final int SMTP_PORT = SocketUtils.findAvailableTcpPort();

	@Autowired
	private ApplicationContext context;

	@DynamicPropertySource
	static void smtpPort(DynamicPropertyRegistry registry) {
		registry.add("mail.port", () -> SMTP_PORT);
	}

	@Test
	void hookMailsOfflineNoticeToEachAddress() throws Exception {
		GreenMail greenMail = new GreenMail(new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			// run() executes on this thread rather than at JVM exit, so every message is sent
			// before the received messages are read.
			CloudApplication.hookThread(context).run();
			MimeMessage[] messages = greenMail.getReceivedMessages();
			assertEquals(2, messages.length);
			assertTrue(messages[0].getSubject().contains(":ibps-cloud:"));
			assertTrue(messages[0].getSubject().endsWith(":8080】已下线！！！"));
		} finally {
			greenMail.stop();
		}
	}

	@Test
	void closingContextDisposesBeanOnce() {
		// Passing the nested bean class as a second source registers it as a bean in this separate
		// context.
		ConfigurableApplicationContext disposeContext = new SpringApplicationBuilder(CloudApplication.class, CountingDisposableBean.class)
				.run("--spring.main.web-application-type=none");
		disposeContext.close();
		assertEquals(1, CountingDisposableBean.executed.get());
	}

	static class CountingDisposableBean extends AbstractDisposableBean {
		static final AtomicInteger executed = new AtomicInteger();

		@Override
		protected void execute() {
			executed.incrementAndGet();
		}
	}

}
