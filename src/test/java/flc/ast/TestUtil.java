/*
 * Helpers shared by the screen tests. setUp prepares the Robolectric application for utilcode,
 * while waitFor and idle pump the main looper until background work has posted. writePicture and
 * makeVideo put real media on disk, and run executes ffmpeg or ffprobe as external processes to
 * read results back. prepared, nextVideo and savedAndFinished act on or read a screen's VideoView
 * and its closing.
 */
package flc.ast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shangze.hyui.qwe.R;

/**
 * Shared test helpers: the main-looper wait, and real pictures and videos to work on.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * What the app's start does before any screen: utilcode gets the application.
     */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The works folders live on the external storage, which Robolectric leaves unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utils.init(app);
        return app;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (background work posts its results there), 60 s at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 60 s of wall-clock time. Each pass idles before checking, so a condition
        // that pending posts make true returns without any sleep.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The 20 ms pause gives background threads time to post before the looper is idled
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Writes a JPEG (or PNG for a .png name) of one colour.
     */
    public static File writePicture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Creates missing parent folders first. PNG ignores the quality value of 95, while JPEG is
        // lossy, so JPEG colours come back only close to the one written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    95, out);
        }
        return file;
    }

    /**
     * Makes an H.264/AAC mp4 with ffmpeg: a moving test pattern and a tone.
     */
    public static File makeVideo(File file, double seconds, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // Both lavfi sources are endless, so -t sets the output's length, and -y overwrites an
        // existing file.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=15",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p",
                "-c:v", "libx264", "-c:a", "aac", "-shortest", file.getAbsolutePath());
        return file;
    }

    /**
     * @param args ffprobe arguments before the file, e.g. "-show_entries", "stream=width,height"
     * @return ffprobe's output in its default=noprint_wrappers=1 form
     */
    public static String ffprobe(File file, String... args) throws IOException {
        // Three fixed words go before args and three after. With two args the command is: ffprobe
        // -v error a1 a2 -of default=noprint_wrappers=1 file, which is eight entries.
        String[] cmd = new String[args.length + 6];
        cmd[0] = "ffprobe";
        cmd[1] = "-v";
        cmd[2] = "error";
        System.arraycopy(args, 0, cmd, 3, args.length);
        cmd[args.length + 3] = "-of";
        cmd[args.length + 4] = "default=noprint_wrappers=1";
        cmd[args.length + 5] = file.getAbsolutePath();
        return run(cmd);
    }

    public static String run(String... cmd) throws IOException {
        // Standard error is merged into the output, so a failure message carries the tool's
        // errors. The output is read to its end before waitFor, so a full pipe cannot stall the
        // process.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException(String.join(" ", cmd) + "\n" + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    public static int color(String hex) {
        return Color.parseColor(hex);
    }

    /** Under Robolectric no player is prepared: hands the video view's listener a player of the given size. */
    public static void prepared(VideoView videoView, int width, int height) {
        // The shadow keeps the listener the screen registered. Calling it with a player whose size
        // getters return the given numbers is how the screen sees the video as prepared.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }
        });
    }

    /** Waits until the preview shows another video than previous (the tool's output), and returns it. */
    public static File nextVideo(VideoView videoView, String previous) {
        // The shadow records the last path set on the view. Any path other than previous counts as
        // the tool's output.
        waitFor(() -> !previous.equals(shadowOf(videoView).getVideoPath()));
        return new File(shadowOf(videoView).getVideoPath());
    }

    /** Waits for the screen to close after saving, and checks it said the work was saved. */
    public static void savedAndFinished(Activity activity) {
        waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.save_sys_gallery_tip), android.R.id.message));
    }
}
