/*
 * Keeps the phone's audio set up for a call between start and stop. start saves the mode, speaker
 * and mute state, asks for transient voice-call focus, switches to communication mode and listens
 * for headset plugs. stop restores the saved values and gives focus back. updateAudioDeviceState
 * recomputes routing whenever the headset state or the default device changes, and reports each
 * change to the AudioManagerEvents passed to start.
 */
package org.bradarex.apprtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Audio routing of a call, after the AppRTC sample: the phone is put in communication mode with
 * audio focus, and the sound goes to a wired headset when one is plugged in, otherwise to the
 * default device (speaker phone or earpiece).
 */
public class AppRTCAudioManager {
  private static final String TAG = "AppRTCAudioManager";

  /**
   * AudioDevice is the names of possible audio devices that we currently support.
   */
  public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

  /**
   * Selected audio device change event.
   */
  public interface AudioManagerEvents {
    // Callback fired once audio device is changed or list of available audio devices changed.
    void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
  }

  private final Context apprtcContext;
  private final AudioManager audioManager;
  /**
   * This is set by start and cleared by stop; while it is null, routing still changes but nobody
   * is told.
   */
  private AudioManagerEvents audioManagerEvents;
  /**
   * Blocks a second start and a stop without start, and keeps updateAudioDeviceState idle outside
   * a call.
   */
  private boolean running;
  private int savedAudioMode = AudioManager.MODE_INVALID;
  private boolean savedIsSpeakerPhoneOn;
  private boolean savedIsMicrophoneMute;
  private boolean hasWiredHeadset;
  private AudioDevice defaultAudioDevice;
  private AudioDevice selectedAudioDevice;
  /**
   * These are the devices offered at the last update. The same set object goes to the callback, so
   * a listener that keeps it sees later changes.
   */
  private final Set<AudioDevice> audioDevices = new HashSet<>();
  private final BroadcastReceiver wiredHeadsetReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // state: 0 for unplugged, 1 for plugged.
      hasWiredHeadset = intent.getIntExtra("state", 0) == 1;
      updateAudioDeviceState();
    }
  };
  private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
      focusChange -> AnrTracker.getInstance().logActivity(33);

  static AppRTCAudioManager create(Context context) {
    return new AppRTCAudioManager(context);
  }

  private AppRTCAudioManager(Context context) {
    AnrTracker.getInstance().logActivity(21);
    apprtcContext = context;
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Example: a tablet without telephony has no earpiece, so its default is the speaker phone
    // even when Global.useSpeakerPhone is false.
    defaultAudioDevice = Global.useSpeakerPhone || !hasEarpiece() ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
  }

  /**
   * Returns whether audio focus was granted.
   */
  public boolean start(AudioManagerEvents audioManagerEvents) {
    AnrTracker.getInstance().logActivity(22);
    if (running) {
      Log.e(TAG, "AudioManager is already active");
      return false;
    }
    this.audioManagerEvents = audioManagerEvents;
    running = true;

    AnrTracker.getInstance().logActivity(24);
    // The state is saved before anything below changes it, so stop can put back what the phone had
    // before the call.
    savedAudioMode = audioManager.getMode();
    savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
    savedIsMicrophoneMute = audioManager.isMicrophoneMute();
    AnrTracker.getInstance().logActivity(25);
    hasWiredHeadset = audioManager.isWiredHeadsetOn();

    AnrTracker.getInstance().logActivity(23);
    int result = audioManager.requestAudioFocus(audioFocusChangeListener,
        AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    // Denied focus is only reported to the caller; mode, mute and routing are set up anyway.
    boolean hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    AnrTracker.getInstance().logActivity(26);
    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    AnrTracker.getInstance().logActivity(28);
    audioManager.setMicrophoneMute(false);

    // The receiver is registered after running is set, so a plug broadcast that arrives right away
    // already reroutes audio. It is not exported, so other apps cannot send to it.
    ContextCompat.registerReceiver(apprtcContext, wiredHeadsetReceiver,
        new IntentFilter(Intent.ACTION_HEADSET_PLUG), ContextCompat.RECEIVER_NOT_EXPORTED);
    // On the first start selectedAudioDevice is still null, so this update always applies a route
    // and calls the listener if there is one.
    updateAudioDeviceState();
    AnrTracker.getInstance().logActivity(31);
    return hasAudioFocus;
  }

  public void stop() {
    AnrTracker.getInstance().logActivity(56);
    if (!running) {
      return;
    }
    running = false;
    apprtcContext.unregisterReceiver(wiredHeadsetReceiver);
    audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
    audioManager.setMicrophoneMute(savedIsMicrophoneMute);
    audioManager.setMode(savedAudioMode);
    audioManager.abandonAudioFocus(audioFocusChangeListener);
    audioManagerEvents = null;
    AnrTracker.getInstance().logActivity(65);
  }

  /**
   * An earpiece asked for on a device without one becomes the speaker phone.
   */
  public void setDefaultAudioDevice(AudioDevice defaultDevice) {
    if (defaultDevice == AudioDevice.EARPIECE && !hasEarpiece()) {
      defaultDevice = AudioDevice.SPEAKER_PHONE;
    }
    defaultAudioDevice = defaultDevice;
    // The new default takes effect at once only during a call with no headset plugged in;
    // otherwise it is kept for the next update.
    updateAudioDeviceState();
  }

  public AudioDevice getSelectedAudioDevice() {
    return selectedAudioDevice;
  }

  /**
   * Phones (devices with telephony) have an earpiece.
   */
  public boolean hasEarpiece() {
    return apprtcContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
  }

  /**
   * A wired headset wins over the default device.
   */
  private void updateAudioDeviceState() {
    AnrTracker.getInstance().logActivity(30);
    if (!running) {
      return;
    }
    // Example on a phone with no headset and an EARPIECE default: the set becomes {SPEAKER_PHONE,
    // EARPIECE}, EARPIECE is selected and the speaker phone is turned off. Plugging in a headset
    // then gives {WIRED_HEADSET}, and the speaker stays off.
    Set<AudioDevice> newAudioDevices = new HashSet<>();
    if (hasWiredHeadset) {
      newAudioDevices.add(AudioDevice.WIRED_HEADSET);
    } else {
      newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
      if (hasEarpiece()) {
        newAudioDevices.add(AudioDevice.EARPIECE);
      }
    }
    boolean devicesChanged = !audioDevices.equals(newAudioDevices);
    audioDevices.clear();
    audioDevices.addAll(newAudioDevices);

    AudioDevice newAudioDevice = hasWiredHeadset ? AudioDevice.WIRED_HEADSET : defaultAudioDevice;
    // The speaker phone is switched, and the listener told, only when the device or the offered
    // set changed, so repeated plug broadcasts with the same state do nothing.
    if (newAudioDevice != selectedAudioDevice || devicesChanged) {
      AnrTracker.getInstance().logActivity(32);
      audioManager.setSpeakerphoneOn(newAudioDevice == AudioDevice.SPEAKER_PHONE);
      selectedAudioDevice = newAudioDevice;
      if (audioManagerEvents != null) {
        audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
      }
    }
  }
}
