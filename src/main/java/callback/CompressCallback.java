/*
 * The three callbacks of one video job; onSuccess gets the path of the file that was written.
 */
package callback;

/**
 * Result of one FfmpegVideoCompressor job, called on the UI thread.
 */
public interface CompressCallback {
    void onSuccess(String outPath);

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);

    /**
     * @param msg the reason, or null for the caller's own failure tip
     */
    void onError(String msg);
}
