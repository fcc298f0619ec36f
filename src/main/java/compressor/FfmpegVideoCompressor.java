/*
 * Implements VideoCompressor by building EpEditor jobs. rotate and crop go through EpVideo and
 * exec, while compress, convertFormat and exportGif build ffmpeg command lines by hand. Every job
 * gets a fresh output path and its own EditorListener, which hands the result back on the main
 * thread through handler and deletes the output when the job fails.
 */
package compressor;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;

import android.os.Handler;
import android.os.Looper;

import callback.CompressCallback;

import java.util.Arrays;
import java.util.List;

import stark.common.basic.media.video.VideoFormat;
import stark.common.basic.utils.WorkPathUtil;

import videoapi.VideoCompressor;

/**
 * The video jobs, run by EpEditor (ffmpeg). Videos are written to the video works folder, GIFs to
 * the picture works folder.
 */
public class FfmpegVideoCompressor implements VideoCompressor {
    /** Where EditorListener calls the callbacks. */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void rotate(String path, int degree, boolean mirror, CompressCallback callback) {
        exec(new EpVideo(path).rotation(degree, mirror), callback);
    }

    /**
     * The size is rounded down to even numbers, which H.264 needs.
     */
    @Override
    public void crop(String path, float width, float height, float x, float y, CompressCallback callback) {
        // The cast binds before the division: a width of 101.7 becomes 101, then 50, then 100.
        exec(new EpVideo(path).crop((int) width / 2 * 2, (int) height / 2 * 2, x, y), callback);
    }

    /**
     * A width or height of -1 or 0 keeps the video's own.
     */
    @Override
    public void compress(String path, int width, int height, int bitrate, CompressCallback callback) {
        String out = WorkPathUtil.generateVideoFilePath(path);
        // Integer halving makes each side even: 721 gives 720, and -1 gives 0 because -1 / 2 is 0
        // in Java; ffmpeg's scale filter reads 0 as the input size. The paths are quoted so that
        // spaces survive the command line.
        EpEditor.execCmd("-y -i \"" + path + "\" -vf scale=" + width / 2 * 2 + ":" + height / 2 * 2 + " -b:v " + bitrate + " \"" + out + "\"",
                0, new EditorListener(this, callback, out, null));
    }

    @Override
    public List<VideoFormat> getFormats() {
        return Arrays.asList(VideoFormat.values());
    }

    @Override
    public void convertFormat(String path, VideoFormat format, CompressCallback callback) {
        String out = WorkPathUtil.generateVideoFilePath(format.getSuffix());
        // The output's extension is the only thing that names the target, so ffmpeg picks the
        // container from it.
        EpEditor.execCmd("-y -i \"" + path + "\" \"" + out + "\"", 0, new EditorListener(this, callback, out, null));
    }

    /**
     * Keeps every frameInterval-th frame, plays speed times as fast, at width x height (-1 keeps
     * the video's size). Every kept frame is written with its own time, in the GIF's centiseconds.
     */
    @Override
    public void exportGif(String path, int width, int height, int frameInterval, float speed, CompressCallback callback) {
        String out = WorkPathUtil.generateFilePath("img", ".gif");
        // With frameInterval 3, frames 0, 3, 6 and so on are kept. A speed of 2 halves every
        // timestamp, so the GIF plays in half the time. Unlike compress, width and height go in
        // without rounding.
        EpEditor.execCmd("-y -i \"" + path + "\" -vf framestep=" + frameInterval + ",setpts=PTS/" + speed + ",scale="
                + width + ":" + height + " -fps_mode passthrough -enc_time_base 1/100 \"" + out + "\"", 0, new EditorListener(this, callback, out, null));
    }

    private void exec(EpVideo video, CompressCallback callback) {
        // Shared by rotate and crop: the EpVideo carries the edit, and the output is a new video
        // path generated from the input's path.
        String out = WorkPathUtil.generateVideoFilePath(video.getVideoPath());
        EpEditor.exec(video, new EpEditor.OutputOption(out), new EditorListener(this, callback, out, null));
    }
}
