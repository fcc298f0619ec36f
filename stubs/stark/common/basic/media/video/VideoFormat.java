// Stand-in for the maker's stark.common.basic VideoFormat: the containers a video can be converted to.
package stark.common.basic.media.video;

import java.util.Locale;

public enum VideoFormat {
    MP4, AVI, MOV, MKV, FLV, WMV, WEBM, M4V;

    /** The file extension, e.g. ".mp4". */
    public String getSuffix() {
        return "." + name().toLowerCase(Locale.ROOT);
    }
}
