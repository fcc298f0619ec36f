// Stand-in for com.stark.imgedit's FilterAdapter: the filter list; a tap marks the entry and tells the listener.
package com.stark.imgedit.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.imgedit.model.FuncBean;

import java.util.List;

import shangze.hyui.qwe.R;

public class FilterAdapter extends BaseQuickAdapter<FuncBean, BaseViewHolder> {

    public interface OnFilterSelectListener {
        void onSelect(int pos);
    }

    public OnFilterSelectListener onFilterSelectListener;
    private int mSelectedPos;

    public FilterAdapter(List<FuncBean> list) {
        super(R.layout.item_pic_func, list);
        setOnItemClickListener((adapter, view, position) -> {
            mSelectedPos = position;
            notifyDataSetChanged();
            if (onFilterSelectListener != null) {
                onFilterSelectListener.onSelect(getItem(position).index);
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FuncBean item) {
        holder.setImageResource(R.id.ivIcon, item.iconRes);
        holder.setText(R.id.tvName, item.name);
        holder.itemView.setAlpha(holder.getAdapterPosition() == mSelectedPos ? 1f : 0.5f);
    }
}
