/*
 * Runs on a given looper and manages one shared SoundPool for number picker clicks through a
 * static SoundState. Clients register an id to load the sound, ask for it to play, and unregister.
 * The pool is created on the first load and released once the last registered id is removed.
 * Messages to one handler are handled one at a time on its looper, in order.
 */
package miuix.pickerwidget.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

import miuix.pickerwidget.R;
import sound.SoundState;

public final class SoundHandler extends Handler {
    /**
     * Static, so every handler instance shares one pool, sound id, client set and last play time.
     */
    public static final SoundState soundState = new SoundState();

    public SoundHandler(Looper looper) {
        super(looper);
    }

    // 0: load the sound for a client, 1: play it, 2: release it once no client is left
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        final int what = msg.what;
        final SoundState soundState = SoundHandler.soundState;
        switch (what) {
            case 0:
                final Context context = (Context) msg.obj;
                final int id = msg.arg1;
                // Creates and loads only when no pool exists, so later clients reuse the sound
                // already loaded.
                if (null == (SoundPool) soundState.soundPool) {
                    soundState.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
                    soundState.soundId = ((SoundPool) soundState.soundPool).load(context, R.raw.number_picker_value_change, 1);
                }
                ((CopyOnWriteArraySet) soundState.activeIds).add(id);
                break;
            case 1:
                final long now = System.currentTimeMillis();
                final SoundPool pool = (SoundPool) soundState.soundPool;
                // Allows at most one play per 50 ms, e.g. a play at 1000 ms then one at 1030 ms
                // skips the second. Before any load there is no pool, so nothing plays.
                if (pool != null && now - soundState.lastPlayTime > 50L) {
                    pool.play(soundState.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
                    soundState.lastPlayTime = now;
                }
                break;
            case 2:
                final int identity = msg.arg1;
                final CopyOnWriteArraySet<Integer> set = (CopyOnWriteArraySet<Integer>) soundState.activeIds;
                // Releases only when this id was registered and was the last one, so an unknown id
                // cannot free a pool that others still use.
                if (set.remove(identity)) {
                    if (set.isEmpty()) {
                        SoundPool soundPool = (SoundPool) soundState.soundPool;
                        if (null != soundPool) {
                            soundPool.release();
                            soundState.soundPool = null;
                        }
                    }
                }
                break;
            default:
        }
    }
}
