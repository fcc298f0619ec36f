/*
 * Checks the creation record screen, which lists saved works of one kind, and the preview screen
 * it opens. saveWorks writes two files into a works subfolder under the external app files path.
 * open picks the kind through the static flags sIsPic and isID. Tests read the record adapter, tap
 * items and the clear button, and drive the preview's edit dialog to see which tool starts with
 * which static path.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import flc.ast.activity.CreationRecordActivity;
import flc.ast.activity.PicCutActivity;
import flc.ast.activity.PreviewActivity;
import flc.ast.activity.VideoGifActivity;
import shangze.hyui.qwe.R;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() {
        // a device's external files folder; unmounted, utilcode's path is "" and the works go to /work
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestUtil.setUp();
    }

    /** Two works in sub, the second one newer; returns {newer, older}. */
    private String[] saveWorks(String sub, String ext) throws Exception {
        File dir = new File(PathUtils.getExternalAppFilesPath() + "/work/" + sub);
        // The older file has the larger name, "2000". A list sorted by name would come out
        // reversed, so only ordering by modification time gives {newer, older}.
        File older = new File(dir, "2000" + ext), newer = new File(dir, "1000" + ext);
        for (File f : new File[]{older, newer}) {
            // Pictures are written as real JPEGs; the other kinds are small text files that only
            // need to exist.
            if (ext.equals(".jpg")) TestUtil.writePicture(f, 40, 30, Color.RED);
            else FileIOUtils.writeFileFromString(f, "work");
        }
        // The times are in milliseconds, and the newer file gets the larger one.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_500_000_000_000L);
        return new String[]{newer.getPath(), older.getPath()};
    }

    private CreationRecordActivity open(boolean pic, boolean id) {
        CreationRecordActivity.sIsPic = pic;
        CreationRecordActivity.isID = id;
        return Robolectric.buildActivity(CreationRecordActivity.class).setup().get();
    }

    @Test
    public void listsEachKindNewestFirst() throws Exception {
        String[] pics = saveWorks("img", ".jpg"), videos = saveWorks("video", ".mp4"), ids = saveWorks("copy", ".png");
        // sIsPic and isID choose the folder: true/false lists img, false/false lists video and
        // true/true lists copy. Each list is newest first.
        assertEquals(Arrays.asList(pics), open(true, false).mRecordAdapter.getData());
        assertEquals(Arrays.asList(videos), open(false, false).mRecordAdapter.getData());
        assertEquals(Arrays.asList(ids), open(true, true).mRecordAdapter.getData());

        // a tapped work opens in the preview
        CreationRecordActivity activity = open(false, false);
        // Idling lets the list bind its items before position 1, the older video, is tapped.
        TestUtil.idle();
        activity.mDataBinding.rvRecord.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(videos[1], PreviewActivity.sPath);
        assertTrue(PreviewActivity.sIsVideo);
    }

    @Test
    public void clearDeletesOnlyAfterConfirm() throws Exception {
        String[] pics = saveWorks("img", ".jpg"), videos = saveWorks("video", ".mp4");
        CreationRecordActivity activity = open(true, false);

        activity.mDataBinding.tvClear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves both files and the list untouched.
        dialog.findViewById(R.id.tvCancel).performClick();
        TestUtil.idle();
        assertFalse(dialog.isShowing());
        assertTrue(new File(pics[0]).exists() && new File(pics[1]).exists());
        assertEquals(2, activity.mRecordAdapter.getData().size());

        activity.mDataBinding.tvClear.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirm deletes the listed kind's files and empties the adapter.
        dialog.findViewById(R.id.tvConfirm).performClick();
        TestUtil.idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(pics[0]).exists() || new File(pics[1]).exists());
        assertTrue(activity.mRecordAdapter.getData().isEmpty());
        // the other kinds stay
        assertTrue(new File(videos[0]).exists());
    }

    /** Opens the preview of path, taps edit, then the tool at position; returns the started intent. */
    private Intent chooseTool(String path, boolean video, int position, String toolName) {
        PreviewActivity.sPath = path;
        PreviewActivity.sIsVideo = video;
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        activity.mDataBinding.tvEdit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestUtil.idle();
        RecyclerView rv = dialog.findViewById(R.id.rvSelEdit);
        // The edit dialog offers eight tools for either kind. Checking the label ties the position
        // to the expected tool.
        assertEquals(8, rv.getAdapter().getItemCount());
        TextView item = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvItem);
        assertEquals(toolName, item.getText().toString());
        ((android.view.View) item.getParent()).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void previewToolOpensOnTheWork() throws Exception {
        String pic = saveWorks("img", ".jpg")[0];
        // For a picture, position 3 is the grid cut tool, which receives the work through its
        // static sPicPath.
        Intent intent = chooseTool(pic, false, 3, "宫格切图");
        assertEquals(PicCutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pic, PicCutActivity.sPicPath);

        // the video tools go by id, not by position: the fourth is GIF (id 15)
        String video = saveWorks("video", ".mp4")[0];
        intent = chooseTool(video, true, 3, "GIF");
        assertEquals(VideoGifActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, VideoGifActivity.sVideoPath);
    }
}
