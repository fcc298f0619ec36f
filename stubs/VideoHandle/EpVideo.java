// Stand-in for the EpMedia library's VideoHandle.EpVideo.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A video and the edits EpEditor.exec applies to it: crop, ffmpeg filters, rotation/mirror, then
 * the drawn pictures.
 */
public class EpVideo {
    private final String videoPath;
    final List<EpDraw> draws = new ArrayList<>();
    final List<String> filters = new ArrayList<>();
    String crop;
    int degree;
    boolean mirror;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public EpVideo addDraw(EpDraw draw) {
        draws.add(draw);
        return this;
    }

    /**
     * Rotates clockwise by degree (a multiple of 90, may be negative); mirror flips it
     * horizontally afterwards.
     */
    public EpVideo rotation(int degree, boolean mirror) {
        this.degree = degree;
        this.mirror = mirror;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + (int) width + ":" + (int) height + ":" + (int) x + ":" + (int) y;
        return this;
    }

    /**
     * @param ffmpegVideoFilter an ffmpeg video filter chain, e.g. "hue=s=0"
     */
    public EpVideo addFilter(String ffmpegVideoFilter) {
        filters.add(ffmpegVideoFilter);
        return this;
    }
}
