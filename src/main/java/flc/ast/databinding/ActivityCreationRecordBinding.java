/*
 * Exposes the record screen's back, title and clear texts and the works list as public fields. It
 * registers no listeners itself.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_creation_record: back, title, clear and the list of works.
 */
public class ActivityCreationRecordBinding extends ViewDataBinding {
    public TextView tvBack, tvTitle, tvClear;
    public RecyclerView rvRecord;

    public ActivityCreationRecordBinding(View root) {
        super(root);
    }
}
