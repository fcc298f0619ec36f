/*
 * Draws every row only from its MusicBean flags. A changed flag therefore shows only after that
 * row is redrawn.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.MusicBean;
import flc.ast.databinding.ItemMusicBinding;
import flc.ast.databinding.ItemMusicBindingImpl;

import shangze.hyui.qwe.R;

/**
 * The music list: a name per track, a frame around the selected one and a play or pause mark.
 */
public class MusicAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {

    public MusicAdapter() {
        super(R.layout.item_music);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        // Creates the row binding once per holder, so convert can fetch it with getBinding.
        new ItemMusicBindingImpl(null, holder.itemView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MusicBean item) {
        ItemMusicBinding binding = ViewDataBinding.getBinding(holder.itemView);
        binding.tvName.setText(item.getName());
        // A yellow frame marks the selected track.
        binding.llSel.setBackgroundColor(item.isSelected() ? 0xFFFED61C : 0);
        // A raw id of 0 is the no-music entry, which has nothing to play. INVISIBLE keeps the
        // mark's space so the names stay aligned.
        binding.ivPlay.setVisibility(item.getMusicUrl() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The icon is the opposite of the state: pause while the track is playing, play otherwise.
        binding.ivPlay.setImageResource(item.isMusicPlay() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
