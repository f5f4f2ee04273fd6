/*
 * Opens a chat screen for one remote user described by intent extras under the EXTRA_ keys. The
 * name titles the action bar, the picture names a drawable used as the up indicator, and the
 * remote id builds the ChatFragment. While the screen is in the foreground, the static
 * currentlyChattingWith holds that remote id.
 */
package com.zenlavex.livetalk.ui.chat;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.bradarex.apprtc.R;

public class ChatActivity extends AppCompatActivity {

    private ChatFragment chatFragment;

    /**
     * Non-null only between onResume and onPause of a ChatActivity, when it holds that activity's
     * remoteId.
     */
    public static String currentlyChattingWith = null;

    public static String EXTRA_PICTURE = "extra-picture";
    public static String EXTRA_NAME = "extra-name";
    public static String EXTRA_REMOTE_ID = "extra-remote-id";
    public static String EXTRA_UNREAD = "extra-unread";

    public String picture;
    public String name;
    public String remoteId;
    public int unread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        // The intent must carry extras; a missing int extra reads as 0.
        Bundle bundle = getIntent().getExtras();
        picture = bundle.getString(EXTRA_PICTURE);
        name = bundle.getString(EXTRA_NAME);
        remoteId = bundle.getString(EXTRA_REMOTE_ID);
        unread = bundle.getInt(EXTRA_UNREAD);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(name);
        // The picture string is looked up as "drawable/<picture>" in this app's package; a name
        // that matches no drawable gives resource id 0.
        actionBar.setHomeAsUpIndicator(getResources().getIdentifier("drawable/" + picture, null, getPackageName()));

        chatFragment = ChatFragment.newInstance(remoteId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, chatFragment)
                .commitNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatActivity.currentlyChattingWith = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatActivity.currentlyChattingWith = this.remoteId;
    }
}
