/*
 * Starts a local HttpServer that records each request's URI and body and answers 500. It then
 * sends one SOAP call and one GET through the app's request helpers. It checks that the SOAP body
 * names the given method in the given namespace, and that the GET path joins the method name and
 * an encoded query.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import com.daltalia.leasehouses.request.HttpConnectHelper;
import com.daltalia.leasehouses.request.OnSoapRequestListener;
import com.daltalia.leasehouses.request.SoapRequestFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the request helpers the server calls rest on send: the method and namespace they are given. */
public class RequestRulesTest extends AppTestCase {

    @Test
    public void requestsGoToTheGivenMethodAndNamespace() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port. The handler runs on the server's threads, hence
        // the synchronized list.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            received.add(exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 means no response body. The 500 only closes the exchange, since the
            // test checks what was sent, not how a reply is handled.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        capture.start();
        String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/ws";
        try {
            new SoapRequestFactory().createSoapRequest(url, "http://visitor.ws.smart.com/", "ownerLogin",
                    Collections.singletonMap("MESSAGE", "{}"), 5000)
                    .request(OpenDoorRulesTest.recorder(OnSoapRequestListener.class, new ArrayList<>()));
            new HttpConnectHelper().doConnectServer(HttpConnectHelper.CONNECT_TYPE_GET, url, "queryNotice",
                    Collections.singletonMap("title", "门 A&B"), null);
        } finally {
            capture.stop(0);
        }
        assertTrue(received.get(0), received.get(0).contains("<n0:ownerLogin xmlns:n0=\"http://visitor.ws.smart.com/\">"));
        // 门 A&B is encoded as UTF-8 percent bytes, with + for the space and %26 for the ampersand.
        // The trailing space is the separator before the empty GET body.
        assertEquals("/ws/queryNotice?&title=%E9%97%A8+A%26B ", received.get(1));
    }
}
