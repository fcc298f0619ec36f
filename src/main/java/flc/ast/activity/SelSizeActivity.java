/*
 * Shows ID-photo size presets under three image tabs and starts taking or picking a photo for the
 * chosen preset. Each tab position loads the asset idPhotoN.json, parsed as a list of
 * IdPhotosBean, into the adapter. Tapping a preset stores it in IdPhotoHolder.selectedPhoto. A
 * dialog then offers the camera or the album, each behind its own permission request. The album
 * route goes through PicVideoSelActivity with sType 16, which leads to EditActivity.
 */
package flc.ast.activity;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import flc.ast.BaseAc;
import flc.ast.adapter.IdPhotoAdapter;
import flc.ast.bean.IdPhotosBean;
import flc.ast.databinding.ActivitySelSizeBinding;
import flc.ast.dialog.ShootDialog;

import idphoto.IdPhotoHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.GsonUtils;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.IOUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class SelSizeActivity extends BaseAc<ActivitySelSizeBinding> {

    private IdPhotoAdapter mIdPhotoAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_sel_size;
    }

    @Override
    public void initView() {
        // Called with the root container before the list is set up.
        getStartEvent5(mDataBinding.container);

        mDataBinding.rvIdPhoto.setLayoutManager(new LinearLayoutManager(mContext));
        mIdPhotoAdapter = new IdPhotoAdapter();
        mDataBinding.rvIdPhoto.setAdapter(mIdPhotoAdapter);
        mIdPhotoAdapter.setOnItemClickListener(this);
        initTab();
        // Fills the list for tab 0, since adding tabs here does not go through updateView.
        updateView(0);

        mDataBinding.ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    private void initTab() {
        int[] tabRes = new int[]{R.drawable.bt_rmgg, R.drawable.bt_zycz, R.drawable.bt_ksbm};
        int[] tabResSel = new int[]{R.drawable.bt_rmgg2, R.drawable.bt_zycz2, R.drawable.bt_ksbm2};
        for (int i = 0; i < tabRes.length; i++) {
            TabLayout.Tab tab = mDataBinding.tabLayout.newTab();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
            ImageView ivImage = view.findViewById(R.id.ivImage);
            // tabRes is the selected look and tabResSel the unselected one, so only tab 0 starts
            // with its selected image.
            ivImage.setImageResource(i == 0 ? tabRes[i] : tabResSel[i]);
            tab.setCustomView(view);
            mDataBinding.tabLayout.addTab(tab);
        }

        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // The custom view is set on every tab in the loop above, so getCustomView is
                // non-null here.
                ImageView ivImage = tab.getCustomView().findViewById(R.id.ivImage);
                ivImage.setImageResource(tabRes[pos]);
                updateView(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView ivImage = tab.getCustomView().findViewById(R.id.ivImage);
                ivImage.setImageResource(tabResSel[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateView(int position) {
        try {
            // For example, tab 1 reads idPhoto1.json. A missing or unreadable asset is rethrown
            // unchecked, not handled here.
            InputStream is = mContext.getAssets().open("idPhoto" + position + ".json");
            String json = IOUtil.readStream2Str(is);
            List<IdPhotosBean> list = GsonUtils.fromJson(json, new TypeToken<List<IdPhotosBean>>() {
            }.getType());
            mIdPhotoAdapter.setList(list);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The preset is stored before the dialog opens, so both the camera route and the album
        // route read it from the holder.
        IdPhotoHolder.selectedPhoto = mIdPhotoAdapter.getItem(position);
        ShootDialog shootDialog = new ShootDialog(mContext);
        shootDialog.setListener(new ShootDialog.OnShootStyleListener() {
            @Override
            public void onShootClick() {
                StkPermissionHelper.permission(Manifest.permission.CAMERA).reqPermissionDesc(getString(R.string.shoot_req_hint)).callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        // The static flag must be set before startActivity, so CameraActivity sees
                        // it when it starts.
                        CameraActivity.sIsID = true;
                        startActivity(CameraActivity.class);
                    }
                }).request();
            }

            @Override
            public void onAlbumClick() {
                choosePhoto();
            }
        });
        shootDialog.show();
    }

    private void choosePhoto() {
        // Image and video access goes through this custom permission name passed to
        // StkPermissionHelper.
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO").reqPermissionDesc(getString(R.string.photo_req_text)).callback(new StkPermissionHelper.ACallback() {
            @Override
            public void onGranted() {
                // Both statics are set before starting the picker, because its initView and
                // initData read them: images only, with type 16 routing the result to
                // EditActivity.
                PicVideoSelActivity.isPic = true;
                PicVideoSelActivity.sType = 16;
                startActivity(PicVideoSelActivity.class);
            }
        }).request();
    }
}
