/*
 * Shows one conversation with a remote user. Stored chats arrive as a paged LiveData list and fill
 * a reversed RecyclerView. Each outgoing message is inserted locally first and then passed to a
 * MessageSendTask. The friend status stream picks what is shown: the input row when the status is
 * 3, otherwise a friend-request button whose label comes from that status, and the same status
 * also controls the block menu item. The view model is keyed by remoteId, so remoteId must already
 * be set when onCreate runs, which newInstance does.
 */
package com.zenlavex.livetalk.ui.chat;

import app.backend.FriendRequestTask;
import app.backend.MessageSendTask;
import app.callbacks.SwitchingCallback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlavex.livetalk.CoinPurchaseDialog;
import com.zenlavex.livetalk.R;
import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.history.CallHistoryAdapter;

import org.bradarex.apprtc.TextMsgDialog;

public class ChatFragment extends Fragment {

    private ChatViewModel mViewModel;
    private ChatAdapter adapter;
    private UserDataRepository databaseRepository;
    private EditText inputMessage;
    private RecyclerView recyclerView;

    /**
     * Number of items loaded in the last submitted paged list; the layout listener scrolls only
     * while this is non-zero.
     */
    private int loadedItemsCount;
    private LinearLayoutManager layoutManager;
    private InputMethodManager imm;

    /**
     * Host activity, set in onAttach; it supplies the user's name and picture and the unread flag
     * read in onResume.
     */
    public ChatActivity activity;
    private Button addFriendButton;
    private View rootView;
    private LinearLayout messageInputView;

    /**
     * The private constructor stores the id directly; a fragment made with the public no-arg
     * constructor keeps remoteId null.
     */
    public static ChatFragment newInstance(String remoteId) {
        return new ChatFragment(remoteId);
    }

    public ChatFragment() {
    }

    private ChatFragment(String remoteId) {
        this.remoteId = remoteId;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Cast assumes the host is a ChatActivity; any other host throws ClassCastException here.
        activity = (ChatActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        databaseRepository = new UserDataRepository(getContext().getApplicationContext());
        adapter = new ChatAdapter();
        // The factory passes remoteId so both streams are scoped to this one conversation; the
        // model is scoped to this fragment.
        mViewModel = ViewModelProviders.of(this, new ChatViewModel.ChatViewModelFactory(getActivity().getApplication(), remoteId)).get(ChatViewModel.class);
        // Observers use the fragment as owner, and LiveData delivers only once it is started,
        // which is after onCreateView has assigned the views these callbacks touch.
        mViewModel.getAllChats().observe(this, chats -> onChatsChanged(this, chats));
        mViewModel.getFriendStatus().observe(this, status -> onFriendStatusChanged(this, status));
        //coins balance
        databaseRepository.coinDao.count()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        // Until the first emission coinBalance stays null, and that null is what
                        // CoinPurchaseDialog would receive.
                        coinBalance = integer;
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.chat_fragment_menu, menu);
        // The block item appears only for status 3; onFriendStatusChanged invalidates the menu so
        // this check runs again when the status changes.
        if (friendStatus != 3)
            menu.findItem(R.id.block_user).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frgment_chat, container, false);
        recyclerView = rootView.findViewById(R.id.chat_fragment_recyclerV);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Reverse layout puts position 0 at the bottom, so every scrollToPosition(0) in this class
        // brings the bottom of the list into view.
        layoutManager.setReverseLayout(true);
        recyclerView.setAdapter(adapter);

