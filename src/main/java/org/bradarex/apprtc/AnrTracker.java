/*
 * Records the latest logged operations as nested frames of a parked daemon thread. logActivity
 * posts each id to a private HandlerThread, where recordActivity polls until the tracker sits in
 * wait(), stores the id in nextTaskId and notifies under the shared lock. The woken tracker
 * dispatches the id through a switch to a private method that calls waiting() again, one frame
 * deeper. The chain unwinds back to run() after too many id-1 records, on an id with no case, on a
 * StackOverflowError, or on a wake after enabled turns false. getInstance() must run first, as it
 * builds the handler and starts the thread.
 */
package org.bradarex.apprtc;

import android.os.Handler;
import android.os.HandlerThread;

// This class is used to debug ANR (rarely reproduceable). Each logged operation
// makes this thread block inside a method named after it, so the stack trace of
// this thread shows the last operations performed.
public class AnrTracker extends Thread {

    /**
     * Also passed to Thread as this thread's name in the constructor, so it is the name to look
     * for among the threads in a trace.
     */
    private static final String TAG = "AnrTracker";
    /**
     * Created on the first getInstance() call and returned by every later one.
     */
    private static AnrTracker instance = null;
    /**
     * Counts id-1 records since the last reset; it starts at 0, so the first cycle takes one more
     * id-1 record than later cycles, which restart from 1.
     */
    private int numOfCalls = 0;

    // change before compiling
    public static boolean enabled = true;

    // -1 means keep doing it infinitely
    public static int numOfCallsToResetStackTrace = 5;

