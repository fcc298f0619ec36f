/*
 * Shows one clothes drawable per list item. Each holder's binding is created once and is reused
 * every time the item is redrawn.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.databinding.ItemClothesBinding;
import flc.ast.databinding.ItemClothesBindingImpl;

import shangze.hyui.qwe.R;

/**
 * The clothes of the ID-photo editor, each item a drawable resource.
 */
public class ClothesAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ClothesAdapter() {
        super(R.layout.item_clothes);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        // Attaches the binding to itemView so that getBinding in convert finds it. This happens
        // once per holder, not once per bind.
        new ItemClothesBindingImpl(null, viewHolder.itemView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        ItemClothesBinding binding = ViewDataBinding.getBinding(holder.itemView);
        // item is a drawable resource id, so it goes straight to setImageResource.
        binding.ivClothesImage.setImageResource(item);
    }
}
