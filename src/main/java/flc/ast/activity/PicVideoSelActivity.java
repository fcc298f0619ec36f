/*
 * Lets the user pick images or videos from the device and hands the pick to one editing screen.
 * Callers set the static isPic and sType before starting it. initData loads all media of that kind
 * into the shared SelectedMediaHolder.allMedia in the background. initAfterLoadData then sets the
 * PicSelectConfig limits and builds a three-column grid plus a horizontal strip over
 * SelectedMediaHolder.selectedMedia. Grid taps, strip removals, preview changes and onResume all
 * end in refreshAllPosition, which redraws the grid and the counter. The start button uses sType
 * to pick a destination, which gets the path through its own static field; onDestroy resets the
 * shared config and empties both lists.
 */
package flc.ast.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.jigsaw.pinct.BasePinChangTuActivity;
import com.stark.picselect.activity.MaterialPreviewActivity;
import com.stark.picselect.adapter.PictureBottomPreviewItemAdapter;
import com.stark.picselect.adapter.PictureSelectItemAdapter;
import com.stark.picselect.entity.SelectMediaEntity;
import com.stark.picselect.utils.GridSpacingItemDecoration;
import com.stark.picselect.utils.HorizontalItemDecoration;

import config.PicSelectConfig;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicVideoSelBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import media.MediaLoader;
import media.SelectedMediaHolder;

import com.blankj.utilcode.util.SizeUtils;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.RxUtil;

public class PicVideoSelActivity extends BaseAc<ActivityPicVideoSelBinding> implements MaterialPreviewActivity.OnChoiceChangeListener {

    private PictureBottomPreviewItemAdapter mBottomPreviewItemAdapter;
    private PictureSelectItemAdapter pictureSelectItemAdapter;

