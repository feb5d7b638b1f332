/*
 * Lists audio items as rows with an icon, a title, a computed share count and two share buttons,
 * and plays a row's sound through one MediaPlayer shared by every row. Each getView inflates a
 * row, fills it from the AudioBO at that position and wires click listeners that capture that
 * item. The constructor fixes addNum once from the time elapsed since a constant timestamp, and
 * getShareNum mixes it with the item id so the shown count rises over time. Playback state lives
 * in mediaPlayer and currentPlayView: a tap on a row's play layout stops any other row, stops this
 * row if it is playing, or else streams the row's sound URL.
 */
package com.dalretra.dm.emoji.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.AudioBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseListAdapter;
import com.dalretra.dm.libaray.service.download.service.DownloadService;
import com.dalretra.dm.libaray.widget.ScrollingTextView;
import com.dalretra.dm.share.action.ShareUtils;

import java.io.IOException;
import java.util.List;

public class AudioStoreAdapter extends BaseListAdapter {
    public boolean isNeedSortNum = false;
    public String broadAction;

    private ShareUtils shareUtils;

    /**
     * Single player shared by all rows, so at most one sound plays at a time; it is reset before
     * each new source is set.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Play layout of the row whose sound was last started; used to show that row's play button
     * again when another row takes over.
     */
    private View currentPlayView;

    /**
     * Starts as a fixed millisecond constant and is replaced in the constructor by the
     * milliseconds elapsed since it.
     */
    Long timestam = 1389880042069l;
    int addNum = 0;

    public AudioStoreAdapter(Context context, BaseApplication baseApplication,
                             List<AudioBO> objs) {
        this.context = context;
        this.objs = objs;
        inflater = LayoutInflater.from(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        shareUtils = new ShareUtils((Activity) context);
        mediaPlayer = new MediaPlayer();
        timestam = System.currentTimeMillis()-timestam;
        // addNum grows by one for every 36000 ms elapsed, e.g. 360000 ms gives 10, and the same
        // value is added to every item's share number.
        addNum = (int)(timestam/36000);
        System.out.println("====addNum===timestamp:"+timestam);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_listicon)
                .showImageForEmptyUri(R.drawable.load_listicon).showImageOnFail(R.drawable.load_listicon).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AudioBO audioBO = (AudioBO) objs.get(position);
        // A new row is inflated on every call and convertView is not used, so each row gets fresh
        // listeners and a fresh ViewHolder.
        View view = inflater.inflate(R.layout.item_audio_storelist, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivImage = (ImageView) view.findViewById(R.id.img_emoji_icon);
        viewHolder.tvTitle = (ScrollingTextView) view.findViewById(R.id.textview_emoji_name);
        viewHolder.tvShareNum = (TextView) view.findViewById(R.id.textview_audio_sharecount);
        viewHolder.btnShareFriend = (Button) view.findViewById(R.id.btn_share_friend);
        viewHolder.btnShareWeChat = (Button) view.findViewById(R.id.btn_share_wechat);
        viewHolder.btnPlay = (Button) view.findViewById(R.id.btn_play);
        viewHolder.rlPlayLayout = (RelativeLayout) view.findViewById(R.id.rl_play_layout);
        if (audioBO != null) {
            imageLoader.displayImage(audioBO.picurl, viewHolder.ivImage, options);

            String packageName = audioBO.name;
            viewHolder.tvTitle.setText(packageName);
            System.out.println("====addNum===" + addNum);
            String shareFormat = context.getResources().getString(R.string.share_num);
            // audioBO.id must be numeric text, because Integer.valueOf throws
            // NumberFormatException otherwise.
            String ShareChars = String.format(shareFormat, getShareNum(Integer.valueOf(audioBO.id), addNum));
            viewHolder.tvShareNum.setText(ShareChars);
        }

        viewHolder.btnShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.share2WechatMusic(audioBO);
            }
        });
        viewHolder.btnShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.share2WechatMomentsMusic(audioBO);
            }
        });

        viewHolder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        viewHolder.rlPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the play button inside the clicked layout, so each click toggles the
                // button of its own row.
                final Button btnPlay = (Button) v.findViewById(R.id.btn_play);

                // Another row was last started: stop the player and show that row's play button,
                // then fall through to start this row.
                if (currentPlayView != null && !currentPlayView.equals(v)) {
                    Button lastBtnPlay = (Button) currentPlayView.findViewById(R.id.btn_play);
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    lastBtnPlay.setVisibility(View.VISIBLE);
                } else {
                    // Same row or nothing started yet: a tap while playing acts as stop, and
                    // currentPlayView still points at this row.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();

                        btnPlay.setVisibility(View.VISIBLE);

                        return;
                    }
                }
                currentPlayView = v;
                btnPlay.setVisibility(View.INVISIBLE);
                // reset returns the player to its idle state, which setDataSource requires after
                // an earlier stop or completion.
                mediaPlayer.reset();
                boolean sourceSet = false;
                try {
                    // The stored sound path is turned into a full server URL by
                    // DownloadService.toServerUrl before streaming.
                    mediaPlayer.setDataSource(DownloadService.toServerUrl(audioBO.soundurl));
                    sourceSet = true;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Without a source prepareAsync would throw, so the row shows its play button again.
                if (!sourceSet) {
                    Toast.makeText(context, "播放失败，再试试看~", Toast.LENGTH_SHORT).show();
                    btnPlay.setVisibility(View.VISIBLE);
                    return;
                }
                // Preparation runs in the background; the listeners set below start playback once
                // prepared and show the play button again when the sound ends.
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mp.start();
                    }

                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        btnPlay.setVisibility(View.VISIBLE);
                    }

                });
            }
        });

        return view;
    }

    /**
     * 根据id和时间偏移量计算显示的分享数
     *
     * @param id
     * @param addNum
     */
    private int getShareNum(int id, int addNum) {
        // For id 1 and addNum 0: 10000 - (3*4 + 1) = 9987; for id 100: 10000 - (102*103 + 100) =
        // -606, which the sign flip below turns into 606.
        int shareNum = 10000 - ((id + 2) * (id + 3) + id) + addNum;
        if (shareNum < 0) {
            shareNum = -shareNum;
        }
        return shareNum;
    }

    /**
     * Holds the views found in one freshly inflated row; it is not stored as the row's tag.
     */
    class ViewHolder {
        ImageView ivImage;
        ScrollingTextView tvTitle;
        TextView tvShareNum;
        Button btnShareFriend;
        Button btnShareWeChat;
        Button btnPlay;
        RelativeLayout rlPlayLayout;
    }
}
