package media;

import com.stark.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's shared lists: every loaded item, and the chosen ones in the order they were chosen.
 */
public class SelectedMediaHolder {
    /**
     * Two static mutable lists, created empty when the class loads. Every caller shares the same
     * instances, so clearing or reordering one list affects all readers.
     */
    public static List<SelectMediaEntity> allMedia = new ArrayList<>();
    public static List<SelectMediaEntity> selectedMedia = new ArrayList<>();
}
