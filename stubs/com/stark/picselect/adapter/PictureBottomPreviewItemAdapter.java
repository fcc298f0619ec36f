// Stands in for the picselect library's chosen strip (com.stark.picselect.adapter.PictureBottomPreviewItemAdapter).
package com.stark.picselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.stark.picselect.entity.SelectMediaEntity;

import java.util.List;

import shangze.hyui.qwe.R;

/**
 * The strip of chosen media; a tap takes the item out of mediaList and tells removeListener.
 */
public class PictureBottomPreviewItemAdapter extends RecyclerView.Adapter<PictureBottomPreviewItemAdapter.Holder> {

    /** The chosen media shown; the picker hands its list in again after each change. */
    public List<SelectMediaEntity> mediaList;
    /** Told after a tap removed an item. */
    public PictureSelectItemAdapter.OnItemListener removeListener;

    private final Context mContext;

    public PictureBottomPreviewItemAdapter(Context context, List<SelectMediaEntity> list) {
        mContext = context;
        mediaList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_picker_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(mContext).load(mediaList.get(position).getPath()).centerCrop().into(holder.ivPicture);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            SelectMediaEntity item = mediaList.remove(index);
            notifyItemRemoved(index);
            if (removeListener != null) {
                removeListener.onItem(index, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView ivPicture;

        Holder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
        }
    }
}
