// Stand-in for the maker's stark.common.basic IOUtil: reads a stream into a string.
package stark.common.basic.utils;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readStream2Str(InputStream is) throws IOException {
        try (InputStream in = is) {
            return ConvertUtils.inputStream2String(in, "UTF-8");
        }
    }
}
