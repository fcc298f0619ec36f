/*
 * Shows one tool per SelEditItem as a text with its icon drawn above it. The binding is made once
 * per holder.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.databinding.ItemSelEditBinding;
import flc.ast.databinding.ItemSelEditBindingImpl;

import bean.SelEditItem;

import shangze.hyui.qwe.R;

/**
 * The tools of SelEditDialog: each item shows its icon above its name.
 */
public class SelEditAdapter extends BaseQuickAdapter<SelEditItem, BaseViewHolder> {

    public SelEditAdapter() {
        super(R.layout.item_sel_edit);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        // Attaches the binding to itemView so that getBinding in convert can find it.
        new ItemSelEditBindingImpl(null, viewHolder.itemView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelEditItem item) {
        ItemSelEditBinding binding = ViewDataBinding.getBinding(holder.itemView);
        binding.tvItem.setText(item.getText());
        // The icon goes in the top slot. A 0 for the other three sides leaves them without a
        // drawable.
        binding.tvItem.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
    }
}
