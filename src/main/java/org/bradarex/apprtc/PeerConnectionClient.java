/*
 * Owns one WebRTC peer connection and its local audio and video: it builds the factory, the
 * connection and the tracks, exchanges session descriptions, relays ICE candidates and disposes
 * everything at the end. Public methods only record arguments and post work to a single-thread
 * executor, so media state is touched in call order on one thread, and WebRTC observer callbacks
 * are posted there too. Work that needs the connection before it exists is parked and run right
 * after creation, and remote candidates are held until both descriptions are set. The first error
 * sets a flag that turns most later work into a no-op.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Peer connection of one call, after the AppRTC sample's client. Every operation runs in order on
 * this client's own thread, and results go to PeerConnectionEvents from that thread. Remote
 * descriptions, answers and candidates that arrive before createPeerConnection wait for it.
 */
public class PeerConnectionClient {
  private static final String TAG = "PCRTCClient";
  public static final String VIDEO_TRACK_ID = "ARDAMSv0";
  public static final String AUDIO_TRACK_ID = "ARDAMSa0";
  private static final int HD_VIDEO_WIDTH = 1280;
  private static final int HD_VIDEO_HEIGHT = 720;

  /**
   * One worker thread runs every posted task in submission order, so the factory task always runs
   * before the connection task if they are called in that order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final PCObserver pcObserver = new PCObserver();
  private final SDPObserver sdpObserver = new SDPObserver();
  private final EglBase rootEglBase;
  private final Context appContext;
  private final PeerConnectionParameters peerConnectionParameters;
  private final PeerConnectionEvents events;

  private PeerConnectionFactory factory;
  private PeerConnection peerConnection;
  private AudioSource audioSource;
  private SurfaceTextureHelper surfaceTextureHelper;
  private VideoSource videoSource;
  /**
   * False at start because createVideoTrack starts capture at once; stopVideoSource and
   * startVideoSource toggle it so capture is never stopped or started twice.
   */
  private boolean videoCapturerStopped;
  /**
   * Once set it is never cleared, so after the first error offers, answers, descriptions,
   * candidates and format changes are all dropped.
   */
  private boolean isError;
  private List<VideoSink> localSinks;
  private List<VideoSink> remoteSinks;
  private WebSocketRTCClient.SignalingParameters signalingParameters;
  private int videoWidth;
  private int videoHeight;
  private int videoFps;
  private MediaConstraints sdpMediaConstraints;
  // Remote candidates wait here until the remote description is set.
  private List<IceCandidate> queuedRemoteCandidates;
  // Work on the peer connection asked for before it exists.
  private final List<Runnable> waitingForPeerConnection = new ArrayList<>();
  /**
   * Picks which branch of SDPObserver.onSetSuccess handles a completed set: true only after
   * createOffer, false after creation or createAnswer.
   */
  private boolean isInitiator;
  /**
   * Holds the single description this side creates; a second successful create is reported as an
   * error.
   */
  private SessionDescription localDescription;
  private VideoCapturer videoCapturer;
  private VideoTrack localVideoTrack;
  private AudioTrack localAudioTrack;
  private boolean enableAudio = true;
  /**
   * The local audio track is enabled only when both this and enableAudio are true.
   */
  private boolean hasAudioFocus;

  /**
   * Call settings taken from the call's intent extras.
   */
  public static class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;

