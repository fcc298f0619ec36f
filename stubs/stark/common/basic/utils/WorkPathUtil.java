// Stand-in for the maker's stark.common.basic WorkPathUtil: paths for saved works, in the folders the records list
// (work/img, work/video, work/copy under the app's external files folder).
package stark.common.basic.utils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

public class WorkPathUtil {

    private static long sLastTime;

    public static String getWorkDir(String sub) {
        return PathUtils.getExternalAppFilesPath() + "/work/" + sub;
    }

    /**
     * @return a new unused path in work/sub ending with extension
     */
    public static synchronized String generateFilePath(String sub, String extension) {
        String dir = getWorkDir(sub);
        FileUtils.createOrExistsDir(dir);
        // Several works can be saved within one millisecond (a grid cut saves up to nine).
        sLastTime = Math.max(sLastTime + 1, System.currentTimeMillis());
        return dir + "/" + sLastTime + extension;
    }

    public static String generateJpgFilePath() {
        return generateFilePath("img", ".jpg");
    }

    /**
     * @param srcPath the video the work is made from, or "": its extension is kept, .mp4 by default
     */
    public static String generateVideoFilePath(String srcPath) {
        String extension = FileUtils.getFileExtension(srcPath);
        return generateFilePath("video", extension.isEmpty() ? ".mp4" : "." + extension);
    }
}
