/*
 * Stand-in for the game service, which can't be had here: a small HTTP server on 127.0.0.1, on a
 * free port, that checks the cpSign of a posted form with the caller's public key and answers JSON:
 * rtnCode "0" with ts and rtnSign (signed with its own key) for a good signature, rtnCode "-1" with
 * errMsg for a bad one.
 */
package com.torvovo.trgame;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class GameServiceStandIn implements AutoCloseable {
    private final PublicKey callerKey;
    private final KeyPair ownKey;
    private final HttpServer server;

    public GameServiceStandIn(PublicKey callerKey) throws GeneralSecurityException, IOException {
        this.callerKey = callerKey;
        ownKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gameservice";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", UTF_8));
        }
        String cpSign = form.remove("cpSign");
        // The signed string, as the caller's format builds it: sorted pairs, values encoded, "&" between.
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), UTF_8).replace("+", "%20").replace("*", "%2A"));
        }
        String reply;
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(callerKey);
            verifier.update(content.toString().getBytes(UTF_8));
            if (cpSign == null || !verifier.verify(Base64.getMimeDecoder().decode(cpSign))) {
                throw new GeneralSecurityException();
            }
            String ts = String.valueOf(System.currentTimeMillis());
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(ownKey.getPrivate());
            signer.update(("rtnCode=0&ts=" + ts).getBytes(UTF_8));
            String rtnSign = Base64.getEncoder().encodeToString(signer.sign());
            reply = "{\"rtnCode\":\"0\",\"ts\":\"" + ts + "\",\"rtnSign\":\"" + rtnSign + "\"}";
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            reply = "{\"rtnCode\":\"-1\",\"errMsg\":\"cpSign does not verify\"}";
        }
        byte[] body = reply.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
