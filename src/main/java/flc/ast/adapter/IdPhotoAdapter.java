/*
 * Fills one row per IdPhotosBean with its name and two formatted size lines. The row binding is
 * created once per holder and looked up again in convert.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.IdPhotosBean;
import flc.ast.databinding.ItemIdPhotoBinding;
import flc.ast.databinding.ItemIdPhotoBindingImpl;

import shangze.hyui.qwe.R;

/**
 * The ID-photo sizes of one tab: name, pixels and millimetres.
 */
public class IdPhotoAdapter extends BaseQuickAdapter<IdPhotosBean, BaseViewHolder> {

    public IdPhotoAdapter() {
        super(R.layout.item_id_photo);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        // Registers the binding on itemView so that getBinding can return it for every later bind.
        new ItemIdPhotoBindingImpl(null, viewHolder.itemView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IdPhotosBean item) {
        ItemIdPhotoBinding binding = ViewDataBinding.getBinding(holder.itemView);
        binding.tvName.setText(item.name);
        // Width comes before height in both format strings. For example, widthPx 300 and heightPx
        // 400 fill the two placeholders in that order.
        binding.tvPx.setText(getContext().getString(R.string.id_photo_px, item.widthPx, item.heightPx));
        binding.tvMm.setText(getContext().getString(R.string.id_photo_mm, item.widthMm, item.heightMm));
    }
}
