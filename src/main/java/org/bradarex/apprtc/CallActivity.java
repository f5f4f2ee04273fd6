/*
 * Runs one call on the UI thread. onCreate wires the renderers, the audio manager, CallFragment
 * and the notification-service receiver. It then either starts the media player, or creates
 * PeerConnectionClient and joins the room through WebSocketRTCClient, and finally arms the connect
 * timeout. Signalling and peer-connection callbacks are posted to the UI thread, where SDP and ICE
 * pass between the two clients. onConnected swaps the feeds and starts the call timer. Each ending
 * path sets disconnectedMessage and calls disconnect, which tears everything down once. The static
 * fields outlive each instance.
 */
package org.bradarex.apprtc;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * The call screen, after the AppRTC sample's CallActivity. It joins the signalling channel at the
 * WS_URL extra, creates the peer connection (the initiator makes the offer), shows CallFragment over
 * the video, and ends on hang-up, on the connect timeout, when the peer leaves or on an error; then
 * it opens CallEndAlert. A media-player call plays the video at WS_URL instead of a peer.
 */
public class CallActivity extends AppCompatActivity implements CallFragment.OnCallEvents,
    WebSocketRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents {
  private static final String TAG = "CallRTCClient";

  /**
   * Every extra also reaches CallFragment: onCreate copies the whole intent into the fragment's
   * arguments and replaces only EXTRA_ROOMID, which gets the remote's name.
   */
  public static final String EXTRA_ROOMID = "org.bradarex.apprtc.ROOMID";
  public static final String EXTRA_CLIENT_ID = "com.tinybyte.tartc.CLIENT_ID";
  public static final String EXTRA_REMOTE_CLIENT_ID = "com.tinybyte.tartc.REMOTE_CLIENT_ID";
  public static final String EXTRA_VIDEO_CALL = "org.bradarex.apprtc.VIDEO_CALL";
  public static final String EXTRA_LIVETALK = "com.tinybyte.tartc.livetalk";
  public static final String EXTRA_CAMERA2 = "org.bradarex.apprtc.CAMERA2";
  public static final String EXTRA_CAPTURETOTEXTURE_ENABLED = "org.bradarex.apprtc.CAPTURETOTEXTURE";
  public static final String EXTRA_VIDEO_FPS = "org.bradarex.apprtc.VIDEO_FPS";
  public static final String EXTRA_ENABLE_CHAT = "com.tinybyte.tartc.ENABLE_CHAT";
  public static final String EXTRA_MEDIA_PLAYER = "com.tinybyte.tartc.MEDIA_PLAYER";
  public static final String EXTRA_FRIENDS_FEATURE_ENABLED = "com.tinybyte.tartc.FRIENDS_FEATURE_ENABLED";
  public static final String EXTRA_ALLOW_ADDING_FRIEND = "com.tinybyte.tartc.ALLOW_ADDING_FRIEND";
  public static final String EXTRA_USER_NAME = "com.tinybyte.tartc.USER_NAME";
  public static final String EXTRA_USER_LOCATION = "com.tinybyte.tartc.USER_LOCATION";
  public static final String EXTRA_USER_PICTURE = "com.tinybyte.tartc.USER_PICTURE";
  public static final String EXTRA_VIDEO_WIDTH = "org.bradarex.apprtc.VIDEO_WIDTH";
  public static final String EXTRA_VIDEO_HEIGHT = "org.bradarex.apprtc.VIDEO_HEIGHT";
  public static final String EXTRA_WS_URL = "org.bradarex.apprtc.WS_URL";
  public static final String EXTRA_ICE_SERVERS = "org.bradarex.apprtc.ICE_SERVERS";
  public static final String EXTRA_INITIATOR = "com.tinybyte.tartc.INITIATOR";

  public static final int NOTIFICATION_ID = 7001;
  // Broadcast by NotificationService when the task is removed; the call then ends.
  public static final String NOTIFICATION_SERVICE_ID = "org.bradarex.apprtc.NOTIFICATION_SERVICE_ID";

  // End-call ad units.
  static final String ADMOB_END_CALL_NATIVE_ID = "YOUR_END_CALL_NATIVE_AD_UNIT_ID";
  static final String ADMOB_END_CALL_BANNER_ID = "YOUR_END_CALL_BANNER_AD_UNIT_ID";
  static final String ADMOB_END_CALL_INTERSTITIAL_ID = "YOUR_END_CALL_INTERSTITIAL_AD_UNIT_ID";

  // Call parameters set by CallService and MyFcmListenerService.
  public static int videoWidth = -1;
  public static int videoHeight = -1;
  public static String wsUrl;
  public static String iceServers;
  public static String status;
  public static boolean initiator;
  public static boolean callParamsSet;
  public static Boolean allowPremiumFeatures;
  public static Object searchUsersObj;
  public static Object matchingUsersObj;
  /**
   * Copied from the intent in onCreate for use outside this activity; it keeps the last call's id
   * after the activity finishes.
   */
  public static String remoteClientId;

  // End-call ads: loaded during the call, shown and destroyed by CallEndAlert.
  public static boolean isNativeAdLoaded;
  public static boolean isBannerAdLoaded;
  public static boolean ironSourceBannerLoaded;
  public static boolean loadOtherAdIfFailed;
  public static boolean interstitialAdsShownCalled;
  public static boolean ironSource_sdk_initialised;
  public static AdView mAdViewBannerEndCall;
  public static LevelPlayBannerAdView bannerIronSource;
  public static NativeAd unifiedNativeAdStatic;
  public static InterstitialAd interstitialEndCall;
  public static LevelPlayInterstitialAd levelPlayInterstitialAd;

  /**
   * One callback serves all calls and is kept across instances. Every use checks for null, so
   * without one the history, chat and friend events are dropped.
   */
  private static FriendsEvents friendsEvents;
  // A call not connected by then ends.
  static long connectTimeoutMs = 30000;

  /**
   * Lets the renderer behind a feed change without touching the track. Frames arrive on WebRTC
   * threads while setTarget runs on the UI thread, hence synchronized, and a null target drops
   * frames.
   */
  static class ProxyVideoSink implements VideoSink {
    private VideoSink target;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
      if (target != null) {
        target.onFrame(frame);
      }
    }

    public synchronized void setTarget(VideoSink target) {
      this.target = target;
    }
  }

  /**
   * Placed in remoteSinks in onCreate; its target follows setSwappedFeeds and is null after
   * disconnect.
   */
  private final ProxyVideoSink remoteProxyRenderer = new ProxyVideoSink();
  final ProxyVideoSink localProxyVideoSink = new ProxyVideoSink();
  final List<VideoSink> localSinks = new ArrayList<>();
  final List<VideoSink> remoteSinks = new ArrayList<>();
  PeerConnectionClient peerConnectionClient;
  PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
  WebSocketRTCClient appRtcClient;
  WebSocketRTCClient.SignalingParameters signalingParameters;
  AppRTCAudioManager audioManager;
  boolean hasAudioFocus;
  private EglBase eglBase;
  SurfaceViewRenderer pipRenderer;
  private SurfaceViewRenderer fullscreenRenderer;
  private MediaPlayerHelper mediaPlayerHelper;
  private Toast logToast;
  CallFragment callFragment;
  /**
   * Starts true because the fragment is added visible.
   */
  private boolean callControlFragmentVisible = true;
  /**
   * Flipped only while a peer connection exists, so in a media-player call it stays true.
   */
  private boolean micEnabled = true;
  /**
   * Makes reportError end the call only for the first error.
   */
  private boolean isError;
  /**
   * Set in onConnected; it gates the control toggle, addFriend and Global.lastLiveTalkTime.
   */
  boolean connected;
  /**
   * Set at the start of disconnect, which this flag makes run only once, and checked by callbacks
   * that arrive late.
   */
  boolean disconnecting;
  boolean activityRunning;
  boolean enableChat;
  boolean isLivetalk;
  boolean isAnyDialogOpen;
  boolean upgradeLogin;
  private boolean mediaPlayerEnabled;
  private boolean friendsFeatureEnabled;
  private boolean allowAddingFriend;

  private Timer connectTimer;
  private Timer callTimer;
  /**
   * Read as the call length in disconnect, for the end screen, the call history and
   * Global.lastLiveTalkTime.
   */
  int callTime;
  final int pingTime = 10;
  /**
   * Stays 0 until callConnected, so a call that never connected is recorded with start time 0.
   */
  private long callStartedTime;
  boolean isBlurRemoveControlEnabled;
  boolean faceDetectionAfterTotalCalls;
  boolean faceDetectionAfterDayCalls;
  int faceDetectionBlurRemoveEnableAfterSeconds;
  View removeBlurButton;

  private String remoteId;
  private String userName;
  private String userPicture;
  private String remoteName;
  private String remotePicture;
  private String remoteLocation;
  /**
   * Each ending path sets its own text before calling disconnect. Paths here that set none,
   * onDestroy and onDisconnected, keep whatever text was set last.
   */
  private String disconnectedMessage = "Call ended";
  // 0 none, 1 request sent, 2 request received, 3 friends (the statuses FriendsEvents takes).
  private int friendStatus;
  /**
   * Keeps a second report dialog from opening while one is in use; every cancel, empty choice and
   * submit clears it.
   */
  private boolean reportClicked;

  /**
   * Registered in onCreate and unregistered only in disconnect, which runs once, so it is never
   * unregistered twice.
   */
  private final BroadcastReceiver notificationServiceReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      AnrTracker.getInstance().logActivity(79);
      disconnectedMessage = "Call ended";
      disconnect();
    }
  };

  /**
   * The field is static, so this replaces the callback for every later call too; passing null
   * turns the events off.
   */
  public static void setFriendsEventsCallback(FriendsEvents callback) {
    friendsEvents = callback;
  }

  /**
   * A tap on the video shows or hides the call controls.
   */
  public static void onCallViewClick(CallActivity activity, View view) {
    // A static entry point for a click dispatcher that holds the activity; before the call
    // connects, the toggle does nothing.
    activity.toggleCallControlFragmentVisibility();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnrTracker.getInstance().logActivity(1);
    // Keeps the screen on while this window is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_call);
    final Intent intent = getIntent();

    remoteId = intent.getStringExtra(EXTRA_REMOTE_CLIENT_ID);
    remoteClientId = remoteId;
    isLivetalk = intent.getBooleanExtra(EXTRA_LIVETALK, false);
    enableChat = intent.getBooleanExtra(EXTRA_ENABLE_CHAT, false);
    mediaPlayerEnabled = intent.getBooleanExtra(EXTRA_MEDIA_PLAYER, false);
    friendsFeatureEnabled = intent.getBooleanExtra(EXTRA_FRIENDS_FEATURE_ENABLED, false);
    allowAddingFriend = intent.getBooleanExtra(EXTRA_ALLOW_ADDING_FRIEND, false);
    userName = intent.getStringExtra(EXTRA_USER_NAME);
    userPicture = intent.getStringExtra(EXTRA_USER_PICTURE);
    remoteLocation = intent.getStringExtra(EXTRA_USER_LOCATION);
    // A media-player call carries the remote's name and picture; a peer sends its own.
    remoteName = mediaPlayerEnabled ? userName : "Stranger";
    remotePicture = mediaPlayerEnabled ? userPicture : "";
    // Missing extras give a video call with width, height and fps 0.
    peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(
        intent.getBooleanExtra(EXTRA_VIDEO_CALL, true), intent.getIntExtra(EXTRA_VIDEO_WIDTH, 0),
        intent.getIntExtra(EXTRA_VIDEO_HEIGHT, 0), intent.getIntExtra(EXTRA_VIDEO_FPS, 0));

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    faceDetectionAfterTotalCalls = prefs.getBoolean("face_detection_blur_remove_enable_after_totalcalls_boolean", false);
    faceDetectionAfterDayCalls = prefs.getBoolean("face_detection_blur_remove_after_calls_boolean", false);
    faceDetectionBlurRemoveEnableAfterSeconds = Global.faceDetectionBlurRemoveEnableAfterSeconds;
    removeBlurButton = findViewById(R.id.remove_blur_button);

    // The end-call ads start loading now so they can be ready when CallEndAlert opens.
    if (Global.showAdmobAds) {
      loadEndCallAds();
    }

    AnrTracker.getInstance().logActivity(8);
    // One EGL context is shared by both renderers and PeerConnectionClient; disconnect releases it
    // only after all of them.
    eglBase = EglBase.create();
    pipRenderer = findViewById(R.id.pip_video_view);
    fullscreenRenderer = findViewById(R.id.fullscreen_video_view);
    fullscreenRenderer.setOnClickListener(new ViewClickDispatcher(this, 0));
    remoteSinks.add(remoteProxyRenderer);
    AnrTracker.getInstance().logActivity(9);
    pipRenderer.init(eglBase.getEglBaseContext(), null);
    pipRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    AnrTracker.getInstance().logActivity(14);
    fullscreenRenderer.init(eglBase.getEglBaseContext(), null);
    fullscreenRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
    // Draws the pip surface over the fullscreen one, which would otherwise be able to hide it.
    pipRenderer.setZOrderMediaOverlay(true);
    pipRenderer.setEnableHardwareScaler(true);
    fullscreenRenderer.setEnableHardwareScaler(false);
    // Start with local feed in fullscreen and swap it to the pip when the call is connected.
    setSwappedFeeds(true);

    // The audio manager is there before the fragment's view asks for it.
    audioManager = AppRTCAudioManager.create(getApplicationContext());
    // start saves the phone's audio state, and disconnect calls stop to restore it; the callback
    // only logs.
    hasAudioFocus = audioManager.start(this::onAudioManagerDevicesChanged);

    AnrTracker.getInstance().logActivity(17);
    callFragment = new CallFragment();
    // Example: without a media player the fragment gets "Stranger" as EXTRA_ROOMID, the same name
    // that remoteName starts with.
    Bundle arguments = new Bundle(intent.getExtras());
    arguments.putString(EXTRA_ROOMID, remoteName);
    callFragment.setArguments(arguments);
    getFragmentManager().beginTransaction().add(R.id.call_fragment_container, callFragment).commit();

    // The receiver is not exported, so broadcasts from other apps cannot end the call.
    ContextCompat.registerReceiver(this, notificationServiceReceiver, new IntentFilter(NOTIFICATION_SERVICE_ID),
        ContextCompat.RECEIVER_NOT_EXPORTED);
    // Paired with the STOP action sent in disconnect.
    startService(new Intent(this, NotificationService.class).setAction("START"));

    // A media-player call starts with no PeerConnectionClient or WebSocketRTCClient; the actions
    // below that need one check for null first.
    if (mediaPlayerEnabled) {
      startMediaPlayer(intent.getStringExtra(EXTRA_WS_URL));
    } else {
      AnrTracker.getInstance().logActivity(18);
      peerConnectionClient = new PeerConnectionClient(getApplicationContext(), eglBase, peerConnectionParameters, this);
      AnrTracker.getInstance().logActivity(19);
      peerConnectionClient.createPeerConnectionFactory();
      AnrTracker.getInstance().logActivity(20);
      // The initiator flag stored here later decides, in onRemoteDescription, whether this side
      // answers; the ICE servers arrive as JSON in the intent.
      signalingParameters = new WebSocketRTCClient.SignalingParameters(
          WebSocketRTCClient.iceServersFromJson(intent.getStringExtra(EXTRA_ICE_SERVERS)),
          intent.getBooleanExtra(EXTRA_INITIATOR, false), intent.getStringExtra(EXTRA_CLIENT_ID),
          intent.getStringExtra(EXTRA_WS_URL));
      appRtcClient = new WebSocketRTCClient(this);
      // The peer connection side exists before the room is joined, so the signalling callbacks
      // find peerConnectionClient set.
      appRtcClient.connectToRoom(signalingParameters);
    }
    connectTimer = new Timer("ConnectTimeout");
    // Armed for both kinds of call. callConnected and disconnect cancel it, so the task runs only
    // when no connection comes within connectTimeoutMs, which defaults to 30000 ms.
    connectTimer.schedule(new ConnectTimeoutTask(this), connectTimeoutMs);
  }

  private void startMediaPlayer(final String videoUrl) {
    AnrTracker.getInstance().logActivity(34);
    SurfaceViewCustom mediaPlayerView = findViewById(R.id.surface_view_media_player);
    mediaPlayerView.setVisibility(View.VISIBLE);
    // The answer delay is 1000 ms plus a random 0 to 1999 ms, so it falls between 1000 and 2999
    // ms.
    mediaPlayerHelper = new MediaPlayerHelper();
    // The recorded stranger answers after a second or two, as a peer would.
    mediaPlayerHelper.init(1000 + new Random().nextInt(2000), new MediaPlayerCallbacks(this));
    mediaPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(@NonNull SurfaceHolder holder) {
        AnrTracker.getInstance().logActivity(38);
        // The surface can be created after disconnect has released the helper and set it to null,
        // hence the check.
        if (mediaPlayerHelper != null) {
          mediaPlayerHelper.prepareAndStart(holder, videoUrl);
        }
      }

      @Override
      public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
      }

      @Override
      public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Without chat CallFragment has no chat dialog, so its button is not offered.
    if (!enableChat) {
      callFragment.mToggleChatButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AnrTracker.getInstance().logActivity(50);
    // The camera runs only while the activity is in the foreground: onPause stops the video source
    // and this restarts it.
    activityRunning = true;
    if (peerConnectionClient != null) {
      AnrTracker.getInstance().logActivity(43);
      peerConnectionClient.startVideoSource();
    }
  }

  @Override
  public void onPause() {
    AnrTracker.getInstance().logActivity(49);
    activityRunning = false;
    if (peerConnectionClient != null) {
      peerConnectionClient.stopVideoSource();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    AnrTracker.getInstance().logActivity(48);
    // disconnect returns at once if the call already ended; otherwise it ends the call here and
    // still opens the end screen or the login.
    disconnect();
    if (logToast != null) {
      logToast.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back ends the call instead of leaving the screen; super is not called, so the activity
    // finishes only through disconnect.
    onCallHangUp();
  }

  // CallFragment.OnCallEvents interface implementation.
  @Override
  public void onCallHangUp() {
    disconnectedMessage = "You ended the call";
    disconnect();
  }

  @Override
  public void onCameraSwitch() {
    if (peerConnectionClient != null) {
      peerConnectionClient.switchCamera();
    }
  }

  @Override
  public void onVideoScalingSwitch(RendererCommon.ScalingType scalingType) {
    // Only the fullscreen renderer changes; the pip keeps aspect fit.
    fullscreenRenderer.setScalingType(scalingType);
  }

  @Override
  public void onCaptureFormatChange(int width, int height, int framerate) {
    if (peerConnectionClient != null) {
      peerConnectionClient.changeCaptureFormat(width, height, framerate);
    }
  }

  @Override
  public boolean onToggleMic() {
    AnrTracker.getInstance().logActivity(51);
    if (peerConnectionClient != null) {
      micEnabled = !micEnabled;
      peerConnectionClient.setAudioEnabled(micEnabled);
    }
    return micEnabled;
  }

  @Override
  public void sendChatMessage(String msg) {
    if (appRtcClient != null) {
      appRtcClient.sendChatMessage(msg);
      if (friendsEvents != null) {
        // 0 marks a message sent from here; onChatMessage passes 1 for received ones.
        friendsEvents.OnChatMessage(remoteId, msg, 0);
      }
    }
  }

  @Override
  public void sendIsTypingMessage(boolean isTyping) {
    AnrTracker.getInstance().logActivity(81);
    if (appRtcClient != null) {
      appRtcClient.sendIsTyping(isTyping);
    }
  }

  private void toggleCallControlFragmentVisibility() {
    AnrTracker.getInstance().logActivity(45);
    // Before the call connects, or while the fragment is not attached, taps are ignored and the
    // controls stay shown.
    if (!connected || !callFragment.isAdded()) {
      return;
    }
    // Show/hide call control fragment
    callControlFragmentVisible = !callControlFragmentVisible;
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    if (callControlFragmentVisible) {
      ft.show(callFragment);
    } else {
      ft.hide(callFragment);
    }
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    ft.commit();
  }

  /**
   * true puts the local feed in fullscreen and the remote one in the pip, and false does the
   * reverse; the mirroring always follows the local feed.
   */
  void setSwappedFeeds(boolean isSwappedFeeds) {
    AnrTracker.getInstance().logActivity(15);
    localProxyVideoSink.setTarget(isSwappedFeeds ? fullscreenRenderer : pipRenderer);
    remoteProxyRenderer.setTarget(isSwappedFeeds ? pipRenderer : fullscreenRenderer);
    fullscreenRenderer.setMirror(isSwappedFeeds);
    pipRenderer.setMirror(!isSwappedFeeds);
  }

  void startCallTimer() {
    callTimer = new Timer("CallTimer");
    // The first tick comes after one second, then one every second, on the Timer's own thread;
    // disconnect cancels it.
    callTimer.schedule(new CallTimerTask(this), 1000, 1000);
  }

  String makeTimerString(int seconds) {
    // Example: 3725 gives "1:02:05" and 125 gives "02:05"; Locale.US keeps the digits ASCII.
    if (seconds >= 3600) {
      return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }

  /**
   * The front camera if there is one, else the first other camera; null without a camera.
   */
  VideoCapturer createVideoCapturer() {
    AnrTracker.getInstance().logActivity(46);
    CameraEnumerator enumerator;
    // Camera2 is used when the device supports it and EXTRA_CAMERA2 is not false; otherwise
    // Camera1, with capture to texture taken from its extra.
    if (Camera2Enumerator.isSupported(this) && getIntent().getBooleanExtra(EXTRA_CAMERA2, true)) {
      enumerator = new Camera2Enumerator(this);
    } else {
      enumerator = new Camera1Enumerator(getIntent().getBooleanExtra(EXTRA_CAPTURETOTEXTURE_ENABLED, false));
    }
    AnrTracker.getInstance().logActivity(47);
    String[] deviceNames = enumerator.getDeviceNames();
    for (String deviceName : deviceNames) {
      if (enumerator.isFrontFacing(deviceName)) {
        return enumerator.createCapturer(deviceName, null);
      }
    }
    if (deviceNames.length > 0) {
      return enumerator.createCapturer(deviceNames[0], null);
    }
    return null;
  }

  void logAndToast(String msg) {
    Log.d(TAG, msg);
    // The previous toast is cancelled so quick messages replace each other instead of queuing;
    // callers in this class run on the UI thread.
    if (logToast != null) {
      logToast.cancel();
    }
    logToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    logToast.show();
  }

  private void onAudioManagerDevicesChanged(
      final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
    AnrTracker.getInstance().logActivity(53);
    Log.d(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", selected: " + device);
  }

  private void callConnected() {
    AnrTracker.getInstance().logActivity(52);
    // Cancelled first, so the timeout cannot end a call that has just connected.
    if (connectTimer != null) {
      connectTimer.cancel();
    }
    // The remote video moves to fullscreen and the local video to the pip.
    setSwappedFeeds(false);
    if (callFragment.addFriendButton != null) {
      // The add-friend button shows only when the intent allowed both the friends feature and
      // adding friends.
      callFragment.addFriendButton.setVisibility(friendsFeatureEnabled && allowAddingFriend ? View.VISIBLE : View.GONE);
    }
    callStartedTime = System.currentTimeMillis();
    startCallTimer();
  }

  /**
   * Ends the call once: releases what it holds, records it in the call history and opens the
   * end-call screen (or, after the user asked to upgrade the login, the login).
   */
  void disconnect() {
    if (disconnecting) {
      return;
    }
    AnrTracker.getInstance().logActivity(54);
    // Set before any teardown, so a nested or later call, such as onDestroy after finish, returns
    // at the guard.
    disconnecting = true;
    activityRunning = false;
    // The timers go first, so no new tick or timeout starts during teardown.
    if (connectTimer != null) {
      connectTimer.cancel();
    }
    if (callTimer != null) {
      callTimer.cancel();
    }
    // Frames are cut off before the renderers are released below, so WebRTC threads do not draw
    // into released views.
    remoteProxyRenderer.setTarget(null);
    localProxyVideoSink.setTarget(null);
    // Signalling closes first, so no new SDP or ICE reaches the peer connection while it closes.
    if (appRtcClient != null) {
      AnrTracker.getInstance().logActivity(62);
      appRtcClient.disconnectFromRoom();
      appRtcClient = null;
    }
    AnrTracker.getInstance().logActivity(55);
    pipRenderer.release();
    fullscreenRenderer.release();
    if (mediaPlayerHelper != null) {
      mediaPlayerHelper.release();
      mediaPlayerHelper = null;
    }
    if (peerConnectionClient != null) {
      AnrTracker.getInstance().logActivity(63);
      peerConnectionClient.close();
      peerConnectionClient = null;
      AnrTracker.getInstance().logActivity(64);
    }
    // Released after the renderers and the peer connection, which all use its context.
    eglBase.release();
    if (audioManager != null) {
      audioManager.stop();
      audioManager = null;
    }
    AnrTracker.getInstance().logActivity(44);
    startService(new Intent(this, NotificationService.class).setAction("STOP"));
    unregisterReceiver(notificationServiceReceiver);

    // A call that never connected counts as 0 here, while the history below still gets callTime.
    Global.lastLiveTalkTime = connected ? callTime : 0;
    if (friendsEvents != null) {
      // friendStatus is the status reached during the call, 0 if nothing happened; the last
      // argument says whether adding was allowed.
      friendsEvents.OnNewCallHistory(remoteId, remoteName, remotePicture, remoteLocation, callStartedTime, callTime,
          friendStatus, friendsFeatureEnabled && allowAddingFriend);
    }
    if (upgradeLogin) {
      AnrTracker.getInstance().logActivity(57);
      Global.forceLogin = true;
      Intent login = getPackageManager().getLaunchIntentForPackage(getPackageName());
      if (login != null) {
        // NEW_TASK with CLEAR_TASK clears the existing task, so the launcher activity starts fresh
        // with Global.forceLogin set.
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
      }
    } else {
      Intent endCall = new Intent(this, CallEndAlert.class);
      // The time goes out as a String, not an int, so the end screen has to read it as one.
      endCall.putExtra("time", String.valueOf(callTime));
      endCall.putExtra("disconnected_msg", disconnectedMessage);
      endCall.putExtra("remoteClientId", remoteId);
      endCall.putExtra("calledByUEH", false);
      endCall.putExtra("remoteName", remoteName);
      endCall.putExtra("remoteLocation", remoteLocation);
      endCall.putExtra("remotePicture", remotePicture);
      endCall.putExtra(EXTRA_LIVETALK, isLivetalk);
      endCall.putExtra("isMediaPlayerEnabled", mediaPlayerEnabled);
      startActivity(endCall);
    }
    AnrTracker.getInstance().logActivity(60);
    // finish comes last, so the next screen has already been started when this one closes.
    finish();
  }

  private void reportError(final String description) {
    // Errors can come from signalling and from the peer connection on their own threads. The hop
    // to the UI thread plus isError lets only the first one end the call, with "Connection lost".
    runOnUiThread(() -> {
      if (!isError) {
        isError = true;
        Log.e(TAG, "Critical error: " + description);
        disconnectedMessage = "Connection lost";
        disconnect();
      }
    });
  }

  /**
   * Report and/or block the peer, with a reason; the report is sent from the home screen.
   */
  public void reportOrBlockWithOptions() {
    AnrTracker.getInstance().logActivity(76);
    if (reportClicked) {
      return;
    }
    reportClicked = true;
    final boolean[] checked = new boolean[2];
    new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
        .setTitle("Select appropriate action")
        .setMultiChoiceItems(new CharSequence[] {"Report", "Block"}, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
        .setNeutralButton("CANCEL", (dialog, which) -> reportClicked = false)
        .setPositiveButton("CONTINUE", (dialog, which) -> {
          // Report, block or both are 1, 2 and 3.
          int value = (checked[0] ? 1 : 0) + (checked[1] ? 2 : 0);
          // Example: Report and Block ticked give 1 + 2 = 3. Nothing ticked gives 0, which clears
          // reportClicked so the dialog can be opened again.
          if (value == 0) {
            reportClicked = false;
            logAndToast("Please select at least one option and try again.");
          } else {
            reportBlockContents(value);
          }
        })
        .setOnCancelListener(dialog -> reportClicked = false)
        .show();
  }

  private void reportBlockContents(final int value) {
    // The reasons only gate submission: at least one must be ticked, but which ones is not stored.
    final boolean[] reasons = new boolean[6];
    new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
        .setTitle("What went wrong?")
        .setMultiChoiceItems(new CharSequence[] {"sexual behaviour", "offensive language", "harassment", "nudity",
            "objectionable content", "others"}, reasons, (dialog, which, isChecked) -> reasons[which] = isChecked)
        .setNeutralButton("cancel", (dialog, which) -> reportClicked = false)
        .setPositiveButton("Submit", (dialog, which) -> {
          reportClicked = false;
          boolean anySelected = false;
          for (boolean reason : reasons) {
            anySelected |= reason;
          }
          if (!anySelected) {
            logAndToast("Please select at least one option and try again.");
            return;
          }
          if (!mediaPlayerEnabled) {
            // Example: value 3 for peer "abc" stores "abc,3"; a media-player call stores nothing.
            Global.reportedUser = remoteId + "," + value;
          }
          // Value 2 falls through to the last text, the block message.
          logAndToast(value == 3 ? "Thank you, this User will be reported and blocked."
              : value == 1 ? "Thank you, this User will be reported." : "Thank you, this User will be blocked.");
        })
        .setOnCancelListener(dialog -> reportClicked = false)
        .show();
  }

  /**
   * Asks the peer to be friends, or accepts the peer's request.
   */
  public void addFriend() {
    AnrTracker.getInstance().logActivity(77);
    // A live signalling channel and a connected call are needed; at 1 (sent) or 3 (friends) there
    // is nothing more to ask.
    if (appRtcClient == null || !connected || friendStatus == 1 || friendStatus == 3) {
      return;
    }
    // Example: from 0 the status becomes 1; from 2, a received request, it becomes 3. The same
    // request message is sent in both cases.
    friendStatus = friendStatus == 2 ? 3 : 1;
    appRtcClient.sendFriendRequest();
    if (friendsEvents != null) {
      friendsEvents.OnFriendReq(remoteId, remoteName, remotePicture, friendStatus);
    }
    logAndToast(friendStatus == 3 ? "You are now friends with " + remoteName : "Friend request sent");
  }

  private void loadEndCallAds() {
    AnrTracker.getInstance().logActivity(5);
    // Only the success callback is overridden, so a failed load leaves interstitialEndCall as it
    // was.
    InterstitialAd.load(this, ADMOB_END_CALL_INTERSTITIAL_ID, new AdRequest.Builder().build(),
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd interstitialAd) {
            interstitialEndCall = interstitialAd;
          }
        });
    // The LevelPlay interstitial is requested only when it is enabled and its SDK is initialised.
    if (Global.ironsource_interstitial_enabled && ironSource_sdk_initialised) {
      levelPlayInterstitialAd = new LevelPlayInterstitialAd(Global.ironsource_interstitial_adunit_id);
      levelPlayInterstitialAd.loadAd();
    }
    // One fallback to another ad is allowed if this load fails.
    loadOtherAdIfFailed = true;
    loadNativeOrBannerAdsAdmobEndCall(ADMOB_END_CALL_BANNER_ID, this, ADMOB_END_CALL_NATIVE_ID);
  }

  public static void loadNativeOrBannerAdsAdmobEndCall(String admobBannerId, Activity ctx, String admobNativeId) {
    AnrTracker.getInstance().logActivity(6);
    // Reset before each load. A previous native ad is destroyed only once a new one has arrived,
    // so a failed load keeps the old one.
    isNativeAdLoaded = false;
    AdLoader adLoader = new AdLoader.Builder(ctx, admobNativeId)
        .forNativeAd(nativeAd -> {
          if (unifiedNativeAdStatic != null) {
            unifiedNativeAdStatic.destroy();
          }
          unifiedNativeAdStatic = nativeAd;
        })
        .withAdListener(new EndCallNativeAdListener(ctx, admobBannerId, admobNativeId))
        .build();
    adLoader.loadAd(new AdRequest.Builder().build());
  }

  public static void loadBannerAdsAdmobEndCall(String admobBannerId, Activity ctx, String admobNativeId) {
    AnrTracker.getInstance().logActivity(7);
    isBannerAdLoaded = false;
    // The previous banner is destroyed before a new one replaces it in the static field.
    if (mAdViewBannerEndCall != null) {
      mAdViewBannerEndCall.destroy();
    }
    mAdViewBannerEndCall = new AdView(ctx);
    // MEDIUM_RECTANGLE only when Global.bannerAdFormat is exactly "MREC"; any other value, null
    // included, gives the standard banner.
    mAdViewBannerEndCall.setAdSize("MREC".equals(Global.bannerAdFormat) ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
    mAdViewBannerEndCall.setAdUnitId(admobBannerId);
    mAdViewBannerEndCall.setAdListener(new EndCallBannerAdListener(ctx, admobNativeId, admobBannerId));
    mAdViewBannerEndCall.loadAd(new AdRequest.Builder().build());
  }

  /**
   * The banner fallback when there is no native ad unit: the backup banner unit, if any.
   */
  public static void loadBannerAdsAdmobEndCallIfFailed(Activity ctx) {
    if (!Global.backupNormalBannerAdmobAdUnit.isEmpty()) {
      loadBannerAdsAdmobEndCall(Global.backupNormalBannerAdmobAdUnit, ctx, null);
    }
  }

  public static void loadIronSourceBannerAd(Activity ctx) {
    if (!ironSource_sdk_initialised) {
      return;
    }
    ironSourceBannerLoaded = false;
    LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
        .setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE)
        .build();
    final LevelPlayBannerAdView banner = new LevelPlayBannerAdView(ctx, Global.ironsource_banner_adunit_id, config);
    banner.setBannerListener(new LevelPlayBannerAdViewListener() {
      @Override
      public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
        ironSourceBannerLoaded = true;
      }

      @Override
      public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
        ironSourceBannerLoaded = false;
        // A failed banner is destroyed, and the static field is cleared only if it still points at
        // this banner, so an older failure cannot drop a newer one.
        banner.destroy();
        if (bannerIronSource == banner) {
          bannerIronSource = null;
        }
      }
    });
    // The banner in use is destroyed before the new one takes its place.
    if (bannerIronSource != null) {
      bannerIronSource.destroy();
    }
    bannerIronSource = banner;
    banner.loadAd();
  }

  // WebSocketRTCClient.SignalingEvents, called on the channel's thread.
  @Override
  public void onConnectedToRoom(final WebSocketRTCClient.SignalingParameters params) {
    AnrTracker.getInstance().logActivity(66);
    runOnUiThread(() -> {
      // appRtcClient is null once disconnect has run, so a late room join does nothing.
      if (appRtcClient == null) {
        return;
      }
      // This side's name and picture go to the peer before the capturer thread starts the video.
      appRtcClient.sendInfo(userName, userPicture);
      AnrTracker.getInstance().logActivity(67);
      new VideoCapturerThread(this, "VideoCapturerThread").start();
    });
  }

  @Override
  public void onRemoteDescription(final SessionDescription sdp) {
    runOnUiThread(() -> {
      if (peerConnectionClient == null) {
        return;
      }
      peerConnectionClient.setRemoteDescription(sdp);
      // The initiator has already sent its offer, so for it the remote SDP is an answer; otherwise
      // the SDP is an offer, and an answer is created here.
      if (!signalingParameters.initiator) {
        AnrTracker.getInstance().logActivity(70);
        peerConnectionClient.createAnswer();
      }
    });
  }

  @Override
  public void onRemoteIceCandidate(final IceCandidate candidate) {
    runOnUiThread(() -> {
      // Candidates that arrive after disconnect are dropped.
      if (peerConnectionClient != null) {
        peerConnectionClient.addRemoteIceCandidate(candidate);
      }
    });
  }

  @Override
  public void onRemoteInfo(final String name, final String picture) {
    runOnUiThread(() -> {
      // An empty name keeps the current one ("Stranger" or the media name), while the picture is
      // replaced even when empty.
      if (!name.isEmpty()) {
        remoteName = name;
      }
      remotePicture = picture;
    });
  }

  @Override
  public void onChatMessage(final String text) {
    runOnUiThread(() -> {
      AnrTracker.getInstance().logActivity(80);
      // Messages after disconnect are dropped; 1 marks a message as received, against 0 in
      // sendChatMessage.
      if (disconnecting) {
        return;
      }
      callFragment.addChatMessage(text, MessageListAdapter.VIEW_TYPE_MESSAGE_RECEIVED);
      if (friendsEvents != null) {
        friendsEvents.OnChatMessage(remoteId, text, 1);
      }
    });
  }

  @Override
  public void onIsTypingMessage(final boolean isTyping) {
    runOnUiThread(() -> {
      AnrTracker.getInstance().logActivity(82);
      if (disconnecting) {
        return;
      }
      // true adds a placeholder row, and false takes it out again.
      if (isTyping) {
        callFragment.addChatMessage("typing...", MessageListAdapter.VIEW_TYPE_MESSAGE_TYPING);
      } else {
        callFragment.removeIsTypingChatMessage();
      }
    });
  }

  @Override
  public void onFriendRequest() {
    runOnUiThread(() -> {
      if (disconnecting) {
        return;
      }
      // A request crossing one of ours makes friends.
      friendStatus = friendStatus == 1 || friendStatus == 3 ? 3 : 2;
      // Example of the step above: 0 becomes 2 and 1 becomes 3, while 2 and 3 stay as they are;
      // the new status goes to friendsEvents.
      if (friendsEvents != null) {
        friendsEvents.OnFriendReq(remoteId, remoteName, remotePicture, friendStatus);
      }
      logAndToast(friendStatus == 3 ? "You are now friends with " + remoteName : remoteName + " wants to be your friend");
    });
  }

  @Override
  public void onChannelClose() {
    AnrTracker.getInstance().logActivity(71);
    runOnUiThread(() -> {
      AnrTracker.getInstance().logActivity(58);
      // Uses remoteName as it stands, so a peer that never sent its info is named "Stranger".
      disconnectedMessage = remoteName + " left the call";
      disconnect();
    });
  }

  @Override
  public void onChannelError(final String description) {
    AnrTracker.getInstance().logActivity(72);
    reportError(description);
  }

  // PeerConnectionClient.PeerConnectionEvents, called on the client's thread.
  @Override
  public void onLocalDescription(final SessionDescription sdp) {
    runOnUiThread(() -> {
      // The local SDP goes out through signalling, and it is dropped after disconnect.
      if (appRtcClient != null) {
        AnrTracker.getInstance().logActivity(73);
        appRtcClient.sendLocalDescription(sdp);
      }
    });
  }

  @Override
  public void onIceCandidate(final IceCandidate candidate) {
    runOnUiThread(() -> {
      if (appRtcClient != null) {
        appRtcClient.sendLocalIceCandidate(candidate);
      }
    });
  }

  @Override
  public void onConnected() {
    runOnUiThread(() -> {
      AnrTracker.getInstance().logActivity(74);
      // A connection that completes during teardown must not start the call timer.
      if (disconnecting) {
        return;
      }
      connected = true;
      callConnected();
    });
  }

  @Override
  public void onDisconnected() {
    // The message is left unchanged, so the end screen shows the last one set, "Call ended" by
    // default.
    runOnUiThread(this::disconnect);
  }

  @Override
  public void onPeerConnectionError(final String description) {
    AnrTracker.getInstance().logActivity(75);
    reportError(description);
  }
}
