/*
 * Edits a video by either burning typed text into it or mixing in one of the bundled tracks, with
 * a live preview in a VideoView. The source comes from the static sVideoPath, which must be set
 * before this screen starts. Each finished edit writes a new file that becomes resultPath, so
 * later edits build on it. The selected tab decides which edit the ivDo button runs, and ivSave
 * copies resultPath to public storage. Text work is handed to TextStickerCallback and music mixing
 * to MusicEditListener, which read and write this activity's package-visible fields.
 */
package flc.ast.activity;

import VideoHandle.EpEditor;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.stark.imgedit.widget.RecycleViewDivider;

import flc.ast.BaseAc;
import flc.ast.adapter.ColorAdapter;
import flc.ast.adapter.MusicAdapter;
import flc.ast.bean.MusicBean;
import flc.ast.databinding.ActivityVideoTextMusicBinding;

import helper.ColorBeanFactory;
import bean.ColorBean;
import audio.AudioPlayer;
import audio.MusicPlayTask;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class VideoTextMusicActivity extends BaseAc<ActivityVideoTextMusicBinding> {
    /**
     * Source video path, loaded in initView, on undo, and used as edit input whenever no result
     * exists yet.
     */
    public static String sVideoPath;

    private List<ColorBean> mColorBeans;
    /**
     * Index of the selected colour in mColorBeans; starts at 0, the black entry.
     */
    private int tmpPos;
    private ColorAdapter mColorAdapter;

    private MusicAdapter mMusicAdapter;
    private List<MusicBean> mMusicBeanList;
    /**
     * Index of the selected row in mMusicBeanList; starts at 0, the entry with resource id 0.
     */
    private int mPos;
    /**
     * Selected tab: 0 for text, 1 for music; ivDo branches on it.
     */
    private int tabPos;
    /**
     * Raw resource id of the chosen track; 0 means no track, which ivDo rejects.
     */
    private int mMusicUrl;

    /**
     * -1 until the player first prepares; afterwards it holds the source video's size, used as the
     * sticker overlay size.
     */
    int mVideoOriWidth = -1;
    int mVideoOriHeight = -1;

    AudioPlayer mAudioPlayer;
    /**
     * Path of the latest edited video; empty until an edit succeeds, and the input for the next
     * edit and for saving.
     */
    String resultPath;

    @Override
    public int onCreate() {
        return R.layout.activity_video_text_music;
    }

    @Override
    public void initView() {
        // The player is a lazily created static instance; locking on the class keeps two threads
        // from each creating one.
        synchronized (AudioPlayer.class) {
            if (AudioPlayer.sInstance == null) {
                AudioPlayer.sInstance = new AudioPlayer();
            }
            mAudioPlayer = AudioPlayer.sInstance;
        }
        mColorBeans = new ArrayList<>();
        tmpPos = 0;
        mPos = 0;

        mDataBinding.videoView.setVideoPath(sVideoPath);
        mDataBinding.videoView.seekTo(1);
        startTime();

        //视频播放完毕监听
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            //播放完毕
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinding to 1 ms and pausing leaves the first frame visible after playback
                // ends.
                mediaPlayer.seekTo(1);
                stopTime();
            }
        });

        mDataBinding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the first preparation is recorded, so later loads of edited outputs keep
                // the first size.
                if (mVideoOriWidth == -1) {
                    mVideoOriWidth = mp.getVideoWidth();
                    mVideoOriHeight = mp.getVideoHeight();
                }
            }
        });

        //视频大小改变时设置文本框layoutParams
        mDataBinding.videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The sticker view is kept the same size as the video view, so the bitmap rendered
                // from it covers the same area as the video frame.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDataBinding.textStickerView.getLayoutParams();
                layoutParams.width = right - left;
                layoutParams.height = bottom - top;
                mDataBinding.textStickerView.setLayoutParams(layoutParams);
            }
        });

        initTab();

        mDataBinding.setClickListener(this);

        //添加文本
        mDataBinding.rvColor.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mColorAdapter = new ColorAdapter();
        mDataBinding.rvColor.setAdapter(mColorAdapter);
        // Taps from both lists arrive in onItemClickCallback, which tells them apart by adapter
        // type.
        mColorAdapter.setOnItemClickListener(this);

        //添加音乐
        mDataBinding.rvMusic.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mDataBinding.rvMusic.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 16), Color.parseColor("#ffffff")));
        mMusicAdapter = new MusicAdapter();
        mDataBinding.rvMusic.setAdapter(mMusicAdapter);
        mMusicAdapter.setOnItemClickListener(this);
    }

    /**
     * Fills the colour list; it relies on mColorAdapter created in initView.
     */
    private void getTextData() {
        ColorBeanFactory.addColorBean("#000000", false, mColorBeans);
        ColorBeanFactory.addColorBean("#FED61C", false, mColorBeans);
        ColorBeanFactory.addColorBean("#FF887C", false, mColorBeans);
        ColorBeanFactory.addColorBean("#FF4D4E", false, mColorBeans);
        ColorBeanFactory.addColorBean("#D979FF", false, mColorBeans);
        ColorBeanFactory.addColorBean("#A619DD", false, mColorBeans);
        ColorBeanFactory.addColorBean("#583FB4", false, mColorBeans);
        ColorBeanFactory.addColorBean("#4053F0", false, mColorBeans);
        ColorBeanFactory.addColorBean("#F7B854", false, mColorBeans);
        ColorBeanFactory.addColorBean("#51FFB0", false, mColorBeans);
        ColorBeanFactory.addColorBean("#6DF9FF", false, mColorBeans);
        ColorBeanFactory.addColorBean("#446AFF", false, mColorBeans);
        ColorBeanFactory.addColorBean("#A362FF", false, mColorBeans);
        // The entry at tmpPos, black, is marked selected and the sticker text is set to the same
        // black so list and preview agree.
        mColorBeans.get(tmpPos).selected = true;
        mDataBinding.textStickerView.setTextColor(Color.parseColor("#000000"));
        mColorAdapter.setList(mColorBeans);
    }

    private void getMusicData() {
        mMusicBeanList = new ArrayList<>();
        // Entry 0 has resource id 0 and stands for no music.
        mMusicBeanList.add(new MusicBean(0, "无"));
        mMusicBeanList.add(new MusicBean(R.raw.music1, "音乐1"));
        mMusicBeanList.add(new MusicBean(R.raw.music2, "音乐2"));
        mMusicBeanList.add(new MusicBean(R.raw.music3, "音乐3"));
        mMusicBeanList.add(new MusicBean(R.raw.music4, "音乐4"));
        mMusicBeanList.add(new MusicBean(R.raw.music5, "音乐5"));
        mMusicBeanList.add(new MusicBean(R.raw.music6, "音乐6"));
        mMusicBeanList.add(new MusicBean(R.raw.music7, "音乐7"));
        mMusicBeanList.add(new MusicBean(R.raw.music8, "音乐8"));
        // Row mPos, initially 0, starts out selected.
        mMusicBeanList.get(mPos).setSelected(true);
        mMusicAdapter.setList(mMusicBeanList);
    }

    private void initTab() {
        mDataBinding.tabLayout.addTab(mDataBinding.tabLayout.newTab().setText(R.string.text));
        mDataBinding.tabLayout.addTab(mDataBinding.tabLayout.newTab().setText(R.string.music));

        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabPos = position;
                // Only one panel shows at a time: the text controls for tab 0, the music list for
                // tab 1.
                mDataBinding.llText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                mDataBinding.rvMusic.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            // resultPath is empty until an edit has succeeded, so there is nothing to save yet.
            if (TextUtils.isEmpty(resultPath)) {
                ToastUtils.showShort(R.string.you_did_not_edit_the_video);
                return;
            }
            stopTime();
            save(resultPath);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof ColorAdapter) {
            ColorBean bean = mColorAdapter.getItem(position);
            // The old selection is cleared and both rows are redrawn, keeping one colour selected.
            // Tapping the already selected row clears and reselects it, leaving the result
            // unchanged.
            mColorAdapter.getItem(tmpPos).selected = false;
            mColorAdapter.notifyItemChanged(tmpPos);
            bean.selected = true;
            mColorAdapter.notifyItemChanged(position);
            tmpPos = position;
            mDataBinding.textStickerView.setTextColor(Color.parseColor(bean.color));
        } else if (adapter instanceof MusicAdapter) {
            MusicBean musicBean = mMusicAdapter.getItem(position);
            // Tapping the current track toggles pause and resume instead of restarting it.
            if (mPos == position) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    musicBean.setMusicPlay(false);
                } else {
                    mAudioPlayer.resume();
                    musicBean.setMusicPlay(true);
                }
                mMusicAdapter.notifyItemChanged(position);
            } else {
                // A different track stops the old one and starts the new one, then moves the
                // selected and playing flags from row mPos to the tapped row. For example, going
                // from row 0 to row 2 clears row 0, marks row 2, sets mMusicUrl to R.raw.music2
                // and mPos to 2.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                mAudioPlayer.play(new MusicPlayTask(mAudioPlayer, musicBean.getMusicUrl()));
                MusicBean lastBean = mMusicAdapter.getItem(mPos);
                lastBean.setMusicPlay(false);
                lastBean.setSelected(false);
                musicBean.setMusicPlay(true);
                musicBean.setSelected(true);
                mMusicUrl = musicBean.getMusicUrl();
                mMusicAdapter.notifyDataSetChanged();
                mPos = position;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivRight) {
            // Typed text only updates the on-screen sticker; nothing is written to the video until
            // ivDo.
            String text = mDataBinding.etText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort(R.string.please_enter_text);
                return;
            }
            mDataBinding.textStickerView.setText(text);
        } else if (id == R.id.videoView) {
            if (mDataBinding.videoView.isPlaying()) {
                stopTime();
            } else {
                startTime();
            }
        } else if (id == R.id.ivUnDo) {
            // Only the player goes back to the source; resultPath is left as is, so saving and the
            // next edit still use the last result.
            mDataBinding.videoView.setVideoPath(sVideoPath);
            mDataBinding.videoView.seekTo(1);
            startTime();
        } else if (id == R.id.ivDo) {
            // Preview playback is paused before either edit starts.
            stopTime();
            if (tabPos == 0) {
                // Text mode needs sticker text set through ivRight first.
                if (TextUtils.isEmpty(mDataBinding.textStickerView.getText())) {
                    ToastUtils.showShort(R.string.please_add_text);
                } else {
                    addText();
                }
            } else {
                // 0 comes from the row with resource id 0 or from never picking a track.
                if (mMusicUrl == 0) {
                    ToastUtils.showShort(R.string.please_sel_music);
                } else {
                    showDialog(getString(R.string.video_music_loading, 0, "%"));
                    // EpEditor needs a file path, so the raw resource is first copied to a file.
                    // The result is null if the copy threw, and the edit then fails.
                    String music = saveToSDCard(mMusicUrl);
                    if (music == null) {
                        dismissDialog();
                        ToastUtils.showShort(R.string.video_music_fail);
                        return;
                    }
                    // Each mix writes to a newly generated path; the input is the last result if
                    // any, else the source.
                    String outputPath = WorkPathUtil.generateVideoFilePath("");
                    EpEditor.music(TextUtils.isEmpty(resultPath) ? sVideoPath : resultPath,
                            music, outputPath, 0f, 0.7f, new MusicEditListener(this, music, outputPath));
                }
            }
        } else {
            super.onClick(v);
        }
    }

    private void addText() {
        // The loading text starts at 0%; TextStickerCallback then renders the sticker and starts
        // the overlay.
        showDialog(getString(R.string.video_text_loading, 0, "%"));
        // The help box is hidden before rendering so it is left out of the sticker bitmap.
        mDataBinding.textStickerView.setShowHelpBox(false);
        RxUtil.create(new TextStickerCallback(VideoTextMusicActivity.this));
    }

    /**
     * Copies the edited video to public storage on a background thread, then closes the screen if it worked.
     */
    private void save(String path) {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // A null Uri means the copy failed, and the screen stays open.
                if (uri != null) {
                    ToastUtils.showShort(R.string.save_sys_gallery_tip);
                    finish();
                } else {
                    ToastUtils.showShort(R.string.save_failure);
                }
            }

            @Override
            public void doBackground(ObservableEmitter emitter) {
                emitter.onNext(FileP2pUtil.copyPrivateVideoToPublic(mContext, path));
            }
        });
    }

    /**
     * @param musicSource R.raw中的音频id
     * @return 保存音频到SD卡 返回路径
     */
    private String saveToSDCard(int musicSource) {
        // The copy gets a generated path under "/music" with a .mp4 extension.
        String path = FileUtil.generateFilePath("/music", ".mp4");
        try (InputStream inputStream = this.getResources().openRawResource(musicSource);
             FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            // The resource is read 10 bytes at a time into memory and written to the file in one
            // call. For example, a 25-byte resource reads as 10, 10 and 5 bytes, then read returns
            // -1 and all 25 bytes are written.
            byte[] buf = new byte[10];
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int count;
            while ((count = inputStream.read(buf)) != -1) {
                arrayOutputStream.write(buf, 0, count);
            }
            byte[] b = arrayOutputStream.toByteArray();
            fileOutputStream.write(b);
            arrayOutputStream.close();
            fileOutputStream.flush();
            // The path is returned only after the whole copy is written and flushed; an
            // IOException falls through to return null, which the caller treats as failure.
            return path;
        } catch (
                IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Package-visible so MusicEditSuccessTask can restart playback after loading the result.
     */
    final void startTime() {
        mDataBinding.videoView.start();
    }

    private void stopTime() {
        mDataBinding.videoView.pause();
    }

    @Override
    public void initData() {
        getTextData();
        getMusicData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is stopped when this screen is destroyed, so a track chosen here does
        // not keep playing.
        mAudioPlayer.stop();
    }
}
