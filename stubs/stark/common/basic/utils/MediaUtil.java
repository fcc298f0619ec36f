// Stand-in for the maker's stark.common.basic MediaUtil: a media file's metadata through MediaMetadataRetriever.
package stark.common.basic.utils;

import android.media.MediaMetadataRetriever;

import stark.common.basic.media.MediaMetadataInfo;

public class MediaUtil {

    /** @return the duration in ms, 0 when it cannot be read */
    public static long getDuration(String path) {
        String duration = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /** @return the metadata, null when it cannot be read */
    public static MediaMetadataInfo getMediaMetadataInfo(String path) {
        String bitrate = extract(path, MediaMetadataRetriever.METADATA_KEY_BITRATE);
        return bitrate == null ? null : new MediaMetadataInfo(Integer.parseInt(bitrate));
    }

    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException from API 33
            }
        }
    }
}
