/*
 * Tests GameServiceCall.callGameService against a local GameServiceStandIn: one RSA key pair per
 * class signs each call, and the tests read what the call prints to System.out. They expect a
 * verified answer, a verification error when the service holds another public key, and the message
 * printed when no service answers.
 */
package com.torvovo.trgame;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServiceCallTest {
    private static final KeyPair CALLER = newKeyPair();

    private static KeyPair newKeyPair() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What callGameService prints for these parameters, signed with the caller's private key. */
    private static String call(String url, Map<String, String> params) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // callGameService reports its result by printing, so stdout is swapped for a buffer;
        // autoflush makes each line land in it at once.
        System.setOut(new PrintStream(printed, true));
        try {
            // The private key is passed as Base64 of getEncoded, which for an RSA private key is
            // its PKCS#8 encoding.
            GameServiceCall.callGameService(url, params, Base64.getEncoder().encodeToString(CALLER.getPrivate().getEncoded()));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "external.hms.gs.checkPlayerSign");
        params.put("playerId", "p 1*2+3");
        params.put("ts", "1700000000000");
        return params;
    }

    @Test
    public void signedCallIsVerifiedByTheService() throws Exception {
        try (GameServiceStandIn service = new GameServiceStandIn(CALLER.getPublic())) {
            String printed = call(service.url(), params());
            assertTrue(printed, printed.contains("rtnCode: 0\n"));
            // ts and rtnSign come from the service at call time, so only their shape is checked.
            assertTrue(printed, printed.matches("(?s).*\nts: \\d+\n.*"));
            assertTrue(printed, printed.matches("(?s).*\nrtnSign: [A-Za-z0-9+/=]{20,}\n.*"));
        }
    }

    @Test
    public void wrongKeyGetsTheServiceError() throws Exception {
        try (GameServiceStandIn service = new GameServiceStandIn(newKeyPair().getPublic())) {
            String printed = call(service.url(), params());
            assertTrue(printed, printed.contains("rtnCode: -1\nerrMsg: cpSign does not verify\n"));
        }
    }

    @Test
    public void noServicePrintsNoResponseParameter() throws Exception {
        GameServiceStandIn service = new GameServiceStandIn(CALLER.getPublic());
        service.close();
        String printed = call(service.url(), params());
        assertTrue(printed, printed.endsWith("None response parameter.\n"));
    }
}
