/*
 * Exercises the picture and video picker against a fake MediaStore whose rows come from the static
 * images and videos arrays. open sets the picker's static mode and tool type and builds the
 * screen. Tests tap items through view holders that holder lays out first. They then read the
 * count label, the static SelectedMediaHolder list and the intent that the start button launches.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.stark.picselect.activity.MaterialPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import config.PicSelectConfig;
import flc.ast.activity.PicFilterActivity;
import flc.ast.activity.PicSubPinctActivity;
import flc.ast.activity.PicVideoSelActivity;
import flc.ast.activity.VideoFilterActivity;
import media.SelectedMediaHolder;
import shangze.hyui.qwe.R;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Static because Robolectric creates MediaProvider itself, so the provider can only reach the
     * paths through this field; setUp replaces the array for each test.
     */
    static String[] images;
    static String[] videos = {"/sdcard/DCIM/clip.mp4"};
    private Application app;

    /** The MediaStore: the rows of the test's files, pictures or videos by the queried uri. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds one row per path with exactly the columns requested. The DATA column holds
            // the path, and every other column holds 65_000L. A query counts as a video query only
            // when its uri path contains "video".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : uri.getPath().contains("video") ? videos : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path : 65_000L;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = TestUtil.setUp();
        // Clearing the picker config singleton keeps one test's settings from reaching the next.
        PicSelectConfig.instance = null; // statics outlive a test; the picker's onDestroy resets them in the app
        images = new String[3];
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getExternalFilesDir(null), "DCIM/p" + i + ".jpg");
            // Each picture gets a different red (0, 80, 160), so the three files differ.
            images[i] = TestUtil.writePicture(file, 64, 48, Color.rgb(80 * i, 0, 0)).getPath();
        }
        // "media" is the MediaStore authority, so the picker's MediaStore queries reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private PicVideoSelActivity open(boolean isPic, int type) {
        PicVideoSelActivity.isPic = isPic;
        PicVideoSelActivity.sType = type;
        PicVideoSelActivity activity = Robolectric.buildActivity(PicVideoSelActivity.class).setup().get();
        // The statics are set before the screen is built. The wait pumps the main looper until the
        // grid has an adapter, which item lookups need.
        TestUtil.waitFor(() -> activity.mDataBinding.rvContent.getAdapter() != null);
        return activity;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 1080x1600 makes the RecyclerView bind holders for
        // its visible items; without that, the lookup can return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1600);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Taps the round tick of a grid item. */
    private static void tick(PicVideoSelActivity activity, int position) {
        holder(activity.mDataBinding.rvContent, position).itemView.findViewById(R.id.tvCheck).performClick();
    }

    private static String label(PicVideoSelActivity activity) {
        return activity.mDataBinding.tvSelCount.getText().toString();
    }

    private static Intent start(PicVideoSelActivity activity) {
        activity.mDataBinding.ivStartEdit.performClick();
        // Returns null when the tap starts nothing, as in the stitch test with too few pictures.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void chosenPictureOpensTheTool() {
        // Type 0 allows one picture and passes the chosen path to the filter tool through its
        // static sPicPath.
        PicVideoSelActivity activity = open(true, 0);
        assertEquals(3, activity.mDataBinding.rvContent.getAdapter().getItemCount());
        assertEquals("最多可选择 0/1 张图片", label(activity));
        tick(activity, 1);
        assertEquals("最多可选择 1/1 张图片", label(activity));
        Intent intent = start(activity);
        assertEquals(PicFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(images[1], PicFilterActivity.sPicPath);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenVideoOpensTheVideoTool() {
        PicVideoSelActivity activity = open(false, 10);
        tick(activity, 0);
        assertEquals("最多可选择 1/1个视频", label(activity));
        Intent intent = start(activity);
        assertEquals(VideoFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(videos[0], VideoFilterActivity.sVideoPath);
    }

    @Test
    public void stitchWantsTwoPictures() {
        // Type 2 is stitching: at least 2 and at most 20 pictures.
        PicVideoSelActivity activity = open(true, 2);
        tick(activity, 0);
        // With only one picture chosen, nothing starts, a toast built from the minimum of 2 shows,
        // and the picker stays open.
        assertNull(start(activity));
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.select_count_small_mincount, 2), android.R.id.message));
        assertFalse(activity.isFinishing());
        tick(activity, 2);
        assertEquals("最多可选择 2/20 张图片", label(activity));
        Intent intent = start(activity);
        assertEquals(PicSubPinctActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras(); // the stitch screen gets every chosen path, in the order chosen
        assertTrue(extras.keySet().stream().anyMatch(k -> Arrays.asList(images[0], images[2]).equals(extras.get(k))));
    }

    @Test
    public void countCapsAtMaxAndStripRemoves() {
        PicVideoSelActivity activity = open(true, 0);
        tick(activity, 0);
        // The limit is one, so the second tick is refused and picture 0 stays selected.
        tick(activity, 1);
        assertEquals("最多可选择 1/1 张图片", label(activity));
        assertEquals(images[0], SelectedMediaHolder.selectedMedia.get(0).getPath());
        // Tapping an item in the bottom strip of chosen media unselects it.
        holder(activity.mDataBinding.rvBottom, 0).itemView.performClick();
        assertEquals("最多可选择 0/1 张图片", label(activity));
    }

    @Test
    public void previewChoiceReachesThePicker() {
        PicVideoSelActivity activity = open(true, 0);
        // Tapping the picture itself, not its tick, opens the preview. Choosing there adds to the
        // same static SelectedMediaHolder list, and the picker's label updates to match.
        holder(activity.mDataBinding.rvContent, 2).itemView.findViewById(R.id.ivPicture).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MaterialPreviewActivity preview = Robolectric.buildActivity(MaterialPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.tvChoose).performClick();
        assertEquals(images[2], SelectedMediaHolder.selectedMedia.get(0).getPath());
        assertEquals("最多可选择 1/1 张图片", label(activity));
    }
}
