/*
 * Builds the in-call control panel: it inflates the call layout, wires each button to the hosting
 * CallActivity through OnCallEvents or direct activity calls, and keeps a chat list shown in a
 * RecyclerView. onAttach must run before any click, because it stores the OnCallEvents cast that
 * most listeners use; onCreateView also reads CallActivity fields such as audioManager and
 * enableChat. onStart then applies the fragment arguments. The chat methods share mMessageList and
 * isRemoteTyping, keeping the rule that while isRemoteTyping is true the last list item is the
 * typing indicator.
 */
package org.bradarex.apprtc;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.RendererCommon;

public class CallFragment extends Fragment {
  private TextView contactView;
  private ImageButton cameraSwitchButton;
  private ImageButton videoScalingButton;
  private SeekBar captureFormatSlider;
  private TextView captureFormatText;
  private ImageButton toggleMuteButton;
  private ImageView audioImageProfile;
  public ImageButton speakerButton, addFriendButton, reportButton;
  private boolean videoCallEnabled = true;

  private RecyclerView mRecyclerView;
  private MessageListAdapter mAdapter;
  private RecyclerView.LayoutManager mLayoutManager;
  private List<MessageListAdapter.UserMessage> mMessageList;
  public TextMsgDialog textMsgDialog;
  private boolean mIsChatTextViewVisible = false;
  public ImageButton mToggleChatButton;

  // Controls
  CallActivity activity = null;
  /**
   * Current renderer scaling; it starts as SCALE_ASPECT_FILL and each scaling-button tap flips it
   * between FILL and FIT.
   */
  private RendererCommon.ScalingType scalingType;
  View controlView;

  /**
   * The callback interface requested by {@link CallFragment} to communicate with
   * {@link CallActivity}.
   */
  public interface OnCallEvents {
    void onCallHangUp();

    void onCameraSwitch();

    void onVideoScalingSwitch(RendererCommon.ScalingType scalingType);

    boolean onToggleMic();

    void onCaptureFormatChange(int width, int height, int framerate);

    void sendChatMessage(String msg);

    void sendIsTypingMessage(boolean isTyping);
  }

  /**
   * Set in onAttach by casting the host activity, so a host that does not implement OnCallEvents
   * fails with ClassCastException there.
   */
  private OnCallEvents callEvents;