    public PeerConnectionParameters(boolean videoCallEnabled, int videoWidth, int videoHeight, int videoFps) {
      this.videoCallEnabled = videoCallEnabled;
      this.videoWidth = videoWidth;
      this.videoHeight = videoHeight;
      this.videoFps = videoFps;
    }
  }

  /**
   * Peer connection events, called on the client's thread.
   */
  public interface PeerConnectionEvents {
    void onLocalDescription(SessionDescription sdp);

    void onIceCandidate(IceCandidate candidate);

    void onConnected();

    void onDisconnected();

    void onPeerConnectionError(String description);
  }

  public PeerConnectionClient(Context appContext, EglBase eglBase, PeerConnectionParameters peerConnectionParameters,
                              PeerConnectionEvents events) {
    this.rootEglBase = eglBase;
    this.appContext = appContext;
    this.events = events;
    this.peerConnectionParameters = peerConnectionParameters;
  }

  /**
   * Runs on the worker thread, so createPeerConnection may be called right after without waiting;
   * its task will find the factory ready.
   */
  public void createPeerConnectionFactory() {
    post(() -> {
      PeerConnectionFactory.initialize(
          PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions());
      factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
    });
  }

  public void createPeerConnection(final List<VideoSink> localSinks, final List<VideoSink> remoteSinks,
                                   final VideoCapturer videoCapturer, final WebSocketRTCClient.SignalingParameters signalingParameters,
                                   final boolean hasAudioFocus) {
    // Stored on the caller's thread before posting; the executor's submission ordering makes these
    // writes visible to the task.
    this.localSinks = localSinks;
    this.remoteSinks = remoteSinks;
    this.videoCapturer = videoCapturer;
    this.signalingParameters = signalingParameters;
    this.hasAudioFocus = hasAudioFocus;
    post(() -> {
      try {
        createMediaConstraintsInternal();
        createPeerConnectionInternal();
      } catch (Exception e) {
        reportError("Failed to create peer connection: " + e.getMessage());
      }
    });
  }

  public void close() {
    post(this::closeInternal);
    // The close task is already queued, so it still runs after shutdown; any later post is dropped
    // by the check in post.
    executor.shutdown();
  }

  private boolean isVideoCallEnabled() {
    // A null capturer makes the call audio-only even when video was requested.
    return peerConnectionParameters.videoCallEnabled && videoCapturer != null;
  }

  private void createMediaConstraintsInternal() {
    // Zero or negative settings fall back to 1280x720 at 30 fps, for example a width of 0 becomes
    // 1280.
    videoWidth = peerConnectionParameters.videoWidth > 0 ? peerConnectionParameters.videoWidth : HD_VIDEO_WIDTH;
    videoHeight = peerConnectionParameters.videoHeight > 0 ? peerConnectionParameters.videoHeight : HD_VIDEO_HEIGHT;
    videoFps = peerConnectionParameters.videoFps > 0 ? peerConnectionParameters.videoFps : 30;
    // The remote video is asked for even when this side has no camera.
    sdpMediaConstraints = new MediaConstraints();
    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
        "OfferToReceiveVideo", Boolean.toString(peerConnectionParameters.videoCallEnabled)));
  }

  private void createPeerConnectionInternal() {
    // Without a factory no connection is made, so tasks parked in waitingForPeerConnection stay
    // parked.
    if (factory == null || isError) {
      Log.e(TAG, "Peerconnection factory is not created");
      return;
    }
    // A non-null list means remote candidates are queued; drainCandidates later adds them and sets
    // it to null.
    queuedRemoteCandidates = new ArrayList<>();
    PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(signalingParameters.iceServers);
    peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);
    isInitiator = false;

    List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
    if (isVideoCallEnabled()) {
      peerConnection.addTrack(createVideoTrack(videoCapturer), mediaStreamLabels);
    }
    peerConnection.addTrack(createAudioTrack(), mediaStreamLabels);
    Log.d(TAG, "Peer connection created.");
    // Parked tasks run only after the tracks are added, in their original order, so a remote offer
    // and then createAnswer queued early are handled as if the connection had already existed.
    for (Runnable waiting : waitingForPeerConnection) {
      waiting.run();
    }
    waitingForPeerConnection.clear();
  }

  private void closeInternal() {
    // The connection goes first and the factory last, since the connection, sources and tracks
    // were all made by that factory.
    if (peerConnection != null) {
      peerConnection.dispose();
      peerConnection = null;
    }
    if (audioSource != null) {
      audioSource.dispose();
      audioSource = null;
    }
    if (videoCapturer != null) {
      try {
        videoCapturer.stopCapture();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      // Keeps the flag in step so a later stopVideoSource does nothing, though the capturer is
      // also set to null just below.
      videoCapturerStopped = true;
      videoCapturer.dispose();
      videoCapturer = null;
    }
    if (videoSource != null) {
      videoSource.dispose();
      videoSource = null;
    }
    if (surfaceTextureHelper != null) {
      surfaceTextureHelper.dispose();
      surfaceTextureHelper = null;
    }
    if (factory != null) {
      factory.dispose();
      factory = null;
    }
    localSinks = null;
    remoteSinks = null;
    Log.d(TAG, "Closing peer connection done.");
  }

  public void setAudioEnabled(final boolean enable) {
    post(() -> {
      enableAudio = enable;
      if (localAudioTrack != null) {
        // Applies the new choice only to an existing track; a track created later reads
        // enableAudio in createAudioTrack.
        localAudioTrack.setEnabled(enableAudio && hasAudioFocus);
      }
    });
  }

  /**
   * Unlike createAnswer, an offer is not parked: if the connection does not exist yet, the call is
   * dropped.
   */
  public void createOffer() {
    post(() -> {
      if (peerConnection != null && !isError) {
        isInitiator = true;
        peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
      }
    });
  }

  public void createAnswer() {
    whenCreated(() -> {
      isInitiator = false;
      peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
    });
  }

  public void addRemoteIceCandidate(final IceCandidate candidate) {
    whenCreated(() -> {
      // Candidates stay queued until drainCandidates runs after both descriptions are set; after
      // that they go straight to the connection.
      if (queuedRemoteCandidates != null) {
        queuedRemoteCandidates.add(candidate);
      } else {
        peerConnection.addIceCandidate(candidate);
      }
    });
  }

  public void setRemoteDescription(final SessionDescription sdp) {
    // Success or failure comes back through sdpObserver, which decides whether to send an answer
    // or drain candidates.
    whenCreated(() -> peerConnection.setRemoteDescription(sdpObserver, sdp));
  }

  public void stopVideoSource() {
    post(() -> {
      // Stopping only a running capturer keeps the flag matching its real state.
      if (videoCapturer != null && !videoCapturerStopped) {
        try {
          videoCapturer.stopCapture();
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
        videoCapturerStopped = true;
      }
    });
  }

  public void startVideoSource() {
    post(() -> {
      if (videoCapturer != null && videoCapturerStopped) {
        // Restarts with the size and rate resolved in createMediaConstraintsInternal.
        videoCapturer.startCapture(videoWidth, videoHeight, videoFps);
        videoCapturerStopped = false;
      }
    });
  }

  public void switchCamera() {
    post(() -> {
      // The switch only applies to camera capturers; other capturers ignore the request.
      if (isVideoCallEnabled() && !isError && videoCapturer instanceof CameraVideoCapturer) {
        ((CameraVideoCapturer) videoCapturer).switchCamera(null);
      }
    });
  }

  public void changeCaptureFormat(final int width, final int height, final int framerate) {
    post(() -> {
      // Only the source's output is adapted; the capturer keeps its own capture size and is not
      // restarted.
      if (isVideoCallEnabled() && !isError && videoSource != null) {
        videoSource.adaptOutputFormat(width, height, framerate);
      }
    });
  }

  private void post(Runnable task) {
    // After close, tasks are dropped without notice instead of being rejected by the executor.
    if (!executor.isShutdown()) {
      executor.execute(task);
    }
  }

  /** Runs the task on the peer connection, now or once it is created. */
  private void whenCreated(Runnable task) {
    post(() -> {
      // After an error the task is discarded rather than parked.
      if (isError) {
        return;
      }
      if (peerConnection == null) {
        // Parked tasks run in order from createPeerConnectionInternal once the connection and
        // tracks exist.
        waitingForPeerConnection.add(task);
      } else {
        task.run();
      }
    });
  }

  private void reportError(final String errorMessage) {
    Log.e(TAG, "Peerconnection error: " + errorMessage);
    post(() -> {
      // Only the first error reaches the events; later ones are only logged.
      if (!isError) {
        events.onPeerConnectionError(errorMessage);
        isError = true;
      }
    });
  }

  private AudioTrack createAudioTrack() {
    audioSource = factory.createAudioSource(new MediaConstraints());
    localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
    // Without audio focus the microphone stays off.
    localAudioTrack.setEnabled(enableAudio && hasAudioFocus);
    return localAudioTrack;
  }

  private VideoTrack createVideoTrack(VideoCapturer capturer) {
    // Frames are captured on a helper thread that shares the root EGL context.
    surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
    videoSource = factory.createVideoSource(false);
    capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
    // Capture starts as soon as the track is built, which is why videoCapturerStopped starts out
    // false.
    capturer.startCapture(videoWidth, videoHeight, videoFps);

    localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
    for (VideoSink sink : localSinks) {
      localVideoTrack.addSink(sink);
    }
    return localVideoTrack;
  }

  private void drainCandidates() {
    // A null list means the candidates were already drained, so a second call does nothing.
    if (queuedRemoteCandidates != null) {
      for (IceCandidate candidate : queuedRemoteCandidates) {
        peerConnection.addIceCandidate(candidate);
      }
      queuedRemoteCandidates = null;
    }
  }

  // Implementation detail: observe ICE & stream changes and react accordingly.
  private class PCObserver implements PeerConnection.Observer {
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
      // Observer callbacks arrive on WebRTC threads; posting moves them onto the client thread,
      // where events are promised to arrive.
      post(() -> events.onIceCandidate(candidate));
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
      post(() -> {
        Log.d(TAG, "IceConnectionState: " + newState);
        // A failed ICE connection goes through reportError, so it ends the call's work like any
        // other error.
        if (newState == PeerConnection.IceConnectionState.FAILED) {
          reportError("ICE connection failed.");
        }
      });
    }

    @Override
    public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
      post(() -> {
        if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
          events.onConnected();
        } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
          events.onDisconnected();
        } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
          reportError("DTLS connection failed.");
        }
      });
    }

    @Override
    public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
      post(() -> {
        // Remote sinks are null after close, so a track that arrives late is ignored; only video
        // tracks get sinks.
        if (receiver.track() instanceof VideoTrack && remoteSinks != null) {
          for (VideoSink remoteSink : remoteSinks) {
            ((VideoTrack) receiver.track()).addSink(remoteSink);
          }
        }
      });
    }
  }

  // Implementation detail: handle offer creation/signaling and answer setting,
  // as well as adding remote ICE candidates once the answer SDP is set.
  private class SDPObserver implements SdpObserver {
    @Override
    public void onCreateSuccess(final SessionDescription sdp) {
      // Checked on the observer's thread before posting, so only the first created description is
      // kept and set.
      if (localDescription != null) {
        reportError("Multiple SDP create.");
        return;
      }
      localDescription = sdp;
      post(() -> {
        if (peerConnection != null && !isError) {
          peerConnection.setLocalDescription(sdpObserver, sdp);
        }
      });
    }

    @Override
    public void onSetSuccess() {
      post(() -> {
        if (peerConnection == null || isError) {
          return;
        }
        if (isInitiator) {
          // The offer is set first and sent; the remote answer is set second.
          if (peerConnection.getRemoteDescription() == null) {
            events.onLocalDescription(localDescription);
          } else {
            // For the caller, the answer being set means both descriptions are present, so queued
            // candidates can now be added.
            drainCandidates();
          }
        } else if (peerConnection.getLocalDescription() != null) {
          // The remote offer was set first; the local answer is set second and sent.
          events.onLocalDescription(localDescription);
          // Candidates queued while the offer was being answered are added only after the answer
          // is set locally.
          drainCandidates();
        }
      });
    }

    @Override
    public void onCreateFailure(final String error) {
      // Creation failures and set failures both go through reportError, so the first one stops
      // later SDP work.
      reportError("createSDP error: " + error);
    }

    @Override
    public void onSetFailure(final String error) {
      reportError("setSDP error: " + error);
    }
  }
}
