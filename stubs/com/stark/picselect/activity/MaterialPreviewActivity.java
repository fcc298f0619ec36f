// Stands in for the picselect library's preview screen (com.stark.picselect.activity.MaterialPreviewActivity).
package com.stark.picselect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.stark.picselect.adapter.PictureSelectItemAdapter;
import com.stark.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;
import java.util.List;

import media.SelectedMediaHolder;
import shangze.hyui.qwe.R;

/**
 * Pages through the media full screen. The tick at the top adds or removes the shown item from the
 * choice and tells choiceMaterialListener, so the picker behind redraws.
 */
public class MaterialPreviewActivity extends AppCompatActivity {

    /** Set by the picker just before start. */
    public static OnChoiceChangeListener choiceMaterialListener;

    private List<SelectMediaEntity> mList;
    private TextView tvIndex, tvChoose;

    public interface OnChoiceChangeListener {
        void onChoiceChange();
    }

    /**
     * selectType 0 pages through all the loaded media, 1 through the chosen ones; startIndex is the
     * first page shown.
     */
    public static void start(Context context, int selectType, int startIndex) {
        Intent intent = new Intent(context, MaterialPreviewActivity.class);
        intent.putExtra("selectType", selectType);
        intent.putExtra("startIndex", startIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_preview);
        mList = getIntent().getIntExtra("selectType", 0) == 0 ? SelectedMediaHolder.allMedia
                : new ArrayList<>(SelectedMediaHolder.selectedMedia);
        tvIndex = findViewById(R.id.tvIndex);
        tvChoose = findViewById(R.id.tvChoose);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        ViewPager2 vpContent = findViewById(R.id.vpContent);
        vpContent.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(holder.itemView).load(mList.get(position).getPath()).fitCenter().into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        });
        vpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showState(position);
            }
        });
        vpContent.setCurrentItem(getIntent().getIntExtra("startIndex", 0), false);
        showState(vpContent.getCurrentItem());
        tvChoose.setOnClickListener(v -> {
            if (PictureSelectItemAdapter.toggle(mList.get(vpContent.getCurrentItem()))) {
                showState(vpContent.getCurrentItem());
                if (choiceMaterialListener != null) {
                    choiceMaterialListener.onChoiceChange();
                }
            }
        });
    }

    /** The page number, and the tick with the item's order in the choice. */
    private void showState(int position) {
        tvIndex.setText((position + 1) + "/" + mList.size());
        int order = SelectedMediaHolder.selectedMedia.indexOf(mList.get(position));
        tvChoose.setSelected(order >= 0);
        tvChoose.setText(order >= 0 ? String.valueOf(order + 1) : "");
    }
}