  /**
   * Call control interface for container activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    callEvents = (OnCallEvents) activity;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    // A configuration change marks the chat text view as hidden again.
    mIsChatTextViewVisible = false;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AnrTracker.getInstance().logActivity(13);
    controlView = inflater.inflate(R.layout.fragment_call, container, false);


    // Create UI controls.
    contactView = controlView.findViewById(R.id.contact_name_call);
    ImageButton disconnectButton = controlView.findViewById(R.id.button_call_disconnect);
    cameraSwitchButton = controlView.findViewById(R.id.button_call_switch_camera);
    videoScalingButton = controlView.findViewById(R.id.button_call_scaling_mode);
    captureFormatText = controlView.findViewById(R.id.capture_format_text_call);
    captureFormatSlider = controlView.findViewById(R.id.capture_format_slider_call);
    toggleMuteButton = controlView.findViewById(R.id.button_mic);
    audioImageProfile = controlView.findViewById(R.id.imageProfile);
    speakerButton = controlView.findViewById(R.id.button_speaker);
    reportButton = controlView.findViewById(R.id.button_report);
    addFriendButton = controlView.findViewById(R.id.button_add_friend);

    activity = (CallActivity) getActivity();

    // Hides the speaker toggle when the audio manager reports no earpiece; the null checks
    // short-circuit before hasEarpiece is called.
    if(activity != null && activity.audioManager != null && !activity.audioManager.hasEarpiece())
    {
      speakerButton.setVisibility(View.GONE);
    }

    // Restores the icon for the speakerphone choice kept in Global from an earlier tap.
    if(!Global.useSpeakerPhone)
    {
      speakerButton.setBackgroundResource(R.drawable.ic_speaker);
    }

    // An exception while wiring the speaker button is swallowed, so the later controls are still
    // wired.
    try {
      speakerButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (activity.audioManager == null) return;

          AnrTracker.getInstance().logActivity(83);
          //not allowing the button to be triggered while toggling the speaker mode.
          speakerButton.setEnabled(false);
          speakerButton.setAlpha(0.5f);

          // Chooses the device from the one currently selected: earpiece switches to speaker,
          // anything else switches to earpiece, and the icon and Global.useSpeakerPhone follow
          // that choice.
          if (activity.audioManager.getSelectedAudioDevice() == AppRTCAudioManager.AudioDevice.EARPIECE) {
            activity.audioManager.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
            speakerButton.setBackgroundResource(R.drawable.ic_earpiece);
            Global.useSpeakerPhone = true;
          }
          else
          {
            activity.audioManager.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
            speakerButton.setBackgroundResource(R.drawable.ic_speaker);
            Global.useSpeakerPhone = false;
          }

          // re-enable the button after a one second delay
          Timer enableSpeakerTimer = new Timer("SpeakerToggleTimer");
          // TimerTask runs on a background thread, so re-enabling is posted to the UI thread. It
          // is skipped once the call is disconnecting. Each tap starts a new Timer, which its one
          // task cancels so that the Timer's thread ends.
          enableSpeakerTimer.schedule( new TimerTask(){
            @Override
            public void run() {
              enableSpeakerTimer.cancel();
              if(activity!=null) {
                activity.runOnUiThread(new Runnable() {
                  public void run() {
                      if (activity != null && !activity.disconnecting) {
                          if (speakerButton != null) {
                              speakerButton.setEnabled(true);
                              speakerButton.setAlpha(1.0f);
                          }
                      }
                  }
                });
              }
            }
          },1 * 1000 );
        }
      });
    }
    catch (Exception ex)
    {
    }

    ///report button click
    try {
      reportButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (activity != null)
            activity.reportOrBlockWithOptions();
        }
      });

      addFriendButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (activity != null)
            activity.addFriend();
        }
      });
    }
    catch (Exception ex)
    {

    }

    // Add buttons click events.
    disconnectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callEvents.onCallHangUp();
      }
    });

    cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callEvents.onCameraSwitch();
      }
    });

    videoScalingButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {
          videoScalingButton.setBackgroundResource(R.drawable.ic_action_full_screen);
          scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        } else {
          videoScalingButton.setBackgroundResource(
              R.drawable.ic_action_return_from_full_screen);
          scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        }
        callEvents.onVideoScalingSwitch(scalingType);
      }
    });
    // Assigned after the listener is registered but before any tap can reach it, so the first tap
    // switches to FIT.
    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    toggleMuteButton.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        boolean enabled = callEvents.onToggleMic();
        // onToggleMic returns the new mic state; a disabled mic dims the button to 0.3 alpha.
        toggleMuteButton.setAlpha(enabled ? 1.0f : 0.3f);
      }
    });

    // chat init
    mRecyclerView  = controlView.findViewById(R.id.reyclerview_message_list);
    mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);
    // The list is created empty just below, so scrolling to 0 here only resets the view.
    mRecyclerView.scrollToPosition(0);

    mMessageList = new ArrayList<>();
    mAdapter = new MessageListAdapter(mMessageList);

    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v) {
        AnrTracker.getInstance().logActivity(84);
        // Maps the long-pressed row back to its index in mMessageList, which is the adapter's
        // backing list.
        int position = mRecyclerView.getChildAdapterPosition(v);
        MessageListAdapter.UserMessage message = mMessageList.get(position);

        String text = message.message;

        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null)
        {
          ClipData clip = ClipData.newPlainText("textmsg", text);
          clipboard.setPrimaryClip(clip);
          Snackbar.make(mRecyclerView, "text message copied", Snackbar.LENGTH_SHORT).show();
          return true;
        }

        return false;
      }
    });

    //chat msg button
    mToggleChatButton = controlView.findViewById(R.id.button_chat);
    mToggleChatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnrTracker.getInstance().logActivity(85);
        // The identity provider is read from shared preferences once and cached in the field for
        // later taps.
        if(identityProvider == null)
          identityProvider = Global.getSharedPreference(getActivity()).getIdentityProvider();
        // Anonymous users get the upgrade prompt instead of the chat dialog.
        if(identityProvider.equals("anonymous")) {
          askToUpgradeAct();
          return;
        }
        showInputMsgDialog();
        callEvents.sendIsTypingMessage(true);
      }
    });

    // When chat is disabled, textMsgDialog stays null and no send listener is set.
    if(!activity.enableChat) return controlView;
    textMsgDialog = new TextMsgDialog(activity, R.style.InputDialog);
    textMsgDialog.setOnTextSendListener(new TextMsgDialog.OnTextSendListener() {
      @Override
      public void onTextSend(String msg) {
        AnrTracker.getInstance().logActivity(86);
        // The sent message is added to the local list before it goes out, so it shows without
        // waiting for the remote side.
        addChatMessage(msg, MessageListAdapter.VIEW_TYPE_MESSAGE_SENT);
        callEvents.sendChatMessage(msg);
      }

      @Override
      public void onDismissDialog() {
        // Clears the flag that showInputMsgDialog set, and tells the peer that typing has stopped.
        activity.isAnyDialogOpen = false;
        callEvents.sendIsTypingMessage(false);
      }
    });
    return controlView;
  }

  /**
   * Does nothing; used as the Cancel handler so cancelling only closes the dialog.
   */
  public static void ignoreUpgradeCancel(DialogInterface d, int id) {};

