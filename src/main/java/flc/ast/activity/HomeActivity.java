/*
 * Builds its screen in code rather than from a layout: a scroll view holding a vertical list of
 * section titles and buttons. Each tool button asks for the media permission and, once it is
 * granted, sets PicVideoSelActivity's static isPic and sType before starting it. The other buttons
 * open SelSizeActivity, or CreationRecordActivity with its static flags set. As the launcher, it
 * also initialises Utils and forwards permission results to StkPermissionHelper, which BaseAc does
 * for the other screens.
 */
package flc.ast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.StkPermissionHelper;

/**
 * The launcher: one entry for each picture and video tool (through the picker), the ID photo and the records
 * of saved works.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The tool types of PicVideoSelActivity in the order of R.array.sel_edit_pic and R.array.sel_edit_video.
     */
    private static final int[] PIC_TYPES = {0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Entry i of the string array opens type VIDEO_TYPES[i]: the fourth video entry opens type 15,
     * and 11 to 14 follow. These are the same ids that PreviewActivity.start switches on.
     */
    private static final int[] VIDEO_TYPES = {8, 9, 10, 15, 11, 12, 13, 14};

    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised first, since other code fetches the application through Utils.getApp, as
        // MusicPlayTask does.
        Utils.init(getApplication());
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(mList);
        setContentView(scrollView);

        addTitle(R.string.home_pic_tools);
        addTools(getResources().getStringArray(R.array.sel_edit_pic), PIC_TYPES, true);
        addTitle(R.string.home_video_tools);
        addTools(getResources().getStringArray(R.array.sel_edit_video), VIDEO_TYPES, false);
        addTitle(R.string.home_id_photo);
        addEntry(getString(R.string.home_id_photo), () -> startActivity(new Intent(this, SelSizeActivity.class)));
        addEntry(getString(R.string.home_records_pic), () -> openRecords(true, false));
        addEntry(getString(R.string.home_records_video), () -> openRecords(false, false));
        addEntry(getString(R.string.home_records_id), () -> openRecords(true, true));
    }

    private void addTitle(int textRes) {
        TextView title = new TextView(this);
        title.setText(textRes);
        // The padding is in pixels, not dp.
        title.setPadding(24, 24, 24, 8);
        mList.addView(title);
    }

    private void addTools(String[] names, int[] types, boolean isPic) {
        // The loop runs over types, so each names array needs at least as many entries as its
        // types array, or names[i] throws.
        for (int i = 0; i < types.length; i++) {
            // Copied into a local because the lambda below cannot capture the changing loop index
            // i.
            int type = types[i];
            addEntry(names[i], () -> StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.photo_req_text))
                    .callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            // The statics are set only after the permission is granted, right
                            // before the start, so the picker reads this button's type.
                            PicVideoSelActivity.isPic = isPic;
                            PicVideoSelActivity.sType = type;
                            startActivity(new Intent(HomeActivity.this, PicVideoSelActivity.class));
                        }
                    }).request());
        }
    }

    private void addEntry(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // Each button runs its own action; unlike BaseAc screens, there is no shared click
        // handler.
        button.setOnClickListener(v -> action.run());
        mList.addView(button);
    }

    private void openRecords(boolean isPic, boolean isId) {
        // Both flags are set every time, so an ID list opened earlier does not leave isID on for
        // the picture list.
        CreationRecordActivity.sIsPic = isPic;
        CreationRecordActivity.isID = isId;
        startActivity(new Intent(this, CreationRecordActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StkPermissionHelper.onRequestPermissionsResult(this, requestCode);
    }
}
