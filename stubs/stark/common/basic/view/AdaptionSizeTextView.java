// Stand-in for the maker's stark.common.basic AdaptionSizeTextView: a TextView (the text size fitting is left out).
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AdaptionSizeTextView extends AppCompatTextView {

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
