/*
 * Drives five picture tools under Robolectric against one flat-coloured source picture and checks
 * the pixels they save. Each test points a tool's static sPicPath at the picture and opens the
 * screen with open, which waits until the picture is shown. The test then acts through views and
 * touches and calls save, which taps save, waits for the screen to finish and returns every file
 * in the works folder. The picture is shown at 100x75, so every expected coordinate and size below
 * is in that scale.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import flc.ast.activity.PicCropActivity;
import flc.ast.activity.PicCutActivity;
import flc.ast.activity.PicFilterActivity;
import flc.ast.activity.PicTextActivity;
import flc.ast.activity.PicToneActivity;
import flc.ast.databinding.ActivityPicCropBinding;
import flc.ast.databinding.ActivityPicCutBinding;
import flc.ast.databinding.ActivityPicTextBinding;
import flc.ast.databinding.ActivityPicToneBinding;
import shangze.hyui.qwe.R;
import stark.common.basic.utils.WorkPathUtil;

@RunWith(RobolectricTestRunner.class)
public class PicToolsTest {

    private String mPic;

    @Before
    public void setUp() throws Exception {
        TestUtil.setUp();
        // Emptying the works folder first lets save return exactly the files this test wrote; the
        // grid test counts them.
        FileUtils.deleteAllInDir(WorkPathUtil.getWorkDir("img"));
        // Decoded at most half the 320x470 screen: 400x300 comes in as 100x75.
        mPic = TestUtil.writePicture(new File(PathUtils.getInternalAppCachePath(), "in.png"), 400, 300,
                0xFF996633).getPath();
    }

    /** Opens the tool and waits until its picture (view id) is shown. */
    private static <A extends BaseAc<?>> A open(Class<A> cls, int id) {
        A a = Robolectric.buildActivity(cls).setup().get();
        // The picture is not on screen straight after setup, so the wait pumps the main looper
        // until the view holds a drawable; the extra idle then runs whatever the showing posted.
        TestUtil.waitFor(() -> shown(a.findViewById(id)) != null);
        TestUtil.idle();
        return a;
    }

    private static <A extends BaseAc<?>> A open(Class<A> cls) {
        return open(cls, R.id.ivImage);
    }

    private static Bitmap shown(View v) {
        // Returns null while the view has no drawable; otherwise the drawable is cast to
        // BitmapDrawable. The filter test compares these bitmaps by identity, so a tool must set a
        // new bitmap for a change to be seen.
        return ((ImageView) v).getDrawable() == null ? null : ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /** Saves and returns the works written, oldest first. */
    private static File[] save(Activity a) {
        a.findViewById(R.id.ivSave).performClick();
        // Saving finishes the screen, so isFinishing marks the point where the files are written.
        // The order of listFiles is not defined; the sort puts the files in name order, and the
        // grid test reads the last entries as the latest cut.
        TestUtil.waitFor(a::isFinishing);
        File[] files = new File(WorkPathUtil.getWorkDir("img")).listFiles();
        Arrays.sort(files);
        assertTrue(ShadowToast.showedCustomToast("已保存到系统相册", android.R.id.message));
        return files;
    }

    /** One finger from (x, y) to (toX, toY). */
    private static void touch(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, and the single MOVE jumps straight to the target,
        // so the view sees the whole distance in one step.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    private static Bitmap read(File f) {
        return BitmapFactory.decodeFile(f.getPath());
    }

    private static void near(int expected, int actual) {
        // Allows 6 per channel either way: an expected 0xB2 (178) passes for 172 to 184.
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) <= 6);
    }

    @Test
    public void filtersChangeThePixelsEachItsOwnWay() {
        PicFilterActivity.sPicPath = mPic;
        PicFilterActivity a = open(PicFilterActivity.class);
        View iv = a.findViewById(R.id.ivImage);
        Bitmap original = shown(iv);
        RecyclerView rv = a.findViewById(R.id.rvFilter);
        // Nine items: position 0 leaves the picture as it is, and positions 1 to 8 each apply a
        // filter.
        assertEquals(9, rv.getAdapter().getItemCount());
        Set<Integer> colours = new HashSet<>();
        // (50, 30) lies inside the 100x75 picture. Nine distinct samples in the set mean the
        // original and all eight filters each give a different colour there.
        colours.add(original.getPixel(50, 30));
        for (int i = 1; i <= 8; i++) {
            Bitmap before = shown(iv);
            // Scrolling and idling first makes the item's view holder exist; otherwise the lookup
            // can return null.
            rv.scrollToPosition(i);
            TestUtil.idle();
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            // The wait ends once the shown bitmap is no longer the object captured before the tap.
            TestUtil.waitFor(() -> shown(iv) != before);
            colours.add(shown(iv).getPixel(50, 30));
        }
        assertEquals(9, colours.size());
        // the last filter (high contrast) is saved: 0x99,0x66,0x33 -> 0xB2,0x4C,0x00
        int c = read(save(a)[0]).getPixel(50, 30);
        near(0xB2, Color.red(c));
        near(0x4C, Color.green(c));
        near(0, Color.blue(c));
    }

    @Test
    public void toneFollowsTheBar() {
        PicToneActivity.sPicPath = mPic;
        PicToneActivity a = open(PicToneActivity.class, R.id.ivPic);
        ActivityPicToneBinding b = a.mDataBinding;
        assertTrue(b.tvBrightness.isSelected());
        b.tvSaturation.performClick();
        assertEquals(View.GONE, b.sbBrightness.getVisibility());
        assertEquals(View.VISIBLE, b.sbSaturation.getVisibility());
        b.tvBrightness.performClick();
        // Progress 127 is the unchanged middle, so 167 adds 40 to each channel: 153 becomes 193,
        // 102 becomes 142 and 51 becomes 91.
        b.sbBrightness.setProgress(127 + 40);
        Bitmap out = read(save(a)[0]);
        int c = out.getPixel(50, 30);
        near(0x99 + 40, Color.red(c));
        near(0x66 + 40, Color.green(c));
        near(0x33 + 40, Color.blue(c));
    }

    @Test
    public void cropSavesTheBoxInBitmapPixels() throws Exception {
        // red picture with a blue right half
        Bitmap pic = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.RED);
        // Scaled to 100x75, the blue half starts at x = 50, exactly where the cropped box ends.
        new Canvas(pic).drawRect(200, 0, 400, 300, paint(Color.BLUE));
        pic.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(mPic));
        PicCropActivity.sPicPath = mPic;
        PicCropActivity a = open(PicCropActivity.class);
        ActivityPicCropBinding b = a.mDataBinding;
        // the first box covers the whole picture as drawn
        RectF r = b.ivImage.getBitmapRect();
        assertEquals(r, b.cropView.getCropRect());
        // The picture is wider than it is tall, so a 1:1 box is limited by the height: it is
        // square and as tall as the drawn picture.
        b.rvRatio.findViewHolderForAdapterPosition(1).itemView.performClick(); // 1:1
        RectF box = b.cropView.getCropRect();
        assertEquals(box.height(), box.width(), 0.01f);
        assertEquals(r.height(), box.height(), 0.01f);
        TestUtil.idle();
        b.rvRatio.findViewHolderForAdapterPosition(0).itemView.performClick(); // free
        // drag the right-bottom corner to the middle: the box is the left-top quarter
        touch(b.cropView, r.right, r.bottom, r.centerX(), r.centerY());
        Bitmap out = read(save(a)[0]);
        assertEquals(50, out.getWidth(), 1);
        assertEquals(37, out.getHeight(), 1);
        // Sampled 3 pixels inside the box's corner, next to x = 50. Red and not blue there means
        // the saved box stops short of the blue half.
        int c = out.getPixel(out.getWidth() - 3, out.getHeight() - 3);
        near(255, Color.red(c));
        near(0, Color.blue(c));
    }

    @Test
    public void gridCutSavesEachCell() {
        PicCutActivity.sPicPath = mPic;
        PicCutActivity a = open(PicCutActivity.class);
        // The default grid is 2x2, giving four cells of 50x37.
        File[] four = save(a);
        assertEquals(4, four.length);
        assertEquals(50, read(four[3]).getWidth(), 1);
        assertEquals(37, read(four[3]).getHeight(), 1);

        // Reopened on the same static sPicPath, the earlier four files stay. The nine-grid save
        // brings the count to 4 + 9 = 13, and the last file by name is a cell of 100/3 = 33 by
        // 75/3 = 25.
        a = open(PicCutActivity.class);
        ActivityPicCutBinding b = a.mDataBinding;
        b.ivNine.performClick();
        File[] all = save(a);
        assertEquals(13, all.length);
        assertEquals(33, read(all[12]).getWidth(), 1);
        assertEquals(25, read(all[12]).getHeight(), 1);
    }

    @Test
    public void textIsSavedWhereItWasShown() throws Exception {
        // The picture is white, so only the text's strokes fall below red 100 in the output.
        PicTextActivity.sPicPath = TestUtil.writePicture(new File(mPic), 400, 300, Color.WHITE).getPath();
        PicTextActivity a = open(PicTextActivity.class);
        ActivityPicTextBinding b = a.mDataBinding;
        // With the text field empty, this tap only shows the prompt toast.
        b.ivRight.performClick();
        assertTrue(ShadowToast.showedCustomToast("请输入文字", android.R.id.message));
        b.etText.setText("WW");
        b.ivRight.performClick();
        // drag the text from the middle to a quarter of the picture's width
        RectF r = b.ivImage.getBitmapRect();
        // The text starts at the drawn picture's centre and moves sideways to a quarter of its
        // width: in bitmap pixels that is x = 100/4 = 25 and y = 75/2 = 37.5.
        float x = r.centerX(), y = r.centerY(), to = r.left + r.width() / 4;
        touch(b.stickerView, x, y, to, y);
        Bitmap out = read(save(a)[0]);
        // dark pixels gather around (25, 37) of the 100x75 picture, nowhere else
        int dark = 0;
        float sumX = 0, sumY = 0;
        for (int i = 0; i < out.getWidth(); i++) {
            for (int j = 0; j < out.getHeight(); j++) {
                if (Color.red(out.getPixel(i, j)) < 100) {
                    dark++;
                    sumX += i;
                    sumY += j;
                }
            }
        }
        assertTrue(dark > 5);
        assertEquals(25, sumX / dark, 3);
        assertEquals(37, sumY / dark, 3);
    }
}
