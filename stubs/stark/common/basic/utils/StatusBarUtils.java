// Stands in for stark.common.basic's StatusBarUtils: a see-through status bar over the layout.
package stark.common.basic.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Lets the layout run under a transparent status bar. uiFlags are added to the system UI flags,
     * e.g. View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status bar icons.
     */
    public static void setStatusBarTranslate(Activity activity, int uiFlags) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | uiFlags);
    }
}
