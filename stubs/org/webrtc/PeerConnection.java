/*
 * Stand-in for org.webrtc.PeerConnection (WebRTC's native engine does not load here). It carries
 * no media. It writes an offer or an answer from its tracks (one m-section per track, opus and
 * VP8), reads the remote description's m-sections into remote tracks, gathers one host candidate
 * once the local description is set, and reaches CONNECTED once both descriptions and a remote
 * candidate are set. Observers are called on the factory's signalling thread.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** One m-section of a description. */
    private static final class Section {
        final String kind, mid, direction, streamId, trackId;

        Section(String kind, String mid, String direction, String streamId, String trackId) {
            this.kind = kind;
            this.mid = mid;
            this.direction = direction;
            this.streamId = streamId;
            this.trackId = trackId;
        }

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }

        boolean receives() {
            return direction.equals("sendrecv") || direction.equals("recvonly");
        }
    }

    private final Executor signalingThread;
    private final Observer observer;
    private final Random random = new Random();
    private final String ufrag = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private final String pwd = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private final List<String> localStreamIds = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean closed;

    /**
     * rtcConfig is ignored: no ICE server is ever contacted, and the only candidate gathered is a
     * loopback host one.
     */
    PeerConnection(Executor signalingThread, RTCConfiguration rtcConfig, Observer observer) {
        this.signalingThread = signalingThread;
        this.observer = observer;
    }

    public synchronized void addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (closed) {
            throw new IllegalStateException("PeerConnection is closed.");
        }
        localTracks.add(track);
        localStreamIds.add(streamIds.isEmpty() ? "-" : streamIds.get(0));
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> {
            synchronized (this) {
                if (closed) {
                    sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                    return;
                }
                List<Section> sections = new ArrayList<>();
                for (int i = 0; i < localTracks.size(); i++) {
                    MediaStreamTrack track = localTracks.get(i);
                    sections.add(new Section(track.kind(), String.valueOf(i), "sendrecv", localStreamIds.get(i), track.id()));
                }
                for (String kind : new String[] {MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND}) {
                    String key = kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? "OfferToReceiveAudio" : "OfferToReceiveVideo";
                    // Only the two OfferToReceive keys with the value "true" are read; other
                    // constraints that the SDK applies are ignored.
                    if ("true".equals(constraints.find(key)) && find(sections, kind) == null) {
                        sections.add(new Section(kind, String.valueOf(sections.size()), "recvonly", null, null));
                    }
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections)));
            }
        });
    }

    /** Answers each m-section of the remote offer, sending on it where a local track of its kind is left. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // The constraints are never read here.
        signalingThread.execute(() -> {
            synchronized (this) {
                if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
                    return;
                }
                List<Section> sections = new ArrayList<>();
                List<MediaStreamTrack> unused = new ArrayList<>(localTracks);
                for (Section offered : parse(remoteDescription.description)) {
                    MediaStreamTrack track = null;
                    for (MediaStreamTrack t : unused) {
                        if (t.kind().equals(offered.kind)) {
                            track = t;
                            break;
                        }
                    }
                    unused.remove(track);
                    String direction;
                    if (track != null && offered.receives()) {
                        direction = offered.sends() ? "sendrecv" : "sendonly";
                    } else {
                        track = null;
                        direction = offered.sends() ? "recvonly" : "inactive";
                    }
                    String streamId = track == null ? null : localStreamIds.get(localTracks.indexOf(track));
                    sections.add(new Section(offered.kind, offered.mid, direction, streamId, track == null ? null : track.id()));
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections)));
            }
        });
    }

    /** Then gathers this side's host candidate. */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            synchronized (this) {
                String error = wrongState(sdp, remoteDescription);
                if (error != null) {
                    sdpObserver.onSetFailure("SetLocalDescription failed: " + error);
                    return;
                }
                localDescription = sdp;
                sdpObserver.onSetSuccess();
                List<Section> sections = parse(sdp.description);
                if (!sections.isEmpty()) {
                    int port = 49152 + random.nextInt(16383);
                    observer.onIceCandidate(new IceCandidate(sections.get(0).mid, 0,
                            "candidate:" + (random.nextInt(899999999) + 100000000) + " 1 udp 2122260223 127.0.0.1 " + port
                                    + " typ host generation 0 ufrag " + ufrag));
                }
                connectIfReady();
            }
        });
    }

    /** Then adds a remote track for each m-section on which the remote side sends. */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            synchronized (this) {
                String error = wrongState(sdp, localDescription);
                if (error != null) {
                    sdpObserver.onSetFailure("SetRemoteDescription failed: " + error);
                    return;
                }
                List<Section> sections = parse(sdp.description);
                if (sections.isEmpty()) {
                    sdpObserver.onSetFailure("SetRemoteDescription failed: no m-section in the description");
                    return;
                }
                remoteDescription = sdp;
                sdpObserver.onSetSuccess();
                // Every sending section gives a new track on each call, so setting a second remote
                // description reports the tracks again, where the SDK reports only newly added
                // ones.
                for (Section section : sections) {
                    if (section.sends()) {
                        String id = section.trackId != null ? section.trackId : section.kind + section.mid;
                        MediaStreamTrack track = section.kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND) ? new VideoTrack(id) : new AudioTrack(id);
                        observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {new MediaStream(section.streamId)});
                    }
                }
                connectIfReady();
            }
        });
    }

    /** False before the remote description is set or for a candidate of no remote m-section. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        // A candidate is matched only by sdpMid against the remote mids, or kinds, since find also
        // matches a kind; its sdpMLineIndex and text are never read, unlike in the SDK.
        if (closed || remoteDescription == null || find(parse(remoteDescription.description), candidate.sdpMid) == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        signalingThread.execute(() -> {
            synchronized (this) {
                connectIfReady();
            }
        });
        return true;
    }

    public synchronized void close() {
        closed = true;
        iceConnectionState = IceConnectionState.CLOSED;
    }

    public void dispose() {
        close();
    }

    private void connectIfReady() {
        if (closed || iceConnectionState != IceConnectionState.NEW || localDescription == null || remoteDescription == null
                || remoteCandidates.isEmpty()) {
            return;
        }
        // Passes through CHECKING to CONNECTED in one call with no connectivity checks; the SDK
        // reaches CONNECTED only after a candidate pair answers.
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    /** An answer is set only against the other side's offer, and an offer only while the other side has none. */
    private String wrongState(SessionDescription sdp, SessionDescription otherSide) {
        if (closed) {
            return "PeerConnection is closed.";
        }
        if (sdp.type == SessionDescription.Type.ANSWER && (otherSide == null || otherSide.type != SessionDescription.Type.OFFER)) {
            return "Called in wrong state: no offer to answer";
        }
        if (sdp.type == SessionDescription.Type.OFFER && otherSide != null && otherSide.type == SessionDescription.Type.OFFER) {
            return "Called in wrong state: the other side's offer is set";
        }
        // A PRANSWER passes every check here, whereas the SDK accepts one only against the other
        // side's offer.
        return null;
    }

    private static Section find(List<Section> sections, String kindOrMid) {
        for (Section section : sections) {
            if (section.kind.equals(kindOrMid) || section.mid.equals(kindOrMid)) {
                return section;
            }
        }
        return null;
    }

    private String write(List<Section> sections) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(random.nextLong() & Long.MAX_VALUE)
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (Section section : sections) {
            sdp.append(' ').append(section.mid);
        }
        sdp.append("\r\n");
        for (Section section : sections) {
            boolean audio = section.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND);
            // Each section carries only opus or VP8 and no DTLS fingerprint, unlike descriptions
            // the SDK writes.
            sdp.append("m=").append(section.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd).append("\r\n")
                    .append("a=mid:").append(section.mid).append("\r\n")
                    .append("a=").append(section.direction).append("\r\n");
            if (section.trackId != null) {
                sdp.append("a=msid:").append(section.streamId).append(' ').append(section.trackId).append("\r\n");
            }
            sdp.append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
        }
        return sdp.toString();
    }

    private static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        String kind = null, mid = null, direction = "sendrecv", streamId = null, trackId = null;
        List<String> lines = new ArrayList<>(Arrays.asList(sdp.split("\r?\n")));
        lines.add("m=end");
        for (String line : lines) {
            if (line.startsWith("m=")) {
                if (kind != null && mid != null) {
                    sections.add(new Section(kind, mid, direction, streamId, trackId));
                }
                kind = line.substring(2).split(" ")[0];
                mid = null;
                direction = "sendrecv";
                streamId = null;
                trackId = null;
            } else if (line.startsWith("a=mid:")) {
                mid = line.substring(6);
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                direction = line.substring(2);
            } else if (line.startsWith("a=msid:")) {
                String[] parts = line.substring(7).split(" ");
                streamId = parts[0];
                trackId = parts.length > 1 ? parts[1] : null;
            }
        }
        return sections;
    }
}
