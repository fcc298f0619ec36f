/*
 * Robolectric test of the home screen. launch finds and starts the launcher activity; the test
 * then clicks every Button in the view tree and checks which activity each click starts and which
 * static flags it sets. Buttons are collected depth-first through the decor view, so each expected
 * index follows the layout's nesting, not its visual order.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import flc.ast.activity.CreationRecordActivity;
import flc.ast.activity.PicVideoSelActivity;
import flc.ast.activity.SelSizeActivity;

/**
 * The app's start: the launcher of the manifest, as Android starts it (README: mvn test -Dtest=HomeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Starts the manifest's MAIN/LAUNCHER activity and saves a picture of its screen to target/launcher.png.
     */
    public static Activity launch() throws Exception {
        // The returned Application supplies the package name used to find the launcher entry.
        Application app = TestUtil.setUp();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The manifest must declare a MAIN/LAUNCHER activity in this package for this lookup to
        // return one.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        // The class is loaded by the name the manifest gives, so the test follows whatever
        // activity is declared. setup and visible give it a laid-out window.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main)
                .setup().visible().get();
        TestUtil.idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only after visible and idle have run, and the bitmap's
        // dimensions depend on it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        Activity home = launch();
        TestUtil.grantAll();
        List<Button> buttons = new ArrayList<>();
        collect(home.getWindow().getDecorView(), buttons);
        // Twenty buttons: sixteen tool entries, one size entry and three record entries, checked
        // by index below.
        assertEquals(20, buttons.size());
        // The expected sType per button in tree order. The button at index 11 expects 15, so the
        // type numbers stop following layout order after index 10.
        int[] types = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 11, 12, 13, 14};
        for (int i = 0; i < types.length; i++) {
            buttons.get(i).performClick();
            assertEquals(PicVideoSelActivity.class.getName(), next(home));
            assertEquals(types[i], PicVideoSelActivity.sType);
            // Only the first eight entries set the picture flag.
            assertEquals(i < 8, PicVideoSelActivity.isPic);
        }
        buttons.get(16).performClick();
        assertEquals(SelSizeActivity.class.getName(), next(home));
        // The expected sIsPic and isID values for the buttons at indexes 17, 18 and 19.
        boolean[][] records = {{true, false}, {false, false}, {true, true}};
        for (int i = 0; i < records.length; i++) {
            buttons.get(17 + i).performClick();
            assertEquals(CreationRecordActivity.class.getName(), next(home));
            assertEquals(records[i][0], CreationRecordActivity.sIsPic);
            assertEquals(records[i][1], CreationRecordActivity.isID);
        }
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each check consumes exactly the
        // start caused by its own click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void collect(View view, List<Button> out) {
        // Adds every Button, subclasses included, then recurses into the children in index order.
        if (view instanceof Button) out.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
