/*
 * Loads one looping track and starts it. It writes player.mPlayer directly, so it depends on
 * AudioPlayer.play having stopped and released the previous player first.
 */
package audio;

import android.media.MediaPlayer;

import com.blankj.utilcode.util.Utils;

/**
 * Loads the raw resource rawId into the player and starts it. Id 0 is the no-music entry and
 * plays nothing, as does a resource the MediaPlayer cannot open.
 */
public class MusicPlayTask implements Runnable {
    private final AudioPlayer player;
    private final int rawId;

    public MusicPlayTask(AudioPlayer player, int rawId) {
        this.player = player;
        this.rawId = rawId;
    }

    @Override
    public void run() {
        // MediaPlayer.create returns null when the resource cannot be prepared.
        player.mPlayer = rawId == 0 ? null : MediaPlayer.create(Utils.getApp(), rawId);
        if (player.mPlayer != null) {
            // Looping keeps the track repeating until AudioPlayer.stop releases it.
            player.mPlayer.setLooping(true);
            player.mPlayer.start();
        }
    }
}
