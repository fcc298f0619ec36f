/*
 * Robolectric tests that open each picture tool on a generated solid-colour picture, act on it
 * through its views, save, and decode the one file written to the image works folder to check its
 * size and pixel colours. pickColor and click drive the UI, stroke feeds synthetic touches,
 * savedWork waits for the screen to finish and reads the result, and assertNear compares colours
 * with a tolerance. Each tool reads its input from a static path field, which is set before the
 * activity is built.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.stark.jigsaw.pinct.BasePinChangTuActivity;

import flc.ast.activity.PicBgActivity;
import flc.ast.activity.PicGraffitiActivity;
import flc.ast.activity.PicSubPinctActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stark.common.basic.utils.WorkPathUtil;

/**
 * Graffiti, background colour and stitching: what the saved pictures hold.
 */
@RunWith(RobolectricTestRunner.class)
public class PicDrawStitchTest {
    /**
     * The Application from setUp, used for the files directory and to start the stitch screen.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestUtil.setUp();
        // the works folders live on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void graffitiSavesPenStrokeAndEraserClearsIt() throws Exception {
        // A 200x260 green source. The saved picture is as wide as flContainer, so it also holds
        // the strips beside the picture.
        PicGraffitiActivity.sPicPath = TestUtil.writePicture(new File(app.getFilesDir(), "g.png"), 200, 260,
                Color.GREEN).getPath();
        // visible() gives the drawing view a real size, and the stroke coordinates are taken from
        // it.
        PicGraffitiActivity ac = Robolectric.buildActivity(PicGraffitiActivity.class).setup().visible().get();
        TestUtil.waitFor(() -> ac.mDataBinding.ivImage.getDrawable() != null);
        pickColor(ac.mDataBinding.rvColor, 3); // #FF4D4E
        View dv = ac.mDataBinding.drawingView;
        int w = dv.getWidth(), y = dv.getHeight() / 2;
        // A pen stroke across nearly the full width at mid height.
        stroke(dv, 10, w - 10, y);
        click(ac.mDataBinding.ivEraser);
        // The eraser then runs over the right half only, from w/2. The left quarter keeps the pen
        // colour, and the right three quarters show the green source again.
        stroke(dv, w / 2f, w - 10, y);
        click(ac.mDataBinding.ivSave);
        Bitmap saved = savedWork(ac);
        assertEquals(ac.mDataBinding.flContainer.getWidth(), saved.getWidth());
        assertNear(Color.parseColor("#FF4D4E"), saved.getPixel(w / 4, y));
        assertNear(Color.GREEN, saved.getPixel(w * 3 / 4, y));
        // 40 px below the stroke is untouched, so the pen line is thinner than that.
        assertNear(Color.GREEN, saved.getPixel(w / 4, y + 40));
        // the strips beside the narrower picture are saved as the screen's white
        assertNear(Color.WHITE, saved.getPixel(2, 2));
    }

    @Test
    public void translucentBackgroundColourSurroundsPicture() throws Exception {
        PicBgActivity.sPicPath = TestUtil.writePicture(new File(app.getFilesDir(), "b.png"), 80, 20,
                Color.BLUE).getPath();
        PicBgActivity ac = Robolectric.buildActivity(PicBgActivity.class).setup().visible().get();
        TestUtil.waitFor(() -> ac.mDataBinding.ivImage.getDrawable() != null);
        pickColor(ac.mDataBinding.rvColor, 4); // #D979FF
        // Alpha at 40 blends as 0.4*217 + 0.6*255 = 239.8, about 240 red, and 0.4*121 + 0.6*255 =
        // 201.4, about 201 green; blue stays 255.
        ac.mDataBinding.sbAlpha.setProgress(40);
        click(ac.mDataBinding.ivSave);
        Bitmap saved = savedWork(ac);
        // 40% of #D979FF over the screen's white
        assertNear(Color.rgb(240, 201, 255), saved.getPixel(2, 2));
        // The centre of the saved picture is still the blue source, so the colour fills only
        // around it.
        assertNear(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void stitchJoinsVerticallyThenHorizontallyAndSaves() throws Exception {
        File dir = app.getFilesDir();
        // A 60x40 red picture and a 60x20 blue one, in that order.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                TestUtil.writePicture(new File(dir, "a.png"), 60, 40, Color.RED).getPath(),
                TestUtil.writePicture(new File(dir, "b.png"), 60, 20, Color.BLUE).getPath()));
        // The library's helper builds the start intent with the two paths and true. The test then
        // takes that intent from the application and builds the activity with it.
        BasePinChangTuActivity.start(app, PicSubPinctActivity.class, paths, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PicSubPinctActivity ac = Robolectric.buildActivity(PicSubPinctActivity.class, intent).setup().visible().get();
        // mRetBmp is filled only once the join is done, so the test waits for it.
        TestUtil.waitFor(() -> joined(ac) != null);
        Bitmap v = joined(ac);
        assertEquals(60, v.getWidth());
        // Vertical join: width 60 and height 40 + 20 = 60, with red rows 0..39 and blue from row
        // 40, checked at y 35 and y 45.
        assertEquals(60, v.getHeight());
        assertNear(Color.RED, v.getPixel(30, 35));
        assertNear(Color.BLUE, v.getPixel(30, 45));

        // fbtn switches to the horizontal join.
        click(ac.mDataBinding.fbtn);
        // in a horizontal join the second picture takes the first one's height: 60x20 becomes 120x40
        TestUtil.waitFor(() -> joined(ac) != v);
        // 60 + 120 = 180 wide and 40 high, read from the view's source size.
        assertEquals(180, ac.mDataBinding.scaleImageView.getSWidth());
        assertEquals(40, ac.mDataBinding.scaleImageView.getSHeight());
        click(ac.mDataBinding.ivSave);
        Bitmap saved = savedWork(ac);
        assertEquals(180, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // x 50 lies in the red first picture; x 70 and x 170 lie in the scaled blue second one,
        // which spans columns 60..179.
        assertNear(Color.RED, saved.getPixel(50, 20));
        assertNear(Color.BLUE, saved.getPixel(70, 20));
        assertNear(Color.BLUE, saved.getPixel(170, 5));
    }

    private static Bitmap joined(PicSubPinctActivity ac) {
        // Reads the private field mRetBmp by reflection; it is null until a join has finished.
        return ReflectionHelpers.getField(ac, "mRetBmp");
    }

    private static void pickColor(RecyclerView rv, int pos) {
        // Rows may not be bound right after start, so the helper waits for the holder before
        // clicking it.
        TestUtil.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Clicks after a pause long enough not to count as a repeated click. */
    private static void click(View v) {
        // idleFor also runs the main-looper tasks that fall due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** A horizontal finger stroke from x0 to x1 at height y. */
    private static void stroke(View v, float x0, float x1, float y) {
        // Down at x0, then ten moves each 1 ms apart that end at x1, then up at t+11. For 10 to
        // 190, each move advances 18 px.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Waits for the screen to save and close, and reads the one picture in the works folder. */
    private static Bitmap savedWork(Activity ac) {
        // The img works directory. Exactly one file is expected, so any other file there fails the
        // count.
        File dir = new File(WorkPathUtil.getWorkDir("img"));
        TestUtil.waitFor(ac::isFinishing);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    private static void assertNear(int expected, int actual) {
        // The sum of the absolute R, G and B differences, with alpha ignored. For example,
        // (240,201,255) against (239,202,255) gives 1+1+0 = 2, well under the limit of 60.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // The message masks off alpha and prints both colours as six hex digits.
        assertTrue(String.format("expected #%06X, got #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), d < 60);
    }
}
