/*
 * Asks Ribbon's per-client load balancers, as configured for the test profile, to choose a server
 * after a client IP has been placed in the current RequestLocal. The cases cover preferring the
 * server on the caller's host, falling back to the highest-weighted host, and repeating the same
 * choice within one request.
 */
package com.lc.ibps.cloud.ribbon.loadbalancer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lc.ibps.cloud.request.RequestLocal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.netflix.ribbon.SpringClientFactory;
import org.springframework.test.context.ActiveProfiles;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class ClientIpLoadBalancerRuleTest {

	@Autowired
	private SpringClientFactory clientFactory;

	private String choose(String client, String ip) {
		RequestLocal requestLocal = new RequestLocal();
		requestLocal.setIp(ip);
		// RequestLocal must be set before choosing, because the selection depends on the client IP
		// placed here.
		RequestLocal.setCurrent(requestLocal);
		return clientFactory.getLoadBalancer(client).chooseServer("default").getHost();
	}

	@Test
	void choosesServerOnClientHost() {
		assertEquals("127.0.0.2", choose("near", "127.0.0.2"));
	}

	@Test
	void choosesHighestWeightHostElse() {
		assertEquals("127.0.0.3", choose("near", "127.0.0.9"));
	}

	@Test
	void keepsFirstChoiceInSameRequest() {
		String first = choose("far", "127.0.0.9");
		// Twenty more picks without resetting RequestLocal must all equal the first, even though
		// the underlying RandomRule draw varies.
		for (int i = 0; i < 20; i++) {
			assertEquals(first, clientFactory.getLoadBalancer("far").chooseServer("default").getHost());
		}
	}

}