    /**
     * Builds the Handler on its own HandlerThread's looper, so records posted by logActivity run
     * there and not on the caller's thread; this Thread itself is only started by getInstance().
     */
    private AnrTracker() {
        super(TAG);

        // The HandlerThread is started before getLooper() is called; getLooper() blocks until that
        // thread's looper exists, so the Handler is bound to it.
        HandlerThread handlerThread = new HandlerThread("AnrTrackerHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Lazily creates the single tracker and returns the same object afterwards; being a daemon,
     * the tracker thread does not keep the process running on its own.
     */
    public static AnrTracker getInstance() {
        if (instance == null) {
            instance = new AnrTracker();
            // Has to come before start(), since calling setDaemon on a started thread throws
            // IllegalThreadStateException.
            instance.setDaemon(true);
            instance.start();
        }
        return instance;
    }

    /**
     * Static forwarder used by the lambda in logActivity to reach the private recordActivity.
     */
    public static void recordActivityFor(AnrTracker tracker, int id) {
        tracker.recordActivity(id);
    }

    /**
     * Runs on the handler thread and blocks it until the tracker has taken the id, so records
     * posted later wait their turn and reach the tracker in the order they were logged.
     */
    private void recordActivity(int id) {
        if (!enabled) {
            return; // do nothing
        }
        // Only id 1 advances the reset counter; every other id just adds a frame to the chain.
        if (id == 1) {
            // Under lock, as the tracker's check and reset, so neither write is lost.
            synchronized (lock) {
                numOfCalls++;
            }
        }
        // waitingOnLock turns true only when the tracker enters its wait block, so this loop holds
        // the record until the tracker has finished with the previous id.
        while (!waitingOnLock) {
            try {
                // A record that finds the tracker busy waits in 100 ms steps, which also delays
                // every record queued behind it on the handler thread.
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
                // An interrupt while polling drops this record without storing its id or notifying
                // the tracker.
                return;
            }
        }
        // Cleared before notifying, so the next record polls until the tracker has dispatched this
        // id and entered a new waiting() that sets the flag again.
        waitingOnLock = false;
        nextTaskId = id;
        try {
            // The notify needs the lock, which the tracker holds from setting waitingOnLock until
            // wait() releases it, so the notification cannot arrive before the tracker is waiting;
            // taking the lock also makes the nextTaskId write visible to the tracker when it
            // wakes.
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (IllegalMonitorStateException ignored) {

        }
    }

    /**
     * Guards numOfCalls and is the monitor for the wait/notify handshake between the handler
     * thread and the tracker thread.
     */
    private final Object lock = new Object();
    /**
     * Written by the handler thread just before notifyAll and read by the tracker after it wakes;
     * it holds 0 until the first record, and 0 matches no case.
     */
    private int nextTaskId;
    /**
     * Volatile so the polling loop in recordActivity sees the tracker's write without taking the
     * lock.
     */
    private volatile boolean waitingOnLock = false;
    private final Handler handler;

    /**
     * Returns at once: post() only appends the record to the handler's queue, so the logging
     * thread does not wait for the tracker, and queued records run one at a time.
     */
    public void logActivity(int id) {
        Runnable runnable = () -> recordActivityFor(this, id);
        handler.post(runnable);
    }

    @Override
    public void run() {
        // Each pass starts a fresh chain at depth one; a pass ends when that chain has unwound
        // completely.
        while (enabled) {
            waiting();
        }
    }

    /**
     * Parks the tracker until a record arrives, then either unwinds or nests one level deeper
     * through a task method. A StackOverflowError anywhere below is caught at the end of this
     * method, so the frame that catches it returns normally, the chain unwinds back to run() and
     * the thread keeps going.
     */
    private void waiting() {
        // each task method calls waiting() again, so the stack keeps growing
        // until the number of calls gets reset
        try {
            // An InterruptedException from wait() is swallowed, and execution goes on to the
            // checks below with whatever id is stored in nextTaskId.
            try {
                // The flag is raised inside the lock, so a recorder that sees it true can get the
                // lock only after wait() has released it.
                synchronized (lock) {
                    waitingOnLock = true;
                    lock.wait();
                }
            } catch (InterruptedException ignored) {

            }

            // Returning here unwinds the whole chain, since each enclosing waiting() returns right
            // after its switch; run() then sees enabled false and exits.
            if (!enabled) {
                numOfCalls = 1;
                return;
            }

            // Worked example with the limit at 5 and the count starting at 0: the sixth id-1
            // record raises the count to 6, 6 > 5, so the chain is reset. With the limit at -1
            // this check is skipped.
            synchronized (lock) {
                if (numOfCallsToResetStackTrace != -1 &&
                        numOfCalls > numOfCallsToResetStackTrace) {
                    // Set to 1, not 0, so each later cycle takes exactly the limit in id-1
                    // records: with the limit at 5, the count goes 2, 3, 4, 5, 6 and resets on the
                    // fifth.
                    numOfCalls = 1;
                    // This return starts the unwind; the id-1 record that triggered the reset gets
                    // no frame of its own, and the next record lands in the fresh chain run()
                    // starts.
                    return;
                }
            }

            // Each id from 1 to 106 calls its own method, which nests another waiting() one frame
            // deeper; an id outside that range matches no case, so this waiting() returns and the
            // whole chain unwinds back to run().
            switch (nextTaskId) {
                // Id 1 is the one id that raises numOfCalls in recordActivity, so its records are
                // what move the chain toward a reset.
                case 1: {
                    callActivityOnCreateStarted();
                    break;
                }
                case 2: {
                    blurHelperInitialized();
                    break;
                }
                case 3: {
                    appCrashedStartedFromNotification();
                    break;
                }
                case 4: {
                    startedFromNotification();
                    break;
                }

                case 5: {
                    loadingIntAd();
                    break;
                }
                case 6: {
                    loadingNativeAd();
                    break;
                }
                case 7: {
                    loadingBannerAd();
                    break;
                }

                case 8: {
                    creatingEglBaseInstance();
                    break;
                }
                case 9: {
                    initPipRenderer();
                    break;
                }
                case 10: {
                    creatingNsfwRenderer();
                    break;
                }
                case 11: {
                    creatingBlueImageRenderer();
                    break;
                }
                case 12: {
                    creatingVisionRenderer();
                    break;
                }
                case 13: {
                    onCreateViewCallFragment();
                    break;
                }
                case 14: {
                    initFullScreenRenderer();
                    break;
                }
                case 15: {
                    swappingFeeds();
                    break;
                }
                case 16: {
                    permissionIssue();
                    break;
                }
                case 17: {
                    addingFragments();
                    break;
                }

                case 18: {
                    creatingPeerConnClient();
                    break;
                }
                case 19: {
                    creatingPeerConnFactory();
                    break;
                }
                case 20: {
                    startingWebSocket();
                    break;
                }
                case 21: {
                    creatingAudioManager();
                    break;
                }
                case 22: {
                    startingAudioManager();
                    break;
                }
                case 23: {
                    requestingAudioFocus();
                    break;
                }
                case 24: {
                    storingAudioState();
                    break;
                }
                case 25: {
                    checkingWiredHeadset();
                    break;
                }
                case 26: {
                    settingAudioMode();
                    break;
                }
                case 27: {
                    exceptionWhileSettingAudioMode();
                    break;
                }
                case 28: {
                    setMicrophoneMute();
                    break;
                }
                case 29: {
                    startingBluetoothManager();
                    break;
                }
                case 30: {
                    updatingAudioDeviceState();
                    break;
                }
                case 31: {
                    audioManagerStarted();
                    break;
                }
                case 32: {
                    audioDeviceChanged();
                    break;
                }
                case 33: {
                    audioFocusChanged();
                    break;
                }
                case 34: {
                    startingMediaPlayer();
                    break;
                }
                case 35: {
                    mediaPlayerStarted();
                    break;
                }
                case 36: {
                    mediaPlayerStartedButDisconnecting();
                    break;
                }
                case 37: {
                    mediaPlayingFinished();
                    break;
                }
                case 38: {
                    mediaPlayerSurfaceCreated();
                    break;
                }
                case 39: {
                    failedToSetMediaPlayerDisplay();
                    break;
                }
                case 40: {
                    prepareAndStartMediaPlayer();
                    break;
                }
                case 41: {
                    prepareAndStartMediaPlayerFinished();
                    break;
                }
                case 42: {
                    adjustingPipBlurViewSize();
                    break;
                }
                case 43: {
                    restartingVideoSource();
                    break;
                }
                case 44: {
                    stoppingNotificationService();
                    break;
                }
                case 45: {
                    togglingCallControlFragmentVisibility();
                    break;
                }
                case 46: {
                    checkingCamera2Support();
                    break;
                }
                case 47: {
                    creatingCameraCapturer();
                    break;
                }
                case 48: {
                    onDestroyCalled();
                    break;
                }
                case 49: {
                    onPauseCalled();
                    break;
                }
                case 50: {
                    onResumeCalled();
                    break;
                }
                case 51: {
                    toggleMic();
                    break;
                }
                case 52: {
                    updatingViewVisibilityOnConnect();
                    break;
                }
                case 53: {
                    audioDevicesChanged();
                    break;
                }
                case 54: {
                    disconnecting();
                    break;
                }
                case 55: {
                    releasingRenderers();
                    break;
                }
                case 56: {
                    stoppingAudioManager();
                    break;
                }

                case 57: {
                    upgradeLogin();
                    break;
                }
                case 58: {
                    showingUserLeftMessage();
                    break;
                }
                case 59: {
                    hidingUiLayouts();
                    break;
                }
                case 60: {
                    finishingCallActivity();
                    break;
                }
                case 61: {
                    releasingMediaPlayer();
                    break;
                }
                case 62: {
                    disconnectingWebSocket();
                    break;
                }
                case 63: {
                    closingPeerConnection();
                    break;
                }
                case 64: {
                    closingPeerConnectionDone();
                    break;
                }
                case 65: {
                    audioManagerStopped();
                    break;
                }
                case 66: {
                    webSocketConnected();
                    break;
                }
                case 67: {
                    creatingPeerConnection();
                    break;
                }
                case 68: {
                    peerConnectionCreated();
                    break;
                }
                case 69: {
                    peerConnectionCreatingOffer();
                    break;
                }
                case 70: {
                    peerConnectionCreatingAnswer();
                    break;
                }
                case 71: {
                    onWebSocketClosed();
                    break;
                }
                case 72: {
                    onWebSocketError();
                    break;
                }
                case 73: {
                    sendingSdp();
                    break;
                }
                case 74: {
                    onCallConnected();
                    break;
                }
                case 75: {
                    onPeerConnectionError();
                    break;
                }
                case 76: {
                    showingReportDialog();
                    break;
                }
                case 77: {
                    addingFriend();
                    break;
                }
                case 78: {
                    showingSnackbar();
                    break;
                }
                case 79: {
                    taskRemoved();
                    break;
                }
                case 80: {
                    onChatMessage();
                    break;
                }
                case 81: {
                    sendIsTypingMessage();
                    break;
                }
                case 82: {
                    onIsTypingMessage();
                    break;
                }
                case 83: {
                    onClickSpeakerButton();
                    break;
                }
                case 84: {
                    onLongTapMessage();
                    break;
                }
                case 85: {
                    onClickChatButton();
                    break;
                }
                case 86: {
                    onTextSend();
                    break;
                }
                case 87: {
                    onStartCallFragment();
                    break;
                }
                case 88: {
                    askToUpgradeAct();
                    break;
                }
                case 89: {
                    onCreateCallEndAlert();
                    break;
                }

                case 90: {
                    destroyingAdView();
                    break;
                }
                case 91: {
                    finishingCallEndAlertUEH();
                    break;
                }
                case 92: {
                    finishingCallEndAlert();
                    break;
                }
                case 93: {
                    showingIntAd();
                    break;
                }
                case 94: {
                    intAdDismissed();
                    break;
                }
                case 95: {
                    intAdFailedToShow();
                    break;
                }
                case 96: {
                    intAdShowed();
                    break;
                }
                case 97: {
                    hidingPlzWait();
                    break;
                }
                case 98: {
                    displayingBannerAd();
                    break;
                }
                case 99: {
                    displayingNativeAd();
                    break;
                }
                case 100: {
                    enablingContinueButton();
                    break;
                }
                case 101: {
                    populatingNativeAdView();
                    break;
                }
                case 102: {
                    showingPlzWait();
                    break;
                }
                case 103: {
                    showingActionBar();
                    break;
                }
                case 104: {
                    goingBackThruActionBar();
                    break;
                }
                case 105: {
                    exceptionCaughtByUEH();
                    break;
                }
                case 106: {
                    showingNonAdmobIntAd();
                    break;
                }
            }
        } catch (StackOverflowError ignored) {

        }
    }

    // Each method below waits inside itself, so its name shows up in the
    // stack trace of this thread.

    private void callActivityOnCreateStarted() {
        // Each task method adds one frame named after its operation and then parks in a new
        // waiting(); when that call returns, this method returns too, handing control back to the
        // waiting() that dispatched it.
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    /**
     * Same pattern as every task method: the catch turns an overflow in the nested call into a
     * normal return, so the unwind continues through this frame.
     */
    private void blurHelperInitialized() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void appCrashedStartedFromNotification() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void startedFromNotification() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void loadingIntAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void loadingNativeAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void loadingBannerAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingEglBaseInstance() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void initPipRenderer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingNsfwRenderer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingBlueImageRenderer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingVisionRenderer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onCreateViewCallFragment() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void initFullScreenRenderer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void swappingFeeds() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void permissionIssue() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void addingFragments() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingPeerConnClient() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingPeerConnFactory() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void startingWebSocket() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingAudioManager() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void startingAudioManager() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void requestingAudioFocus() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void storingAudioState() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void checkingWiredHeadset() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void settingAudioMode() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void exceptionWhileSettingAudioMode() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void setMicrophoneMute() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void startingBluetoothManager() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void updatingAudioDeviceState() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void audioManagerStarted() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void audioDeviceChanged() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void audioFocusChanged() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void startingMediaPlayer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void mediaPlayerStarted() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void mediaPlayerStartedButDisconnecting() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void mediaPlayingFinished() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void mediaPlayerSurfaceCreated() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void failedToSetMediaPlayerDisplay() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void prepareAndStartMediaPlayer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void prepareAndStartMediaPlayerFinished() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void adjustingPipBlurViewSize() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void restartingVideoSource() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void stoppingNotificationService() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void togglingCallControlFragmentVisibility() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void checkingCamera2Support() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingCameraCapturer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onDestroyCalled() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onPauseCalled() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onResumeCalled() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void toggleMic() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void updatingViewVisibilityOnConnect() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void audioDevicesChanged() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void disconnecting() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void releasingRenderers() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void stoppingAudioManager() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void upgradeLogin() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void showingUserLeftMessage() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void hidingUiLayouts() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void finishingCallActivity() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void releasingMediaPlayer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void disconnectingWebSocket() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void closingPeerConnection() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void closingPeerConnectionDone() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void audioManagerStopped() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void webSocketConnected() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void creatingPeerConnection() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void peerConnectionCreated() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void peerConnectionCreatingOffer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void peerConnectionCreatingAnswer() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onWebSocketClosed() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onWebSocketError() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void sendingSdp() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onCallConnected() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onPeerConnectionError() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void showingReportDialog() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void addingFriend() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void showingSnackbar() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void taskRemoved() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onChatMessage() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void sendIsTypingMessage() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onIsTypingMessage() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onClickSpeakerButton() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onLongTapMessage() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onClickChatButton() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onTextSend() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onStartCallFragment() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void askToUpgradeAct() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void onCreateCallEndAlert() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void destroyingAdView() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void finishingCallEndAlertUEH() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void finishingCallEndAlert() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void showingIntAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void intAdDismissed() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void intAdFailedToShow() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void intAdShowed() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void hidingPlzWait() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void displayingBannerAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void displayingNativeAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void enablingContinueButton() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void populatingNativeAdView() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void showingPlzWait() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void showingActionBar() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void goingBackThruActionBar() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    private void exceptionCaughtByUEH() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }

    /**
     * Handles id 106, the highest id with a case; any larger id adds no frame and unwinds the
     * chain instead.
     */
    private void showingNonAdmobIntAd() {
        try {
            waiting();
        } catch (StackOverflowError ignored) {
        }
    }
}
