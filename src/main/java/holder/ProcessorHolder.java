package holder;

import compressor.FfmpegVideoCompressor;

import videoapi.VideoCompressor;

/**
 * The one video worker the tools share, under both names they use.
 */
public class ProcessorHolder {
    public static final VideoCompressor processor = new FfmpegVideoCompressor();
    public static final VideoCompressor compressor = processor;
}
