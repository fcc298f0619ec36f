/*
 * Robolectric tests of the ID-photo flow. Choosing a size stores it in IdPhotoHolder and the shoot
 * dialog leads to the picker; the editor turns a picked picture into the chosen pixel size with
 * clothes on top; a camera result reaches the preview and the editor; an unreadable file ends in
 * an error dialog. The tests share static fields (IdPhotoHolder.selectedPhoto,
 * EditActivity.editUrl, CameraActivity.sIsID, IdPreviewActivity.sBitmap), so each test sets the
 * ones it reads before building the activity that reads them.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import flc.ast.activity.CameraActivity;
import flc.ast.activity.EditActivity;
import flc.ast.activity.IdPreviewActivity;
import flc.ast.activity.PicVideoSelActivity;
import flc.ast.activity.SelSizeActivity;
import flc.ast.adapter.IdPhotoAdapter;
import flc.ast.bean.IdPhotosBean;
import flc.ast.dialog.ErrorDialog;
import flc.ast.dialog.ShootDialog;
import idphoto.IdPhotoHolder;
import shangze.hyui.qwe.R;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

    /**
     * Runs before every test, so each starts from the same setup with grantAll already applied.
     */
    @Before
    public void setUp() {
        TestUtil.setUp();
        TestUtil.grantAll();
    }

    private static void clickItem(RecyclerView rv, int pos) {
        // The activity is not made visible, so the list is measured and laid out by hand at
        // 1000x2000. Without this, no rows are bound and findViewHolderForAdapterPosition returns
        // null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Lets work posted by the click run, such as showing a dialog, before the caller checks
        // the result.
        TestUtil.idle();
    }

    @Test
    public void eachTabListsItsSizes() {
        SelSizeActivity ac = Robolectric.buildActivity(SelSizeActivity.class).setup().get();
        IdPhotoAdapter adapter = (IdPhotoAdapter) ac.mDataBinding.rvIdPhoto.getAdapter();
        // The expected first name on each of the three tabs; selecting a tab must replace the
        // adapter's items with that tab's list.
        String[] first = {"一寸", "教师资格证", "国家公务员考试"};
        for (int tab = 0; tab < 3; tab++) {
            ac.mDataBinding.tabLayout.getTabAt(tab).select();
            assertEquals(first[tab], adapter.getItem(0).name);
            assertTrue(adapter.getItemCount() >= 4);
            // Every listed size must have a positive pixel width.
            for (int i = 0; i < adapter.getItemCount(); i++) assertTrue(adapter.getItem(i).widthPx > 0);
        }
    }

    @Test
    public void chosenSizeAndPictureGiveSavedFileOfThatSize() throws Exception {
        SelSizeActivity ac = Robolectric.buildActivity(SelSizeActivity.class).setup().get();
        ac.mDataBinding.tabLayout.getTabAt(1).select();
        clickItem(ac.mDataBinding.rvIdPhoto, 1); // ID card, 358 x 441 px
        // Clicking the row stores its bean in the static holder before any dialog is used.
        assertEquals(358, IdPhotoHolder.selectedPhoto.widthPx);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShootDialog);
        dialog.findViewById(R.id.tvAlbum).performClick();
        TestUtil.idle();
        Intent picker = shadowOf(ac).getNextStartedActivity();
        assertEquals(PicVideoSelActivity.class.getName(), picker.getComponent().getClassName());
        // The picker must be opened with sType 16.
        assertEquals(16, PicVideoSelActivity.sType);

        // What the picker does with the chosen picture (type 16)
        // A wide shot, red above white: decoded under the chosen size, the edge would be blown up and blurred
        Bitmap shot = Bitmap.createBitmap(1600, 450, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        Canvas canvas = new Canvas(shot);
        // The canvas is clipped to rows 225 to 449 before drawColor, so only the lower half turns
        // white and the red-white edge sits at y 225.
        canvas.clipRect(0, 225, 1600, 450);
        canvas.drawColor(Color.WHITE);
        File pic = new File(ac.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // editUrl is static and read when the editor is created, so it must be set before
        // buildActivity.
        EditActivity.editUrl = pic.getPath();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The image is not set at once, so the test waits for its drawable before choosing
        // clothes.
        TestUtil.waitFor(() -> edit.mDataBinding.ivImage.getDrawable() != null);
        // Picks the first clothes item, so the saved picture carries it.
        clickItem(edit.mDataBinding.rvClothes, 0);
        edit.mDataBinding.ivSave.performClick();
        // Saved works are written to work/copy under the app's external files path, and exactly
        // one file is expected there.
        File dir = new File(PathUtils.getExternalAppFilesPath() + "/work/copy");
        TestUtil.waitFor(edit::isFinishing);
        // Saving also shows a custom toast whose message view holds this text.
        assertTrue(ShadowToast.showedCustomToast("已保存到系统相册", android.R.id.message));
        File[] works = dir.listFiles();
        assertEquals(1, works.length);
        Bitmap saved = BitmapFactory.decodeFile(works[0].getPath());
        // The output is exactly 358 by 441, the chosen size in pixels, whatever the 1600 by 450
        // shape of the source.
        assertEquals(358, saved.getWidth());
        assertEquals(441, saved.getHeight());
        // The photo at the top, the clothes (a dark shape) over the bottom
        assertTrue(Color.red(saved.getPixel(179, 20)) > 200);
        assertTrue(Color.red(saved.getPixel(179, 430)) < 80);
        // Counts mid-tone pixels down the centre column x 179 from row 120 to 299. Pure red has
        // luma 255*299/1000 = 76 and white has 255, both outside 110..220, so only pixels blended
        // across a soft edge are counted.
        int blurred = 0;
        for (int y = 120; y < 300; y++) {
            int p = saved.getPixel(179, y), luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            if (luma > 110 && luma < 220) blurred++;
        }
        // Fewer than three such pixels passes; a wider soft edge fails and reports its width in
        // the message.
        assertTrue("edge " + blurred + " px wide", blurred < 3);
    }

    @Test
    public void cameraResultReachesPreviewAndEditor() throws Exception {
        // A static flag read when CameraActivity starts; it stays true for the second camera run
        // below.
        CameraActivity.sIsID = true;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // On start, the activity launches the capture intent for a result and gives it an
        // EXTRA_OUTPUT Uri.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A camera app that returns only the small bitmap in "data"
        Bitmap shot = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // Only the 120x160 thumbnail comes back in data, and the next checks expect the preview to
        // hold that same shot.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(IdPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(shot, IdPreviewActivity.sBitmap);
        // The camera screen closes itself once it has handed the bitmap on.
        assertTrue(camera.isFinishing());

        IdPreviewActivity ac = Robolectric.buildActivity(IdPreviewActivity.class).setup().get();
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the work file is written
        // tvStart opens the editor. The work file at editUrl is 120 wide, which shows it was made
        // from the thumbnail.
        ac.mDataBinding.tvStart.performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        assertEquals(120, BitmapFactory.decodeFile(EditActivity.editUrl).getWidth());

        // A camera app that writes the full photo to the output file
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A second camera instance; its output Uri is written directly with a 300x400 JPEG.
        capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = (FileOutputStream) camera.getContentResolver()
                .openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With null data there is no thumbnail, so a height of 400 can only come from the file at
        // the output Uri.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(400, IdPreviewActivity.sBitmap.getHeight());
    }

    @Test
    public void unreadablePhotoShowsErrorAndItsButtonClosesEditor() throws Exception {
        // Set directly because SelSizeActivity is not run, which gives the editor a size as if one
        // had been chosen.
        IdPhotoHolder.selectedPhoto = new IdPhotosBean();
        IdPhotoHolder.selectedPhoto.widthPx = 295;
        IdPhotoHolder.selectedPhoto.heightPx = 413;
        File bad = new File(PathUtils.getInternalAppCachePath(), "bad.jpg");
        // Plain text under a .jpg name, so decoding it as a picture fails.
        FileIOUtils.writeFileFromString(bad, "not a picture");
        EditActivity.editUrl = bad.getPath();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Waits until the editor's failure has shown an ErrorDialog.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.findViewById(R.id.tvConfirm).performClick();
        // The dialog's confirm button finishes the editor itself, not just the dialog.
        assertTrue(edit.isFinishing());
    }
}