  /**
   * Lazily filled by the chat button click; null until the first tap.
   */
  private String identityProvider = null;
  private void askToUpgradeAct() {
    AnrTracker.getInstance().logActivity(88);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage("You need to login through Google or Facebook to enable this feature. Would you like to enable it after this call?");
    builder.setTitle("Chat");

    builder.setPositiveButton("Enable", (dialog, id) -> {
      ((CallActivity)getActivity()).upgradeLogin = true;
      Toast toast = Toast.makeText(getActivity(), "You will be redirected to Login after this call.", Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER,0,0);
      toast.show();
      mToggleChatButton.setVisibility(View.INVISIBLE);
    });

    builder.setNegativeButton("Cancel", CallFragment::ignoreUpgradeCancel);

    builder.create().show();
  }

  @Override
  public void onStart() {
    super.onStart();
    AnrTracker.getInstance().logActivity(87);

    boolean captureSliderEnabled = false;
    Bundle args = getArguments();
    if (args != null) {
      String contactName = args.getString("org.bradarex.apprtc.ROOMID");
      contactView.setText(contactName);
      // Video defaults to true when the argument is absent, and the capture slider needs both
      // video and its own flag.
      videoCallEnabled = args.getBoolean("org.bradarex.apprtc.VIDEO_CALL", true);
      captureSliderEnabled = videoCallEnabled
          && args.getBoolean("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", false);
    }

    // disable camera button for livetalk call or audio-only call
    if(activity != null && activity.isLivetalk || videoCallEnabled == false)
      cameraSwitchButton.setVisibility(View.GONE);

    if (videoCallEnabled) {
      // In video calls the profile image is hidden so the video shows instead.
      audioImageProfile.setVisibility(View.GONE);
    }
    // Whatever contact name was set above is replaced with this status text until setCallTime
    // updates it.
    contactView.setText("Connecting...");
    if (captureSliderEnabled) {
      SeekBar.OnSeekBarChangeListener captureFormatChangeListener = new CaptureQualityController(captureFormatText, callEvents);
      captureFormatSlider.setOnSeekBarChangeListener(captureFormatChangeListener);
    } else {
      captureFormatText.setVisibility(View.GONE);
      captureFormatSlider.setVisibility(View.GONE);
    }
  }

  public void addChatMessage(String sChat, int direction)
  {
    // A typing indicator is added at most once; a second one returns early while isRemoteTyping is
    // already true.
    if(direction == MessageListAdapter.VIEW_TYPE_MESSAGE_TYPING)
    {
      if(isRemoteTyping)
        return;
      isRemoteTyping = true;
    }
    MessageListAdapter.UserMessage chatMessage = new MessageListAdapter.UserMessage();
    chatMessage.type = direction;
    chatMessage.message = sChat;
    // 12-hour hours without an AM/PM marker, so 14:05 is shown as "02:05".
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
    chatMessage.time = sdf.format(new Date());

    if(direction == MessageListAdapter.VIEW_TYPE_MESSAGE_SENT && isRemoteTyping == true)
    {
      // With [A, T] where T is the typing item, inserting at size-1 = 1 gives [A, S, T] and
      // notifies position 3-2 = 1, so the indicator stays last.
      mMessageList.add(mMessageList.size()-1, chatMessage); // add just above the typing msg item
      mAdapter.notifyItemInserted(mMessageList.size()-2);
    }
    else if(direction == MessageListAdapter.VIEW_TYPE_MESSAGE_RECEIVED && isRemoteTyping == true)
    {// replace the typing msg item with the received message
      // Received text takes over the typing item's slot: [A, T] becomes [A, R] and position 1 is
      // refreshed as changed rather than inserted.
      isRemoteTyping = false;
      mMessageList.remove(mMessageList.size() - 1);
      mMessageList.add(chatMessage);
      mAdapter.notifyItemChanged(mMessageList.size() - 1);
    }
    else
    {
      mMessageList.add(chatMessage);
      mAdapter.notifyItemInserted(mMessageList.size()-1);
    }
    // Scrolls to the newest or last item after every add.
    mRecyclerView.scrollToPosition(mMessageList.size()-1);
  }

