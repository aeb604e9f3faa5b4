/*
 * Checks HTTP's encodeString, decodeString and getContent against a JDK HttpServer on the loopback
 * address, which is started before each test and stopped after it. The server decodes the query
 * with the same seed and echoes the text, so a round trip returns what the caller sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** HTTP: the encoded query, its round trip through a server on this machine, and the checks of decodeString. */
public class HttpTest {
    /**
     * The caller encodes with this seed, and the server decodes with it.
     */
    private static final int SEED = 77;

    private HttpServer server;
    private Object http;
    private String url;

    @Before
    public void startServer() throws Exception {
        Phone.start();
        http = Phone.type("HTTP");
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it decoded of the query; /missing answers 404.
        server.createContext("/", exchange -> {
            int code = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body;
            try {
                body = ("read:" + Phone.call(http, "decodeString", query, SEED)).getBytes(StandardCharsets.US_ASCII);
            } catch (Exception e) {
                // A failure goes into the body, so the assertion shows it instead of an empty
                // reply.
                body = e.toString().getBytes(StandardCharsets.US_ASCII);
            }
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getContentRoundTrip() throws Exception {
        assertEquals("read:score=1234&name=Player One", Phone.call(http, "getContent", url + "/score", "score=1234&name=Player One", SEED));
        // A 404 reply makes getContent return an empty string.
        assertEquals("", Phone.call(http, "getContent", url + "/missing", "score=1", SEED));
    }

    @Test
    public void decodeRefusesWrongSeedAndChangedCipher() throws Exception {
        String cipher = (String) Phone.call(http, "encodeString", "level 3", SEED);
        assertEquals("level 3", Phone.call(http, "decodeString", cipher, SEED));
        assertNull(Phone.call(http, "decodeString", cipher, SEED + 1));
        // Always changes index 6: a '0' becomes '1', and any other character becomes '0'.
        String changed = cipher.substring(0, 6) + (cipher.charAt(6) == '0' ? '1' : '0') + cipher.substring(7);
        assertNull(Phone.call(http, "decodeString", changed, SEED));
    }
}
