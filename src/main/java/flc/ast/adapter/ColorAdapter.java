/*
 * Paints one swatch per ColorBean and shows the frame only on the entry whose selected flag is
 * set.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import bean.ColorBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import shangze.hyui.qwe.R;

/**
 * Colour swatches; the chosen one shows its frame.
 */
public class ColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ColorBean item) {
        // parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException for
        // anything it cannot read.
        holder.getView(R.id.ivColor).setBackgroundColor(Color.parseColor(item.color));
        // INVISIBLE keeps the frame's space, so every item keeps the same size whether chosen or
        // not.
        holder.getView(R.id.ivSelected).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