  /**
   * Stops taps on the camera, mic, chat, speaker and report buttons; disconnect, scaling and
   * add-friend are left as they are.
   */
  public void disableToggleOnButton()
  {
    cameraSwitchButton.setClickable(false);
    toggleMuteButton.setClickable(false);
    mToggleChatButton.setClickable(false);
    speakerButton.setClickable(false);
    reportButton.setClickable(false);
  }

  /**
   * Sets the end-call container's bottom margin from whether the platform reports a navigation bar
   * and the orientation; any exception is swallowed.
   */
  private void setMarginOnDisconnectbutton()
  {
    try {
      if (controlView != null) {
        LinearLayout disconnectButtonLayout = controlView.findViewById(R.id.end_call_container); // disconnect button & container

        if (disconnectButtonLayout != null) {
          boolean hasNavBar = false;
          DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();

          // Looks up the platform's config_showNavigationBar bool; if the resource is not found,
          // the id is 0 and hasNavBar stays false.
          int resourceId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
          if (resourceId > 0) {
            hasNavBar = getResources().getBoolean(resourceId);
          }
          int orientation = getResources().getConfiguration().orientation;
          float dynamicDimension = 0f;
          if (hasNavBar == true && orientation == Configuration.ORIENTATION_PORTRAIT)
            dynamicDimension = 118.0F;
          else
            dynamicDimension = 70.0f;
          // Converts dp to pixels with the screen density, for example 118 dp at density 3.0 gives
          // 354 px.
          int dynamicDimensionInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dynamicDimension, displayMetrics);

          // The margin is applied only when the container sits in a RelativeLayout; other parents
          // are left unchanged.
          if (disconnectButtonLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams) disconnectButtonLayout.getLayoutParams();
            myParams.bottomMargin = dynamicDimensionInPixel;
            disconnectButtonLayout.setLayoutParams(myParams);
          }
        }
      }
    } catch (Exception ex) {
    }

  }

  /**
   * True only while the last list item is the remote typing indicator.
   */
  private boolean isRemoteTyping = false;

  public void removeIsTypingChatMessage() {
    if(isRemoteTyping == false)
      return;
    isRemoteTyping = false;

    // Relies on the indicator being last; after removing it the list size equals its old index, so
    // [A, T] becomes size 1 and position 1 is notified.
    mMessageList.remove(mMessageList.size() - 1);
    mAdapter.notifyItemRemoved(mMessageList.size());
  }

  public void setCallTime(String text)
  {
    // The contact view doubles as the call-time display; the null check covers calls before
    // onCreateView has run.
    if(contactView != null) {
      contactView.setText(text);
    }
  }

  private void showInputMsgDialog() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    // Needs textMsgDialog, which onCreateView creates only when chat is enabled.
    Window dialogWindow = textMsgDialog.getWindow();

    if(dialogWindow == null)
      return;

    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Stretches the dialog to the full display width and keeps the keyboard up while it is shown.
    lp.width = display.getWidth(); //set width to fill screen
    textMsgDialog.getWindow().setAttributes(lp);
    textMsgDialog.setCancelable(true);
    textMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    textMsgDialog.show();
    // Cleared again by the dialog's onDismissDialog callback.
    activity.isAnyDialogOpen = true;
  }

  public void showAudioWave()
  {
    if(controlView != null) {
      // Shows the audio wave view once the view has been created.
      View audioWave = controlView.findViewById(R.id.av_audio_call_wave);
      audioWave.setVisibility(View.VISIBLE);
    }
  }
}
