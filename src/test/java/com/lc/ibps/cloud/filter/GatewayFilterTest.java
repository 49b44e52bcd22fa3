/*
 * Drives the gateway check end to end with MockMvc against /service, which has no handler. A 404
 * therefore means the request passed the filters, and a JSON state of 403 means it was refused.
 * The cases cover a missing header, a wrong secret, the configured secret and an ignored URL
 * pattern.
 */
package com.lc.ibps.cloud.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lc.ibps.cloud.request.RequestLocal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class GatewayFilterTest {

	@Autowired
	private MockMvc mockMvc;

	@Test
	void refusesRequestWithoutHeader() throws Exception {
		mockMvc.perform(get("/service")).andExpect(jsonPath("$.state").value(403));
	}

	@Test
	void refusesRequestWithWrongSecret() throws Exception {
		mockMvc.perform(get("/service").header("X-Authorization-gateway", "forged")).andExpect(jsonPath("$.state").value(403));
	}

	@Test
	void passesRequestFromGatewayAndKeepsClientIp() throws Exception {
		mockMvc.perform(get("/service").header("X-Authorization-gateway", "token")).andExpect(status().isNotFound());
		assertEquals("127.0.0.1", RequestLocal.current().getIp());
	}

	@Test
	void passesIgnoredUrlPattern() throws Exception {
		// No gateway header is sent, so this request passes only if /api/service matches an entry
		// in the test profile's gateway ignore-urls.
		mockMvc.perform(get("/api/service")).andExpect(status().isNotFound());
	}

}
