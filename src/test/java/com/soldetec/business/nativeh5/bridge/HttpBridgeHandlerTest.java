/*
 * Checks which hosts the bridge's HTTP handler lets through: parsing a polling config that lists
 * one domain sets the allowed hosts, then an exact domain, a subdomain and a look-alike host are
 * probed.
 */
package com.soldetec.business.nativeh5.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldetec.business.polling.config.PollingConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hosts that the pages' bridge requests may reach: the domains the polling config lists. */
@RunWith(RobolectricTestRunner.class)
public class HttpBridgeHandlerTest {

    @Test
    public void onlyAListedDomainAndItsSubdomainsPass() {
        new PollingConfigParser().parseConfig("{\"protocol_validates_domain\":[\"example.com\"]}");

        assertTrue(HttpBridgeHandler.isHostWhitelisted("https://example.com/api"));
        assertTrue(HttpBridgeHandler.isHostWhitelisted("https://h5.example.com/api"));
        // This host ends with the letters example.com but has no dot before them, so it must fail
        // where h5.example.com passes.
        assertFalse(HttpBridgeHandler.isHostWhitelisted("https://badexample.com/api"));
    }
}
