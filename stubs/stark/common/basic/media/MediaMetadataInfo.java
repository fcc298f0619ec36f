// Stand-in for the maker's stark.common.basic MediaMetadataInfo: what MediaUtil reads from a media file.
package stark.common.basic.media;

public class MediaMetadataInfo {
    private final int bitrate;

    public MediaMetadataInfo(int bitrate) {
        this.bitrate = bitrate;
    }

    /** Bits per second. */
    public int getBitrate() {
        return bitrate;
    }
}