        inputMessage = rootView.findViewById(R.id.chat_fragment_send_message);
        // The keyboard's send action takes the same path as the send button and returns true to
        // consume the event; other actions pass through.
        inputMessage.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage();
                return true;
            }
            return false;
        });

        // Both the cursor and the selection menus of the input use TextMsgDialog's shared callback
        // instead of the defaults.
        inputMessage.setCustomInsertionActionModeCallback(TextMsgDialog.actionmodecallback);
        inputMessage.setCustomSelectionActionModeCallback(TextMsgDialog.actionmodecallback);

        Button sendBtn = rootView.findViewById(R.id.chat_fragment_send_btn);

        sendBtn.setOnClickListener(v -> sendMessage());

        addFriendButton = rootView.findViewById(R.id.add_lay);
        addFriendButton.setOnClickListener(clickListener);

        messageInputView = rootView.findViewById(R.id.messageInputView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.user_info:
                userInfo();
                return true;
            case R.id.block_user:
                blockUser();
                return true;
            case R.id.clear_chat:
                clearChat();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed here and added back in onResume, so auto-scrolling runs only while resumed and
        // the listener is never registered twice.
        recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        // An unread flag of 1 marks this conversation read in the database; resetting it to 0
        // stops later resumes from repeating the write.
        if (activity.unread == 1) {
            databaseRepository.markAsRead(remoteId);
            activity.unread = 0;
        }
    }

    private void clearChat() {
        // Uses a new repository instance on the application context rather than the field to clear
        // every stored chat for remoteId.
        new UserDataRepository(getContext().getApplicationContext()).clearChat(remoteId);
    }

    private void blockUser() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
        builder.setTitle("Block");
        builder.setMessage("Are you sure you want to block this user? This cannot be undone!");
        builder.setNeutralButton("CANCEL", (d, w) -> {
        });
        builder.setPositiveButton("BLOCK", (d, w) -> {
            // Status 4 is pushed and the screen is left at once; the dialog offers no way back.
            new UserDataRepository(getContext().getApplicationContext()).pushFriendStatus(4, remoteId);
            getActivity().onBackPressed();
        });
        builder.create().show();
    }

    public String remoteId;

    private void userInfo() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme);
        String name = activity.name;
        // The clipboard copy uses a plain newline, while the dialog text needs "<br>" because HTML
        // rendering collapses newlines into spaces.
        final String userText = "Name : " + name + '\n' + "UId : " + remoteId;
        builder.setMessage(Html.fromHtml("<small>Name : " + name + '\n' + "<br>UId : " + remoteId + "</small>"));

        builder.setTitle("User Info");
        builder.setPositiveButton("COPY", (d, w) -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboard) {
                ClipData clip = ClipData.newPlainText("remoteIdData", userText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "UserId is copied", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNeutralButton("CANCEL", (d, w) -> {
        });
        builder.create().show();
    }

    /**
     * friendStatus starts at 0, so the block item stays hidden until the first status arrives;
     * priceFriendReq is filled lazily on the first request tap.
     */
    private Integer coinBalance;
    public Integer priceFriendReq;
    private Integer friendStatus = 0;

    private void sendMessage() {
        String messageString = inputMessage.getText().toString();
        // A null result means the text is accepted; otherwise the returned message is shown, the
        // input is cleared, and nothing is stored or sent.
        String validText = TextMsgDialog.isValidText(messageString);
        if (null != validText) {
            Toast.makeText(activity, validText, Toast.LENGTH_SHORT).show();
            inputMessage.getText().clear();
            return;
        }
        // The row is stored before sending with type 0, unread 0 and sending 0; its time is reused
        // as the task's sentTime, so the stored row and the task carry the same timestamp.
        Chat newMessage = new Chat();
        newMessage.type = 0;
        newMessage.id = remoteId;
        newMessage.time = System.currentTimeMillis();
        newMessage.message = messageString;
        newMessage.unread = 0;
        newMessage.sending = 0;

        databaseRepository.insertChat(newMessage);

        inputMessage.getText().clear();

        MessageSendTask sendTask = new MessageSendTask();
        sendTask.context = getContext();
        sendTask.recipientId = remoteId;
        sendTask.messageText = messageString;
        sendTask.sentTime = newMessage.time;
        sendTask.execute();
    }

    /**
     * Layout changes, such as the keyboard resizing the list, jump back to position 0, but only
     * once some items are loaded.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        if (loadedItemsCount != 0) {
            recyclerView.scrollToPosition(0);
        }
    };

    /*LiveData*/
    private static void onChatsChanged(ChatFragment chatFragment, PagedList<Chat> chats) {
        chatFragment.adapter.submitList(chats);
        // With placeholders disabled in ChatViewModel, the loaded count is the number of items
        // actually present in this list.
        chatFragment.loadedItemsCount = chats.getLoadedCount();
        chatFragment.recyclerView.scrollToPosition(0);
    }

    private static void onFriendStatusChanged(ChatFragment chatFragment, Integer status) {
        chatFragment.friendStatus = status;
        chatFragment.getActivity().invalidateOptionsMenu();
        // Status 3 shows the input and hides the button; any other status does the reverse and
        // labels the button with getStatusMsg, the text the click listener later branches on.
        if (3 == status) {
            chatFragment.messageInputView.setVisibility(View.VISIBLE);
            chatFragment.addFriendButton.setVisibility(View.GONE);
        } else {
            chatFragment.messageInputView.setVisibility(View.GONE);
            chatFragment.addFriendButton.setVisibility(View.VISIBLE);
            String buttonName = CallHistoryAdapter.getStatusMsg(status);
            chatFragment.addFriendButton.setText(buttonName);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The branch is chosen by the button's label, so it depends on getStatusMsg returning
            // exactly these CallHistoryAdapter constants.
            String btnText = addFriendButton.getText().toString();
            if (CallHistoryAdapter.STATUS_REQ_SENT.equals(btnText)) {
                Snackbar.make(rootView,
                        "You have already sent the request", Snackbar.LENGTH_SHORT)
                        .show();
                return;
            } else if (CallHistoryAdapter.STATUS_FEATURE_DISABLED.equals(btnText)) {
                Snackbar.make(rootView,
                        "User has disabled friend requests", Snackbar.LENGTH_SHORT)
                        .show();
                return;
            }
            UserDataRepository dataRepository = new UserDataRepository(getContext());
            if (CallHistoryAdapter.STATUS_SEND_REQ.equals(btnText)) {
                // show custom dialog.
                if (null == priceFriendReq)
                    priceFriendReq = (int) (FirebaseRemoteConfig.getInstance().getLong("price_friend_request"));
                // The dialog gets the current balance, possibly still null, and the price; its
                // callback is built with 3, this fragment and the repository.
                CoinPurchaseDialog dialog = new CoinPurchaseDialog(activity, coinBalance, priceFriendReq,
                        new SwitchingCallback(3, ChatFragment.this, dataRepository));
                dialog.show2();
            } else if (CallHistoryAdapter.STATUS_REQ_RECEIVED.equals(btnText)) {
                // Accept a request.
                dataRepository.saveCallStatus(6, remoteId);

                new FriendRequestTask(getContext(), 2, 0,
                        remoteId, activity.name, activity.picture)
                        .execute();
            }
        }
    };
}
