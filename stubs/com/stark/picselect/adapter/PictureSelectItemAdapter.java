// Stands in for the picselect library's grid adapter (com.stark.picselect.adapter.PictureSelectItemAdapter).
package com.stark.picselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.stark.picselect.entity.SelectMediaEntity;

import java.util.List;
import java.util.Locale;

import config.PicSelectConfig;
import media.SelectedMediaHolder;
import shangze.hyui.qwe.R;

/**
 * The grid of thumbnails. The round tick adds or removes the item from SelectedMediaHolder.selectedMedia
 * (showing its order when chosen); a tap on the thumbnail asks for the preview.
 */
public class PictureSelectItemAdapter extends RecyclerView.Adapter<PictureSelectItemAdapter.Holder> {

    /** Told after a tick changed the choice. */
    public View.OnClickListener selectListener;
    /** Told when a thumbnail is tapped, with its index. */
    public OnItemListener previewListener;

    private final Context mContext;
    private final List<SelectMediaEntity> mList;

    public interface OnItemListener {
        void onItem(int index, SelectMediaEntity item);
    }

    public PictureSelectItemAdapter(Context context, List<SelectMediaEntity> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Adds item to the choice or takes it out. Past PicSelectConfig's maxCount a new item is refused
     * with a toast; returns whether the choice changed.
     */
    public static boolean toggle(SelectMediaEntity item) {
        List<SelectMediaEntity> selected = SelectedMediaHolder.selectedMedia;
        if (selected.remove(item)) {
            return true;
        }
        int max = PicSelectConfig.getInstance().maxCount;
        if (selected.size() >= max) {
            ToastUtils.showShort(StringUtils.getString(R.string.picker_max_count, max));
            return false;
        }
        selected.add(item);
        return true;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_picker_media, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SelectMediaEntity item = mList.get(position);
        Glide.with(mContext).load(item.getPath()).centerCrop().into(holder.ivPicture);
        long seconds = item.getDuration() / 1000;
        holder.tvDuration.setText(item.getDuration() > 0 ? String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) : "");
        int order = SelectedMediaHolder.selectedMedia.indexOf(item);
        holder.tvCheck.setSelected(order >= 0);
        holder.tvCheck.setText(order >= 0 ? String.valueOf(order + 1) : "");
        holder.tvCheck.setOnClickListener(v -> {
            if (toggle(item) && selectListener != null) {
                selectListener.onClick(v);
            }
        });
        holder.ivPicture.setOnClickListener(v -> {
            if (previewListener != null) {
                previewListener.onItem(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView ivPicture;
        public final TextView tvCheck, tvDuration;

        Holder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvCheck = itemView.findViewById(R.id.tvCheck);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }
}
