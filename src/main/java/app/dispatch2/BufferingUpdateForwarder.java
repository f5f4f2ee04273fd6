/*
 * Forwards MediaPlayer buffering-progress callbacks, with the player and its percent, to the
 * static Mm.a call together with the listener given at construction.
 */
package app.dispatch2;

import android.media.MediaPlayer;

import com.inmobi.media.Mm;
import com.inmobi.media.m9;
import com.inmobi.media.n9;

public final class BufferingUpdateForwarder implements MediaPlayer.OnBufferingUpdateListener {
    public final m9 listener;

    public BufferingUpdateForwarder(n9 listener) {
        this.listener = listener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Mm.a(listener, mediaPlayer, percent);
    }
}
