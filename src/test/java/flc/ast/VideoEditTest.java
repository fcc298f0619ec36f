/*
 * Each test sets a video screen's static sVideoPath to the clip made in setUp, builds the screen
 * and taps an option. TestUtil.nextVideo then waits until the view switches to the output file,
 * and ffmpeg checks that output. frame takes the RGB bytes at 0.5 s, changed compares two frames,
 * and frequency estimates the audio's tone.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import flc.ast.activity.VideoFilterActivity;
import flc.ast.activity.VideoSpeedActivity;
import flc.ast.activity.VideoTextMusicActivity;
import flc.ast.databinding.ActivityVideoTextMusicBinding;
import audio.AudioPlayer;
import shangze.hyui.qwe.R;

/**
 * The text/music, filter and speed screens on a real 160x120, 2 s video, their outputs read back with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
    private File dir;
    private File video;

    @Before
    public void setUp() throws IOException {
        dir = TestUtil.setUp().getCacheDir();
        video = TestUtil.makeVideo(new File(dir, "my clip.mp4"), 2, 160, 120);
    }

    @Test
    public void textThenMusicChainOnTheResult() throws IOException {
        VideoTextMusicActivity.sVideoPath = video.getPath();
        VideoTextMusicActivity ac = Robolectric.buildActivity(VideoTextMusicActivity.class).setup().get();
        ActivityVideoTextMusicBinding b = ac.mDataBinding;
        TestUtil.prepared(b.videoView, 160, 120);
        b.ivSave.performClick();
        // Saving before any edit only shows the not-edited toast.
        assertTrue(ShadowToast.showedCustomToast(ac.getString(R.string.you_did_not_edit_the_video), android.R.id.message));

        b.etText.setText("HELLO");
        b.ivRight.performClick();
        // ivRight adds the typed text, and ivDo renders it into a new file.
        b.ivDo.performClick();
        File texted = TestUtil.nextVideo(b.videoView, video.getPath());
        double changed = changed(frame(video), frame(texted));
        // Text should change some pixels but not most: more than 0.5% and less than 50% of the
        // 160x120 frame.
        assertTrue("text changed " + changed, changed > 0.005 && changed < 0.5);

        b.tabLayout.getTabAt(1).select();
        // Registers the raw music1 resource with Robolectric's media player shadow as 2000 ms
        // long, so the app's player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ac.getPackageName() + "/" + R.raw.music1),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The first tap on item 1 starts its playback through AudioPlayer, and the second stops
        // it.
        click(b.rvMusic, 1);
        assertTrue(AudioPlayer.sInstance.isPlaying());
        click(b.rvMusic, 1);
        assertFalse(AudioPlayer.sInstance.isPlaying());
        b.ivDo.performClick();
        File mixed = TestUtil.nextVideo(b.videoView, texted.getPath());
        // music1 is a 262 Hz tone; the source's own 440 Hz tone is muted (video volume 0).
        assertEquals(262, frequency(mixed), 25);
        // Adding music leaves the picture as it was: under 1% of pixels change.
        assertEquals(0, changed(frame(texted), frame(mixed)), 0.01);
    }

    @Test
    public void filterRendersTheChosenFilter() throws IOException {
        VideoFilterActivity.sVideoPath = video.getPath();
        VideoFilterActivity ac = Robolectric.buildActivity(VideoFilterActivity.class).setup().get();
        ac.findViewById(R.id.ivSave).performClick();
        assertTrue(ShadowToast.showedCustomToast(ac.getString(R.string.you_did_not_edit_the_video), android.R.id.message));
        // Option 3 changes more than 80% of the pixels; saving afterwards finishes the screen with
        // the saved toast.
        click(ac.findViewById(R.id.rvOption), 3);
        File negated = TestUtil.nextVideo(ac.findViewById(R.id.videoView), video.getPath());
        assertTrue(changed(frame(video), frame(negated)) > 0.8);
        ac.findViewById(R.id.ivSave).performClick();
        TestUtil.savedAndFinished(ac);
    }

    @Test
    public void speedMakesAShorterCopy() throws IOException {
        VideoSpeedActivity.sVideoPath = video.getPath();
        VideoSpeedActivity ac = Robolectric.buildActivity(VideoSpeedActivity.class).setup().get();
        // Option 4 turns the 2 s clip into one of about 1 s, within 0.2 s.
        click(ac.findViewById(R.id.rvOption), 4);
        File fast = TestUtil.nextVideo(ac.findViewById(R.id.videoView), video.getPath());
        String duration = TestUtil.ffprobe(fast, "-show_entries", "format=duration").trim();
        // In the default form the output reads "duration=...", so the number is the text after
        // '='.
        assertEquals(1.0, Double.parseDouble(duration.substring(duration.indexOf('=') + 1)), 0.2);
        ac.findViewById(R.id.ivSave).performClick();
        TestUtil.savedAndFinished(ac);
    }

    private static void click(RecyclerView rv, int position) {
        // Idles first so the list has bound its view holders.
        TestUtil.idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The frame at 0.5 s as RGB bytes. */
    private byte[] frame(File file) throws IOException {
        File out = new File(dir, "frame.rgb");
        // -ss before -i seeks the input to 0.5 s. One frame of raw rgb24 is 160 x 120 x 3 = 57600
        // bytes. frame.rgb is overwritten on every call, so it is read straight away.
        TestUtil.run("ffmpeg", "-v", "error", "-y", "-ss", "0.5", "-i", file.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", out.getPath());
        return Files.readAllBytes(out.toPath());
    }

    /** The share of pixels whose colour moved by more than 48 in some channel. */
    private static double changed(byte[] a, byte[] b) {
        int n = 0;
        // Both arrays must be the same length. The break counts a pixel once, even when several of
        // its channels move.
        for (int i = 0; i < a.length; i += 3) {
            for (int c = 0; c < 3; c++) {
                if (Math.abs((a[i + c] & 0xFF) - (b[i + c] & 0xFF)) > 48) {
                    n++;
                    break;
                }
            }
        }
        // Divides by the pixel count, length / 3: for example, 5760 changed pixels out of 19200
        // give 0.3.
        return n / (a.length / 3.0);
    }

    /** The main tone of the audio, from the zero crossings of 8 kHz mono samples. */
    private double frequency(File file) throws IOException {
        File out = new File(dir, "audio.pcm");
        TestUtil.run("ffmpeg", "-v", "error", "-y", "-i", file.getPath(), "-map", "0:a", "-ac", "1", "-ar", "8000",
                "-f", "s16le", out.getPath());
        byte[] pcm = Files.readAllBytes(out.toPath());
        int crossings = 0;
        for (int i = 2; i + 1 < pcm.length; i += 2) {
            // Samples are 16-bit little-endian, so a sample's sign is the sign of its high byte.
            // Each step compares one sample's high byte with the previous sample's.
            if ((pcm[i + 1] < 0) != (pcm[i - 1] < 0)) {
                crossings++;
            }
        }
        // A tone crosses zero twice per cycle. Over 2 s, about 1048 crossings give 1048 / 2 / 2 =
        // 262 Hz, since the duration is samples / 8000.
        return crossings / 2.0 / (pcm.length / 2 / 8000.0);
    }
}
