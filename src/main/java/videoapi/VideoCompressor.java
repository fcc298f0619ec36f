/*
 * Every job takes a source path and a CompressCallback and returns nothing, so its result arrives
 * only through the callback. getFormats is the only member that returns a value: a list of the
 * same VideoFormat type that convertFormat takes.
 */
package videoapi;

import callback.CompressCallback;

import java.util.List;

import stark.common.basic.media.video.VideoFormat;

/**
 * The video jobs of the tools; each writes a new file and reports it to the callback.
 */
public interface VideoCompressor {
    void rotate(String path, int degree, boolean mirror, CompressCallback callback);

    /**
     * crop takes the box as float width, height and offsets, while compress and exportGif take
     * whole-pixel sizes as ints.
     */
    void crop(String path, float width, float height, float x, float y, CompressCallback callback);

    void compress(String path, int width, int height, int bitrate, CompressCallback callback);

    List<VideoFormat> getFormats();

    void convertFormat(String path, VideoFormat format, CompressCallback callback);

    void exportGif(String path, int width, int height, int frameInterval, float speed, CompressCallback callback);
}
