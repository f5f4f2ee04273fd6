package livetalk.server;

import static org.junit.Assert.assertEquals;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SignalRelayTest {

    @Test
    public void clientsOfARoomExchangeMessagesAndTheOtherGetsByeOnClose() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        try {
            URI room = URI.create("ws://127.0.0.1:" + server.wsPort() + "/room/r1");
            Client a = new Client(room);
            Client b = new Client(room);
            a.send("{\"cmd\":\"register\",\"roomid\":\"r1\",\"clientid\":\"a\"}");
            a.send("{\"cmd\":\"send\",\"msg\":\"{\\\"type\\\":\\\"offer\\\"}\"}"); // waits for b
            b.send("{\"cmd\":\"register\",\"roomid\":\"r1\",\"clientid\":\"b\"}");
            assertEquals("{\"msg\":\"{\\\"type\\\":\\\"offer\\\"}\",\"error\":\"\"}", b.next());
            b.send("{\"cmd\":\"send\",\"msg\":\"answer\"}");
            assertEquals("{\"msg\":\"answer\",\"error\":\"\"}", a.next());

            Client c = new Client(room);
            c.send("{\"cmd\":\"register\",\"roomid\":\"r1\",\"clientid\":\"c\"}");
            assertEquals("{\"msg\":\"\",\"error\":\"Max room capacity reached\"}", c.next());

            b.closeBlocking();
            assertEquals("{\"msg\":\"{\\\"type\\\":\\\"bye\\\"}\",\"error\":\"\"}", a.next());
        } finally {
            server.stop();
        }
    }

    private static final class Client extends WebSocketClient {
        private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        Client(URI uri) throws InterruptedException {
            super(uri);
            connectBlocking(10, TimeUnit.SECONDS);
        }

        String next() throws InterruptedException {
            return received.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
