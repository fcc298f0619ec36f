/*
 * Burns the on-screen text sticker into the video in two RxUtil stages. First, doBackground
 * renders the sticker view to a PNG. Then accept overlays that PNG onto the current video with
 * EpEditor. The current video is the last edit result if one exists, otherwise the source path.
 * stickerPath is written in doBackground and read in accept, so accept depends on doBackground
 * having run first.
 */
package flc.ast.activity;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;

import com.blankj.utilcode.util.ImageUtils;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class TextStickerCallback implements RxUtil.Callback<Boolean> {
    /**
     * 持有外部类的引用
     */
    public final VideoTextMusicActivity activity;
    /**
     * Generated PNG path for this run; null until doBackground has run.
     */
    public String stickerPath;

    public TextStickerCallback(VideoTextMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doBackground(ObservableEmitter emitter) {
        stickerPath = FileUtil.generateFilePath("/text_sticker", ".png");

        emitter.onNext(ImageUtils.save(ImageUtils.view2Bitmap(activity.mDataBinding.textStickerView),
                stickerPath, Bitmap.CompressFormat.PNG));
    }

    @Override
    public void accept(Boolean result) {
        // When saving the PNG failed, no edit is started here.
        if (result) {
            // The overlay starts at the top-left corner and spans the source video's width and
            // height, as recorded when the player first prepared.
            EpDraw epDraw = new EpDraw(stickerPath, 0, 0, activity.mVideoOriWidth, activity.mVideoOriHeight, false);
            epDraw.setRotate(0);
            String outputPath = WorkPathUtil.generateVideoFilePath("");
            String videoPath;
            if (TextUtils.isEmpty(activity.resultPath)) {
                videoPath = VideoTextMusicActivity.sVideoPath;
            } else {
                videoPath = activity.resultPath;
            }
            EpVideo epVideo = new EpVideo(videoPath);
            epVideo.addDraw(epDraw);
            EpEditor.exec(epVideo, new EpEditor.OutputOption(outputPath),
                    new TextDrawListener(this, outputPath));
        }
    }
}
