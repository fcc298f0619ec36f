// Stand-in for the EpMedia library's VideoHandle.OnEditorListener.
package VideoHandle;

/**
 * Result of one EpEditor job, called on the worker thread that runs ffmpeg.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /**
     * @param progress 0..1
     */
    void onProgress(float progress);
}
