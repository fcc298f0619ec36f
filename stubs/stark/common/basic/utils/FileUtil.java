// Stand-in for the maker's stark.common.basic FileUtil: new temporary file paths in the app's private files folder.
package stark.common.basic.utils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

public class FileUtil {

    /**
     * @return a new path such as files/music/1700000000000.mp4; the folder is created
     */
    public static String generateFilePath(String folder, String extension) {
        String dir = PathUtils.getInternalAppFilesPath() + folder;
        FileUtils.createOrExistsDir(dir);
        return dir + "/" + System.currentTimeMillis() + extension;
    }
}
