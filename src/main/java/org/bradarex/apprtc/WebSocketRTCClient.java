/*
 * Runs the client side of the call's signalling channel over one WebSocket. connectToRoom takes
 * the room id from the URL and opens the socket. On open it registers and only then tells the
 * listener it is connected. Outgoing messages pass through send, which wraps them in a relay send
 * envelope and drops them while the socket is not open. Incoming text goes through
 * onWebSocketMessage, which unwraps the envelope and dispatches by type to SignalingEvents.
 * disconnectFromRoom sends bye and then sets closing, so the close and error callbacks that follow
 * a local hang-up stay silent.
 */
package org.bradarex.apprtc;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Signalling client of a call, over the server's relay at the call's WS_URL
 * (ws://host:port/room/&lt;roomId&gt;). To the relay: {"cmd":"register","roomid":R,"clientid":C}
 * once open, then {"cmd":"send","msg":"&lt;text&gt;"}. From the relay: {"msg":"&lt;text&gt;","error":""}
 * carrying what the other client of the room sent, or {"msg":"","error":"&lt;text&gt;"}. The relay
 * sends {"type":"bye"} when the other client leaves.
 * The text inside msg is a JSON object:
 * <ul>
 * <li>{"type":"offer"|"answer","sdp":S}: a session description;</li>
 * <li>{"type":"candidate","label":M,"id":MID,"candidate":C}: an ICE candidate;</li>
 * <li>{"type":"bye"}: the other side hung up;</li>
 * <li>{"type":"info","name":N,"picture":P}: the sender's display name and picture tag;</li>
 * <li>{"type":"chat","text":T}: a chat message;</li>
 * <li>{"type":"typing","typing":true|false}: the sender opened or closed its chat input;</li>
 * <li>{"type":"friend"}: the sender asks to be friends (or accepts the receiver's request);</li>
 * <li>{"type":"ping"}: sent every few seconds during the call to keep the channel in use.</li>
 * </ul>
 * Events are called on the WebSocket library's thread.
 */
public class WebSocketRTCClient {
  private static final String TAG = "WSRTCClient";

  /**
   * What a call needs to reach its peer.
   */
  public static class SignalingParameters {
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean initiator;
    public final String clientId;
    public final String wssUrl;

    public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId, String wssUrl) {
      this.iceServers = iceServers;
      this.initiator = initiator;
      this.clientId = clientId;
      this.wssUrl = wssUrl;
    }
  }

  /**
   * Signalling events.
   */
  public interface SignalingEvents {
    void onConnectedToRoom(SignalingParameters params);

    void onRemoteDescription(SessionDescription sdp);

    void onRemoteIceCandidate(IceCandidate candidate);

    void onRemoteInfo(String name, String picture);

    void onChatMessage(String text);

    void onIsTypingMessage(boolean isTyping);

    void onFriendRequest();

    void onChannelClose();

    void onChannelError(String description);
  }

  private final SignalingEvents events;
  /**
   * Null until connectToRoom; send and disconnectFromRoom check for null, so calls made before
   * connecting are dropped or ignored.
   */
  private WebSocketClient ws;
  /**
   * Set only by disconnectFromRoom and never cleared, so after a local disconnect this instance
   * sends nothing more and reports no close or error.
   */
  private boolean closing;

  public WebSocketRTCClient(SignalingEvents events) {
    this.events = events;
  }

  /**
   * Reads the ICE_SERVERS extra: a JSON array of {"urls":[..] or "urls"/"url":"..", "username", "credential"}.
   */
  public static List<PeerConnection.IceServer> iceServersFromJson(String json) {
    List<PeerConnection.IceServer> servers = new ArrayList<>();
    // Null or empty input yields an empty list rather than null.
    if (json == null || json.isEmpty()) {
      return servers;
    }
    try {
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); i++) {
        JSONObject server = array.getJSONObject(i);
        List<String> urls = new ArrayList<>();
        // optJSONArray returns null when urls is missing or is a plain string, so the else branch
        // covers both the string form and the url key.
        JSONArray urlArray = server.optJSONArray("urls");
        if (urlArray != null) {
          for (int j = 0; j < urlArray.length(); j++) {
            urls.add(urlArray.getString(j));
          }
        } else {
          // With neither urls nor url, getString throws and parsing stops at this entry; servers
          // built from earlier entries are still returned.
          urls.add(server.has("urls") ? server.getString("urls") : server.getString("url"));
        }
        // optString gives an empty string for a missing username or credential, so entries without
        // credentials need neither key.
        servers.add(PeerConnection.IceServer.builder(urls)
            .setUsername(server.optString("username"))
            .setPassword(server.optString("credential"))
            .createIceServer());
      }
    } catch (JSONException e) {
      Log.e(TAG, "ICE servers unreadable: " + json, e);
    }
    return servers;
  }

  public void connectToRoom(final SignalingParameters params) {
    URI uri = URI.create(params.wssUrl);
    String path = uri.getPath();
    final String roomId = path.substring(path.lastIndexOf('/') + 1);
    ws = new WebSocketClient(uri) {
      @Override
      public void onOpen(ServerHandshake handshake) {
        JSONObject register = new JSONObject();
        jsonPut(register, "cmd", "register");
        jsonPut(register, "roomid", roomId);
        jsonPut(register, "clientid", params.clientId);
        // This is the WebSocketClient's own string send, so registration goes out unwrapped, and
        // it goes before onConnectedToRoom so anything the listener sends follows it on the
        // socket.
        send(register.toString());
        events.onConnectedToRoom(params);
      }

      @Override
      public void onMessage(String message) {
        onWebSocketMessage(message);
      }

      @Override
      public void onClose(int code, String reason, boolean remote) {
        // A close caused by the relay or the network is reported; one that follows
        // disconnectFromRoom is not.
        if (!closing) {
          events.onChannelClose();
        }
      }

      @Override
      public void onError(Exception ex) {
        if (!closing) {
          events.onChannelError("WebSocket error: " + ex.getMessage());
        }
      }
    };
    // connect returns without waiting; the overrides above run later on the library's thread.
    ws.connect();
  }

  public void disconnectFromRoom() {
    // Returning while closing means repeated calls send at most one bye.
    if (ws == null || closing) {
      return;
    }
    // bye must go out before closing is set, because send drops every message once closing is
    // true.
    sendMessage("bye", null, null);
    closing = true;
    ws.close();
  }

  public void sendLocalDescription(SessionDescription sdp) {
    // canonicalForm supplies the type string, such as offer or answer, which the receiver turns
    // back into a type with fromCanonicalForm.
    sendMessage(sdp.type.canonicalForm(), "sdp", sdp.description);
  }

  public void sendLocalIceCandidate(IceCandidate candidate) {
    JSONObject json = new JSONObject();
    jsonPut(json, "type", "candidate");
    // label carries the m-line index as a number and id carries the mid, matching the order the
    // receiver passes to the IceCandidate constructor.
    jsonPut(json, "label", candidate.sdpMLineIndex);
    jsonPut(json, "id", candidate.sdpMid);
    jsonPut(json, "candidate", candidate.sdp);
    send(json);
  }

  public void sendInfo(String name, String picture) {
    JSONObject json = new JSONObject();
    jsonPut(json, "type", "info");
    jsonPut(json, "name", name);
    jsonPut(json, "picture", picture);
    send(json);
  }

  public void sendChatMessage(String text) {
    sendMessage("chat", "text", text);
  }

  public void sendIsTyping(boolean isTyping) {
    sendMessage("typing", "typing", isTyping);
  }

  public void sendFriendRequest() {
    sendMessage("friend", null, null);
  }

  public void pingText() {
    sendMessage("ping", null, null);
  }

  private void sendMessage(String type, String key, Object value) {
    JSONObject json = new JSONObject();
    jsonPut(json, "type", type);
    // A null key sends only the type, for example {"type":"ping"}.
    if (key != null) {
      jsonPut(json, key, value);
    }
    send(json);
  }

  private void send(JSONObject message) {
    // Messages are dropped with a warning, not queued, while the socket is missing, not yet open
    // or closing locally.
    if (ws == null || !ws.isOpen() || closing) {
      Log.w(TAG, "Not sent, the channel is not open: " + message);
      return;
    }
    JSONObject envelope = new JSONObject();
    jsonPut(envelope, "cmd", "send");
    // The inner object is serialized first, so the relay carries it as a plain string and the
    // receiver parses it a second time.
    jsonPut(envelope, "msg", message.toString());
    ws.send(envelope.toString());
  }

  private void onWebSocketMessage(String message) {
    try {
      JSONObject envelope = new JSONObject(message);
      // optString gives an empty string when error is absent, so only a non-empty error is
      // reported, and it takes precedence over msg.
      String error = envelope.optString("error");
      if (!error.isEmpty()) {
        events.onChannelError(error);
        return;
      }
      // A missing msg, or msg text that is not a JSON object, throws and is reported below as a
      // channel error.
      JSONObject json = new JSONObject(envelope.getString("msg"));
      // A missing type becomes an empty string and falls to the default case.
      String type = json.optString("type");
      switch (type) {
        case "offer":
        case "answer":
          events.onRemoteDescription(new SessionDescription(
              SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp")));
          break;
        case "candidate":
          events.onRemoteIceCandidate(
              new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate")));
          break;
        case "bye":
          events.onChannelClose();
          break;
        case "info":
          // optString lets name and picture be absent, giving empty strings, while chat and typing
          // use getters, so a missing field there throws.
          events.onRemoteInfo(json.optString("name"), json.optString("picture"));
          break;
        case "chat":
          events.onChatMessage(json.getString("text"));
          break;
        case "typing":
          events.onIsTypingMessage(json.getBoolean("typing"));
          break;
        case "friend":
          events.onFriendRequest();
          break;
        case "ping":
          break;
        default:
          // Unknown types are only logged and raise no channel error.
          Log.w(TAG, "Unexpected message: " + message);
      }
    } catch (JSONException e) {
      events.onChannelError("WebSocket message JSON parsing error: " + e);
    }
  }

  /**
   * Turns org.json's checked JSONException into an unchecked one; put throws for a null key or a
   * non-finite number, and a null value leaves the key out, so sendInfo with a null name sends no
   * name field.
   */
  private static void jsonPut(JSONObject json, String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }
}
