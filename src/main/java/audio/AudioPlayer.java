/*
 * Holds at most one MediaPlayer in mPlayer. play stops and releases the old player, then runs a
 * MusicPlayTask that writes the new one straight into that package-private field. pause, resume
 * and isPlaying each check mPlayer first, so they do nothing, or report false, while no track is
 * loaded, as after stop or after the no-music entry.
 */
package audio;

import android.media.MediaPlayer;

/**
 * Plays one bundled track at a time. The screens share sInstance, so starting a track anywhere
 * replaces the one that was playing.
 */
public class AudioPlayer {
    public static AudioPlayer sInstance;

    /**
     * The track being played, or null when nothing is loaded. MusicPlayTask fills it.
     */
    MediaPlayer mPlayer;

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Stops and frees the current track; resume does nothing until the next play.
     */
    public void stop() {
        if (mPlayer != null) {
            // The player is stopped before it is released, and the field is then cleared, so a
            // second stop finds null and no later call reaches a released player.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Drops the current track and runs the task, which loads and starts the new one.
     */
    public void play(MusicPlayTask task) {
        // Stopping first frees the previous player before the task overwrites mPlayer; without it
        // the old track would keep playing with nothing left holding it.
        stop();
        task.run();
    }
}
