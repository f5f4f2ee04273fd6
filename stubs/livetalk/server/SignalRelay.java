/*
 * Part of the replacement server (see README): stands in for the call signalling server that the
 * wsUrl of a match names (AppRTC "collider" style). Clients of one room register, then each text
 * one sends reaches the other: C->S {"cmd":"register","roomid":R,"clientid":C} and
 * {"cmd":"send","msg":TEXT}; S->C {"msg":TEXT,"error":""}. What is sent before the other side
 * registers waits for it; when a client leaves, the other gets {"type":"bye"}; a bad command or a
 * third client gets {"msg":"","error":WHY}. Listens on 127.0.0.1.
 */
package livetalk.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class SignalRelay extends WebSocketServer {
    private static final String BYE = "{\"type\":\"bye\"}";

    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startFailure;
    private final Map<String, List<Member>> rooms = new HashMap<>();

    /** One registered client of a room, and what it sent while it was alone there. */
    private static final class Member {
        final String roomId;
        final String clientId;
        final WebSocket socket;
        final List<String> queued = new ArrayList<>();

        Member(String roomId, String clientId, WebSocket socket) {
            this.roomId = roomId;
            this.clientId = clientId;
            this.socket = socket;
        }
    }

    SignalRelay(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    /** Starts listening and waits until the port is bound. */
    void begin() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("signalling server did not start");
        }
        if (startFailure != null) {
            throw startFailure;
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            error(conn, "Invalid message");
            return;
        }
        String cmd = string(message, "cmd");
        Member me = conn.getAttachment();
        if ("register".equals(cmd)) {
            String roomId = string(message, "roomid");
            String clientId = string(message, "clientid");
            List<Member> room = roomId == null ? null : rooms.getOrDefault(roomId, new ArrayList<>());
            if (me != null) {
                error(conn, "Duplicate register");
            } else if (room == null || roomId.isEmpty() || clientId == null || clientId.isEmpty()) {
                error(conn, "Invalid register: roomid and clientid are required");
            } else if (room.size() >= 2) {
                error(conn, "Max room capacity reached");
            } else if (!room.isEmpty() && room.get(0).clientId.equals(clientId)) {
                error(conn, "Duplicate client id");
            } else {
                me = new Member(roomId, clientId, conn);
                for (Member other : room) {
                    for (String queued : other.queued) {
                        deliver(conn, queued);
                    }
                    other.queued.clear();
                }
                room.add(me);
                rooms.put(roomId, room);
                conn.setAttachment(me);
            }
        } else if ("send".equals(cmd)) {
            String msg = string(message, "msg");
            if (me == null) {
                error(conn, "Client not registered");
            } else if (msg == null) {
                error(conn, "Invalid send: msg is required");
            } else {
                Member other = other(me);
                if (other != null) {
                    deliver(other.socket, msg);
                } else {
                    me.queued.add(msg);
                }
            }
        } else {
            error(conn, "Invalid command: " + cmd);
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member me = conn.getAttachment();
        if (me == null) {
            return;
        }
        List<Member> room = rooms.get(me.roomId);
        room.remove(me);
        for (Member other : room) {
            deliver(other.socket, BYE);
        }
        if (room.isEmpty()) {
            rooms.remove(me.roomId);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // the server socket itself failed (e.g. the port is taken)
            startFailure = ex;
            started.countDown();
        }
    }

    private Member other(Member me) {
        for (Member member : rooms.get(me.roomId)) {
            if (member != me) {
                return member;
            }
        }
        return null;
    }

    private static void deliver(WebSocket socket, String msg) {
        send(socket, msg, "");
    }

    private static void error(WebSocket socket, String why) {
        send(socket, "", why);
    }

    private static void send(WebSocket socket, String msg, String error) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", msg);
        out.addProperty("error", error);
        try {
            socket.send(out.toString());
        } catch (WebsocketNotConnectedException ignored) {
            // it is closing; its onClose tells the room
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
