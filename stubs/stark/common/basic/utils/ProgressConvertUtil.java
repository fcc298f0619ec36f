// Stand-in for the maker's stark.common.basic ProgressConvertUtil: maps a seek bar's progress to a value range.
package stark.common.basic.utils;

public class ProgressConvertUtil {

    /** @return min at progress 0, max at maxProgress, linear between */
    public static float progress2value(int progress, float min, float max, int maxProgress) {
        return min + (max - min) * progress / maxProgress;
    }
}
