/*
 * Builds one FfmpegVideoCompressor when the class loads and hands it to every caller through the
 * VideoCompressor interface.
 */
package holder;

import compressor.FfmpegVideoCompressor;

import videoapi.VideoCompressor;

/**
 * The one video worker the tools share.
 */
public class ProcessorHolder {
    public static final VideoCompressor processor = new FfmpegVideoCompressor();
}
