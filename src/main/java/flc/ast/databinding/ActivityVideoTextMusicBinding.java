/*
 * Holds the text-and-music screen's views: a TextStickerView above the video, a text panel
 * (llText) with its EditText and colour list, a music list, tabs, and the toolbar buttons.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.stark.imgedit.view.TextStickerView;

/**
 * Views of activity_video_text_music.
 */
public class ActivityVideoTextMusicBinding extends ViewDataBinding {
    public VideoView videoView;
    public TextStickerView textStickerView;
    public TabLayout tabLayout;
    public LinearLayout llText;
    public EditText etText;
    public ImageView ivRight, ivDo, ivUnDo, ivSave, ivBack;
    public RecyclerView rvColor, rvMusic;

    public ActivityVideoTextMusicBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // Six views share the listener. etText, both RecyclerViews and the tabs are not included.
        setOnClick(l, ivBack, ivSave, ivRight, videoView, ivUnDo, ivDo);
    }
}
