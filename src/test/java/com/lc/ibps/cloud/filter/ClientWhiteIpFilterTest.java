/*
 * Runs the whole application under the test profile and sends requests that carry an
 * inner-authorization header, varying only the forwarded client IP. A listed IP passes the filters
 * and reaches the unmapped path /service, which gives 404. An unlisted IP is refused with a JSON
 * body whose state is 403.
 */
package com.lc.ibps.cloud.filter;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class ClientWhiteIpFilterTest {

	@Autowired
	private MockMvc mockMvc;

	@Test
	void passesListedIp() throws Exception {
		mockMvc.perform(get("/service").header("X-Authorization-inner", "token").header("X-Forwarded-For", "192.0.2.5"))
				.andExpect(status().isNotFound());
	}

	@Test
	void refusesUnlistedIp() throws Exception {
		mockMvc.perform(get("/service").header("X-Authorization-inner", "token").header("X-Forwarded-For", "192.0.2.6"))
				.andExpect(jsonPath("$.state").value(403));
	}

}