    /**
     * Read by initView, initData and the counter text: it picks the title, loader type 1 for
     * images or 2 for videos, and whether the counter says images or videos.
     */
    public static boolean isPic;
    /**
     * Picks the selection limits in initAfterLoadData and the destination screen in
     * onClickCallback. Only values 0 to 16 have a destination.
     */
    public static int sType;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_video_sel;
    }

    @Override
    public void initView() {
        mDataBinding.tvTitle.setText(getString(isPic ? R.string.local_album : R.string.local_video));
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivStartEdit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The loading dialog stays up until accept runs after the media list has been filled.
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // The old list object is emptied before the field is pointed at the freshly loaded
                // list.
                SelectedMediaHolder.allMedia.clear();
                SelectedMediaHolder.allMedia = MediaLoader.loadMedia(mContext, isPic ? 1 : 2);
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
                initAfterLoadData();
            }
        });
    }

    private void initAfterLoadData() {
        PicSelectConfig config = PicSelectConfig.getInstance();
        // Type 2 sends every path to the multi-image screen, so it needs 2 to 20 items. Every
        // other type allows at most one, and minCount keeps its current value, which onDestroy
        // resets to 1.
        if (sType != 2) {
            config.maxCount = 1;
        } else {
            config.maxCount = 20;
            config.minCount = 2;
        }

        pictureSelectItemAdapter = new PictureSelectItemAdapter(this, SelectedMediaHolder.allMedia);
        pictureSelectItemAdapter.selectListener = (v) -> refreshAllPosition();
        // A grid preview opens MaterialPreviewActivity with selectType 0, starting at the tapped
        // index.
        pictureSelectItemAdapter.previewListener = (index, item) -> goPreview(0, index);
        mDataBinding.rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        mDataBinding.rvContent.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(12), true));
        mDataBinding.rvContent.setAdapter(pictureSelectItemAdapter);

        // The selection is emptied before the strip binds to it, so both start empty, matching the
        // hard-coded "0/" in the counter below.
        SelectedMediaHolder.selectedMedia.clear();
        initBottomAdapter();
        // For example, sType 2 with images shows "最多可选择 0/20 张图片".
        mDataBinding.tvSelCount.setText(new StringBuilder("最多可选择 ").append("0/").append(PicSelectConfig.getInstance().maxCount).append(isPic ? " 张图片" : "个视频").toString());
    }

    private void initBottomAdapter() {
        mBottomPreviewItemAdapter = new PictureBottomPreviewItemAdapter(this, SelectedMediaHolder.selectedMedia);
        mBottomPreviewItemAdapter.removeListener = (index, item) -> refreshAllPosition();
        mDataBinding.rvBottom.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mDataBinding.rvBottom.addItemDecoration(new HorizontalItemDecoration(SizeUtils.dp2px(12)));
        mDataBinding.rvBottom.setAdapter(mBottomPreviewItemAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning from the preview screen also lands here. Before loading finishes, both
        // adapters are still null, so this does nothing.
        refreshAllPosition();
    }


    /**
     * preview
     */
    public void goPreview(int selectType, int startIndex) {
        // The listener is static, so the preview screen can call onChoiceChange on this instance
        // while it is open.
        MaterialPreviewActivity.choiceMaterialListener = this;
        MaterialPreviewActivity.start(this, selectType, startIndex);
    }


    @Override
    public void onChoiceChange() {
        refreshAllPosition();
    }

    /**
     * 刷新全部
     */
    public void refreshAllPosition() {
        // The grid adapter is null until initAfterLoadData has run.
        if (pictureSelectItemAdapter != null) {
            pictureSelectItemAdapter.notifyDataSetChanged();
        }
        setStatus();
    }

    private void setStatus() {
        // A null strip adapter means loading is not done; the counter and strip are left alone.
        if (mBottomPreviewItemAdapter == null) {
            return;
        }

        // For example, 3 picked with a limit of 20 shows "最多可选择 3/20 张图片".
        mDataBinding.tvSelCount.setText(new StringBuilder("最多可选择 ").append(SelectedMediaHolder.selectedMedia.size()).append("/").append(PicSelectConfig.getInstance().maxCount).append(isPic ? " 张图片" : "个视频").toString());
        // Re-points the strip at whatever list the holder field refers to now, in case the field
        // was given a different list.
        mBottomPreviewItemAdapter.mediaList = SelectedMediaHolder.selectedMedia;
        mBottomPreviewItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivStartEdit) {
            List<SelectMediaEntity> selectedMedia = SelectedMediaHolder.selectedMedia;
            // With minCount 1, pressing start with nothing picked only shows a toast and stays on
            // this screen.
            if (selectedMedia.size() < PicSelectConfig.getInstance().minCount) {
                ToastUtils.showShort(getString(R.string.select_count_small_mincount, PicSelectConfig.getInstance().minCount));
            } else {
                // The single-item cases read get(0), relying on the minCount check above to
                // require at least one item.
                switch (sType) {
                    case 0:
                        PicFilterActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicFilterActivity.class);
                        break;
                    case 1:
                        PicToneActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicToneActivity.class);
                        break;
                    case 2:
                        // Case 2 passes every selected path, in selection order.
                        ArrayList<String> list = new ArrayList<>();
                        for (SelectMediaEntity entity : selectedMedia) {
                            list.add(entity.getPath());
                        }
                        BasePinChangTuActivity.start(mContext, PicSubPinctActivity.class, list, true);
                        break;
                    case 3:
                        PicCutActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicCutActivity.class);
                        break;
                    case 4:
                        PicCropActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicCropActivity.class);
                        break;
                    case 5:
                        PicTextActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicTextActivity.class);
                        break;
                    case 6:
                        PicGraffitiActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicGraffitiActivity.class);
                        break;
                    case 7:
                        PicBgActivity.sPicPath = selectedMedia.get(0).getPath();
                        startActivity(PicBgActivity.class);
                        break;
                    case 8:
                        VideoRotateCropActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoRotateCropActivity.class);
                        break;
                    case 9:
                        VideoTextMusicActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoTextMusicActivity.class);
                        break;
                    case 10:
                        VideoFilterActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoFilterActivity.class);
                        break;
                    case 11:
                        VideoFmtActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoFmtActivity.class);
                        break;
                    case 12:
                        VideoInvertedActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoInvertedActivity.class);
                        break;
                    case 13:
                        VideoSpeedActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoSpeedActivity.class);
                        break;
                    case 14:
                        VideoCompressActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoCompressActivity.class);
                        break;
                    case 15:
                        VideoGifActivity.sVideoPath = selectedMedia.get(0).getPath();
                        startActivity(VideoGifActivity.class);
                        break;
                    case 16:
                        EditActivity.editUrl = selectedMedia.get(0).getPath();
                        startActivity(EditActivity.class);
                        break;
                }
                // Closes the picker after any accepted start; onDestroy then clears the shared
                // state.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reset restores mediaType 3, maxCount 9, minCount 1 and drops the listener.
        PicSelectConfig config = PicSelectConfig.getInstance();
        config.mediaType = 3;
        config.maxCount = 9;
        config.minCount = 1;
        config.listener = null;
        // Both holder lists are static, so they are emptied here to avoid carrying items into the
        // next picker.
        SelectedMediaHolder.selectedMedia.clear();
        SelectedMediaHolder.allMedia.clear();
    }
}
