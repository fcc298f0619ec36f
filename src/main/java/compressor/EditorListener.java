/*
 * Adapts EpEditor's listener to CompressCallback. Each event is posted to the compressor's
 * main-thread handler, and the file cleanup runs there just before the callback. The caller
 * therefore sees the outcome only after the files are settled.
 */
package compressor;

import VideoHandle.OnEditorListener;

import callback.CompressCallback;

import com.blankj.utilcode.util.FileUtils;

/**
 * Passes an EpEditor job's result to the callback on the UI thread. A failed job's output is
 * deleted; tmpPath (a temporary input, or null) is deleted either way.
 */
public class EditorListener implements OnEditorListener {
    public final FfmpegVideoCompressor compressor;
    public final CompressCallback callback;
    public final String outPath;
    public final String tmpPath;

    public EditorListener(FfmpegVideoCompressor compressor, CompressCallback callback, String outPath, String tmpPath) {
        this.compressor = compressor;
        this.callback = callback;
        this.outPath = outPath;
        this.tmpPath = tmpPath;
    }

    @Override
    public void onSuccess() {
        compressor.handler.post(() -> {
            FileUtils.delete(tmpPath);
            callback.onSuccess(outPath);
        });
    }

    @Override
    public void onFailure() {
        compressor.handler.post(() -> {
            FileUtils.delete(tmpPath);
            FileUtils.delete(outPath);
            callback.onError(null);
        });
    }

    @Override
    public void onProgress(float progress) {
        // progress arrives as a fraction, so 0.457 is reported as 45; the cast truncates instead
        // of rounding.
        compressor.handler.post(() -> callback.onProgress((int) (progress * 100)));
    }
}
