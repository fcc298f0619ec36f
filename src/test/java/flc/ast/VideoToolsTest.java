/*
 * Drives each video tool screen under Robolectric with a real 3-second 160x120 clip made in the
 * cache folder under a name with a space, and reads every written file back with ffprobe. Each
 * test puts the source path in the screen's static sVideoPath before the activity is built, taps
 * the screen's views through mDataBinding, and waits for the next video the video view is given.
 * It then checks that output's size, duration, container or bitrate. Some tests check that saving
 * ends with the screen finished; others feed a short duration, a broken input file or a media
 * store provider that refuses inserts, and check that a tip or failure toast shows and the screen
 * stays open.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import flc.ast.activity.VideoCompressActivity;
import flc.ast.activity.VideoFmtActivity;
import flc.ast.activity.VideoGifActivity;
import flc.ast.activity.VideoInvertedActivity;
import flc.ast.activity.VideoRotateCropActivity;
import flc.ast.databinding.ActivityVideoRotateCropBinding;
import shangze.hyui.qwe.R;
import stark.common.basic.utils.WorkPathUtil;

/**
 * Each video tool on a tiny real video (ffmpeg) whose path holds a space, its output read back with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    private Application app;
    /**
     * Absolute path of the made clip; the space in "my clip.mp4" means a tool passes the path to
     * ffmpeg as one argument only if it quotes it or passes it whole.
     */
    private String src;

    @Before
    public void setUp() throws Exception {
        app = TestUtil.setUp();
        // The clip is rebuilt before every test, so each test starts from the untouched source.
        src = TestUtil.makeVideo(new File(app.getCacheDir(), "my clip.mp4"), 3, 160, 120).getAbsolutePath();
    }

    /** ffprobe's values of the entries, of the video stream only when video is true. */
    private static String probe(File file, String entries, boolean video) throws Exception {
        // For video, -select_streams v keeps the output to the video stream, and -count_frames
        // makes ffprobe decode it so nb_read_frames gets a value. Trimming drops the trailing
        // newline, so results compare as whole text such as "width=120\nheight=160".
        return video ? TestUtil.ffprobe(file, "-select_streams", "v", "-count_frames", "-show_entries", entries).trim()
                : TestUtil.ffprobe(file, "-show_entries", entries).trim();
    }

    private boolean toast(int res) {
        // Matches a shown toast by the text of res placed in the view with android.R.id.message,
        // so two strings with the same text cannot be told apart.
        return ShadowToast.showedCustomToast(app.getString(res), android.R.id.message);
    }

    @Test
    public void rotateThenSave() throws Exception {
        VideoRotateCropActivity.sVideoPath = src;
        VideoRotateCropActivity a = Robolectric.buildActivity(VideoRotateCropActivity.class).setup().get();
        // One tap on ivDo is a quarter turn: the 160x120 source comes back 120x160, and the output
        // lands in the "video" work folder.
        a.mDataBinding.ivDo.performClick();
        File out = TestUtil.nextVideo(a.mDataBinding.videoView, src);
        assertEquals(WorkPathUtil.getWorkDir("video"), out.getParent());
        assertEquals("width=120\nheight=160", probe(out, "stream=width,height", true));
        a.mDataBinding.ivSave.performClick();
        TestUtil.savedAndFinished(a);
    }

    @Test
    public void cropToTheBox() throws Exception {
        VideoRotateCropActivity.sVideoPath = src;
        VideoRotateCropActivity a = Robolectric.buildActivity(VideoRotateCropActivity.class).setup().get();
        ActivityVideoRotateCropBinding b = a.mDataBinding;
        // Gives the video view the 160x120 size that the crop box is measured against; without it
        // the box cannot be mapped onto video pixels.
        TestUtil.prepared(b.videoView, 160, 120);
        // Tab 1 is the crop tab. Idling the looper for 100 ms runs the posted work that lays out
        // cropView before its width and height are read.
        b.tabLayout.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the top left quarter of the video
        b.cropView.setRatioCropRect(new RectF(0, 0, b.cropView.getWidth() / 2f, b.cropView.getHeight() / 2f), -1);
        b.ivDo.performClick();
        File out = TestUtil.nextVideo(b.videoView, src);
        // Half of each side of 160x120 gives 80x60.
        assertEquals("width=80\nheight=60", probe(out, "stream=width,height", true));
        // the same box on the 80x60 output: its top left quarter
        TestUtil.prepared(b.videoView, 80, 60);
        // The second crop reads from the first output, so the result is a quarter of each side of
        // the source: 40x30.
        b.ivDo.performClick();
        assertEquals("width=40\nheight=30", probe(TestUtil.nextVideo(b.videoView, out.getPath()), "stream=width,height", true));
        // After one undo the screen counts no edit, so saving only shows the tip.
        b.ivUnDo.performClick();
        b.ivSave.performClick();
        assertTrue(toast(R.string.you_did_not_edit_the_video));
    }

    @Test
    public void noEditNoSave() {
        VideoRotateCropActivity.sVideoPath = src;
        VideoRotateCropActivity a = Robolectric.buildActivity(VideoRotateCropActivity.class).setup().get();
        // With no tap on ivDo there is nothing to save, so the save stops at the tip.
        a.mDataBinding.ivSave.performClick();
        assertTrue(toast(R.string.you_did_not_edit_the_video));
    }

    @Test
    public void reverseOnceAndReuse() throws Exception {
        // Robolectric's retriever reads nothing from the file, so the 3000 ms duration is fed in
        // by path; the screen checks this value before it reverses.
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        VideoInvertedActivity.sVideoPath = src;
        VideoInvertedActivity a = Robolectric.buildActivity(VideoInvertedActivity.class).setup().get();
        // Lets the work queued at start-up, such as reading the duration, finish before the tap.
        TestUtil.idle();
        a.mDataBinding.ivInverted.performClick();
        File out = TestUtil.nextVideo(a.mDataBinding.videoView, src);
        // The printed "duration=3.0..." is split at "=", and the reversed copy must keep the
        // source's 3 s within 0.1 s.
        assertEquals(3.0, Double.parseDouble(probe(out, "format=duration", false).split("=")[1]), 0.1);
        // The work folder's file count is taken here so the second reverse can be shown to write
        // no new file.
        int works = out.getParentFile().list().length;
        a.mDataBinding.ivNormal.performClick();
        a.mDataBinding.ivInverted.performClick();
        // the copy is reused, not made again
        assertEquals(out.getPath(), shadowOf(a.mDataBinding.videoView).getVideoPath());
        // The count is unchanged, so the second tap made no new copy.
        assertEquals(works, out.getParentFile().list().length);
        a.mDataBinding.ivSave.performClick();
        TestUtil.savedAndFinished(a);
    }

    @Test
    public void failedReverseIsNotSaved() throws Exception {
        File broken = new File(app.getCacheDir(), "broken.mp4");
        // Text bytes make ffmpeg fail, while the fed 3000 ms duration still lets the reverse
        // start.
        Files.write(broken.toPath(), "not a video".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        VideoInvertedActivity.sVideoPath = broken.getPath();
        VideoInvertedActivity a = Robolectric.buildActivity(VideoInvertedActivity.class).setup().get();
        TestUtil.idle();
        a.mDataBinding.ivInverted.performClick();
        // Waiting for the loading toast makes sure the reverse job began before save is tapped.
        TestUtil.waitFor(() -> toast(R.string.video_inverted_loading));
        a.mDataBinding.ivSave.performClick();
        assertNotSaved(a);
    }

    /** Waits for the save to end as a failure, with the screen still open. */
    private void assertNotSaved(Activity a) {
        // The failure toast may come from a worker, so it is polled for rather than checked once.
        TestUtil.waitFor(() -> toast(R.string.save_failure));
        // No gallery tip and an open screen show that the save did not go through by another path.
        assertFalse(toast(R.string.save_sys_gallery_tip));
        assertFalse(a.isFinishing());
    }

    @Test
    public void reverseRefusesUnderTwoSeconds() {
        // 1500 ms, against the 3000 ms the other reverse tests feed, is refused with the tip
        // before any job starts.
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        VideoInvertedActivity.sVideoPath = src;
        VideoInvertedActivity a = Robolectric.buildActivity(VideoInvertedActivity.class).setup().get();
        a.mDataBinding.ivInverted.performClick();
        assertTrue(toast(R.string.video_invert_tips));
    }

    @Test
    public void convertToWebm() throws Exception {
        VideoFmtActivity.sVideoPath = src;
        VideoFmtActivity a = Robolectric.buildActivity(VideoFmtActivity.class).setup().get();
        // Lets the format list fill, so the view holder at position 6 exists.
        TestUtil.idle();
        // the seventh format is WEBM
        a.mDataBinding.rvFormat.findViewHolderForAdapterPosition(6).itemView.performClick();
        File out = TestUtil.nextVideo(a.mDataBinding.videoView, src);
        // ffprobe names the WebM container "matroska,webm".
        assertEquals("format_name=matroska,webm", probe(out, "format=format_name", false));
        a.mDataBinding.ivSave.performClick();
        TestUtil.savedAndFinished(a);
    }

    @Test
    public void compressLowersSizeAndBitrate() throws Exception {
        File in = new File(src);
        // The real bitrate of the clip, parsed from "bit_rate=N", is fed to the retriever, because
        // Robolectric does not read it from the file.
        int bitrate = Integer.parseInt(probe(in, "format=bit_rate", false).split("=")[1]);
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_BITRATE, "" + bitrate);
        VideoCompressActivity.sVideoPath = src;
        VideoCompressActivity a = Robolectric.buildActivity(VideoCompressActivity.class).setup().get();
        // The screen fills mOriVideoBitrate later, so the private field is polled until it holds
        // the fed value.
        TestUtil.waitFor(() -> (int) ReflectionHelpers.getField(a, "mOriVideoBitrate") == bitrate);
        TestUtil.prepared(a.mDataBinding.videoView, 160, 120);
        // A save tapped before any compression has no output, so it must fail and leave the screen
        // open.
        a.mDataBinding.ivSave.performClick();
        assertNotSaved(a);
        // scale 0.1 + 0.9 * 40 / 90 = 0.5, bitrate 0.1 of the source's
        drag(a.mDataBinding.sbResolution, 40);
        drag(a.mDataBinding.sbBitrate, 0);
        a.mDataBinding.tvStartCompress.performClick();
        File out = TestUtil.nextVideo(a.mDataBinding.videoView, src);
        // A 0.5 scale of 160x120 gives 80x60.
        assertEquals("width=80\nheight=60", probe(out, "stream=width,height", true));
        // With bitrate at 0.1 of the source's, the video stream must come in under half of the
        // source's.
        assertTrue(videoBitrate(out) < videoBitrate(in) / 2);
    }

    private static int videoBitrate(File file) throws Exception {
        // Reads bit_rate of the video stream only, parsed from "bit_rate=N".
        return Integer.parseInt(probe(file, "stream=bit_rate", true).split("=")[1]);
    }

    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress reports fromUser as false, so the listener is called again with true, as for
        // a finger drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void gifEveryOtherFrameTwiceAsFast() throws Exception {
        VideoGifActivity.sVideoPath = src;
        VideoGifActivity a = Robolectric.buildActivity(VideoGifActivity.class).setup().get();
        TestUtil.prepared(a.mDataBinding.videoView, 160, 120);
        // Progress 1 keeps every second frame, shown as "2" in tvFrame.
        drag(a.mDataBinding.sbFrame, 1);
        assertEquals(a.getString(R.string.ve_frame_format, "2"), a.mDataBinding.tvFrame.getText().toString());
        // Progress 4 is the 2.0x speed used in the check below.
        drag(a.mDataBinding.sbSpeed, 4);
        a.mDataBinding.ivSave.performClick();
        TestUtil.savedAndFinished(a);
        // The gif is written to the "img" work folder. The names are sorted, and the last one is
        // checked.
        File[] gifs = new File(WorkPathUtil.getWorkDir("img")).listFiles((dir, name) -> name.endsWith(".gif"));
        Arrays.sort(gifs);
        // 3 s at 15 fps, every other frame, played at 2.0x: all 23 frames in 23 / 15 s
        assertEquals("width=160\nheight=120\nnb_read_frames=23",
                probe(gifs[gifs.length - 1], "stream=width,height,nb_read_frames", true));
        // 23 frames over 15 fps is about 1.533 s; the allowed error of 0.02 s leaves room for gif
        // frame delays, which are stored in hundredths of a second.
        assertEquals(23 / 15.0, Double.parseDouble(probe(gifs[gifs.length - 1], "format=duration", false).split("=")[1]), 0.02);
    }

    @Test
    public void gifRefusedByTheAlbumIsNotSaved() {
        VideoGifActivity.sVideoPath = src;
        VideoGifActivity a = Robolectric.buildActivity(VideoGifActivity.class).setup().get();
        // the album takes no new entry, as when the storage is full
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // A null uri from insert leaves the save with no album entry to write into.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // The save must end as a failure, since the album took no entry.
        a.mDataBinding.ivSave.performClick();
        assertNotSaved(a);
    }
}
