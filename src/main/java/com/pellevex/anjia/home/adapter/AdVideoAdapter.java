/*
 * Shows advertising items in a RecyclerView, each item a video player stretched to the
 * RecyclerView's own width and height. onCreateViewHolder builds a RecyclerItemViewHolder, and
 * onBindViewHolder hands items with file type 2 to its onBind, which sets the url, title, cover
 * and callbacks on the player. For every item the bind also shows a mobile-data hint when a remote
 * video is not cached and Wi-Fi is off, and wires a "know more" button whose target screen depends
 * on the item's props type. Covers come from the static MainUI.bitmapMap, keyed by video url.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.coupons.CouponsActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.dto.AdvertisingDto;
import com.pellevex.anjia.home.dto.PropDto;
import com.pellevex.anjia.listeners.SampleListener;
import com.pellevex.anjia.listeners.VideoStatusListener;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentHomeActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.WebviewActivity;
import com.pellevex.anjia.widget.video.SampleCoverVideo;
import com.danikula.videocache.HttpProxyCacheServer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class AdVideoAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RecyclerBaseAdapter";

    /**
     * Read by position on every bind and every click, and sized directly by getItemCount, so it
     * must not be null.
     */
    private List<AdvertisingDto> itemDataList = null;
    private Context context = null;
    private ListVideoUtil listVideoUtil;
    private TextView adTitle;

    public AdVideoAdapter(Context context, List<AdvertisingDto> itemDataList, TextView adTitle) {
        this.itemDataList = itemDataList;
        this.context = context;
        this.adTitle = adTitle;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_ad_video, parent, false);

        // The cast assumes the RecyclerView sits in a LinearLayout; any other parent throws
        // ClassCastException here. Copying its size makes one ad fill the whole visible area.
        LinearLayout.LayoutParams rcParams = (LinearLayout.LayoutParams) parent.getLayoutParams();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();

        params.width = rcParams.width;
        params.height = rcParams.height;

        v.setLayoutParams(params);

        RecyclerItemViewHolder recyclerItemViewHolder = new RecyclerItemViewHolder(context, v);
        return recyclerItemViewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerItemViewHolder recyclerItemViewHolder = (RecyclerItemViewHolder) holder;
        recyclerItemViewHolder.setRecyclerBaseAdapter(this);
        // Only items with file type 2 get a url, cover and callbacks set on their player.
        if (itemDataList.get(position).getFileType() == 2) {
            recyclerItemViewHolder.onBind(position, itemDataList.get(position));
        }

        // A new listener with empty callbacks replaces the one left by any earlier bind of this
        // recycled holder.
        recyclerItemViewHolder.gsyVideoPlayer.setListener(new VideoStatusListener() {
            @Override
            public void playing() {
            }

            @Override
            public void pause() {
            }
        });

        if (!TextUtils.isEmpty(itemDataList.get(position).getAdDesc())) {
        }

        // The url must not be null, since startsWith is called on it directly.
        String url = itemDataList.get(position).getAdImgUrl();
        // The data hint applies only to http(s) urls that are not loopback addresses or .m3u8
        // playlists.
        if (url.startsWith("http") && !url.contains("127.0.0.1") && !url.contains(".m3u8")) {
            HttpProxyCacheServer proxy = GSYVideoManager.getProxy(context.getApplicationContext(), null);
            // The cache proxy returns a file url when the whole video is already on disk, so a
            // file prefix means no download is needed. Example: an uncached video on mobile data
            // shows the hint, and the same video once cached does not.
            boolean cached = proxy.getProxyUrl(url).startsWith("file");
            if (!cached && !CommonUtil.isWifiConnected(context)) {
                recyclerItemViewHolder.gsyVideoPlayer.showGprsHint();
            }
        }

        // 跳转到指定的界面
        TextView tv_know_more = recyclerItemViewHolder.gsyVideoPlayer.getTv_know_more();
        // The button is hidden when props are absent, when type is 0 or when the url is empty.
        // Otherwise it is shown.
        final PropDto propDto = itemDataList.get(position).getProps();
        if (propDto == null) {
            tv_know_more.setVisibility(View.GONE);
        } else if (propDto.getType() == 0) {
            tv_know_more.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(propDto.getUrl())) {
                tv_know_more.setVisibility(View.GONE);
            } else {
                tv_know_more.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached even when the button is hidden. Type 1 opens a web page with
        // the props url, the ad name as title and the location saved under "AXD" (empty by
        // default). Types 4 to 7 open native screens and ignore the url, though the button only
        // shows when a url is present. Any other type leaves intent null, so a click does nothing.
        tv_know_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                switch (propDto.getType()) {
                    case 1:
                        intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL,propDto.getUrl());
                        intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME,itemDataList.get(position).getAdName());
                        intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_LOCTION, SharedPreferencesUtil.read("AXD", "location", String.class,""));
                        break;
                    case 4:
                        intent = new Intent(context, GoodsListActivity.class);
                        break;
                    case 5:
                        intent = new Intent(context, LockInstallmentHomeActivity.class);
                        break;
                    case 6:
                        intent = new Intent(context, CouponsActivity.class);
                        break;
                    case 7:
                        intent = new Intent(context, MonthrentIndexActivity.class);
                        break;
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every item.
     */
    public void setListData(List<AdvertisingDto> data) {
        this.itemDataList = data;
        notifyDataSetChanged();
    }

    public ListVideoUtil getListVideoUtil() {
        return listVideoUtil;
    }

    public void setListVideoUtil(ListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    /**
     * Holds one player per item view plus a cover ImageView and an option builder. Both are made
     * once in the constructor and reused on every bind, so each bind must overwrite all the
     * settings it relies on.
     */
    public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {

        protected Context context = null;

        ImageView imageView;
        SampleCoverVideo gsyVideoPlayer;
        GSYVideoOptionBuilder gsyVideoOptionBuilder;
        ListVideoUtil listVideoUtil;

        /**
         * Passed as the play tag, together with the play position, so the video manager can tell
         * which item in this list is playing.
         */
        public static final String TAG = "RecyclerView2List";

        RecyclerView.Adapter recyclerBaseAdapter;


        public RecyclerView.Adapter getRecyclerBaseAdapter() {
            return recyclerBaseAdapter;
        }

        public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
            this.recyclerBaseAdapter = recyclerBaseAdapter;
        }

        public ListVideoUtil getListVideoUtil() {
            return listVideoUtil;
        }

        public void setListVideoUtil(ListVideoUtil listVideoUtil) {
            this.listVideoUtil = listVideoUtil;
        }

        public RecyclerItemViewHolder(Context context, View v) {
            super(v);
            this.context = context;
            gsyVideoPlayer = (SampleCoverVideo) v.findViewById(R.id.video_item_player);
            // The cover is created in code rather than taken from the layout, and the builder
            // later attaches it to the player.
            imageView = new ImageView(context);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }

        public void onBind(int position, final AdvertisingDto dto) {

            String videoUrl = dto.getAdImgUrl();
            // The player title falls back to an empty string when the ad has no description.
            String s = TextUtils.isEmpty(dto.getAdDesc()) ? "" : dto.getAdDesc();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover bitmap is looked up in MainUI.bitmapMap by video url. When no entry
            // exists, the cover is cleared.
            if (MainUI.bitmapMap.size() > 0 && MainUI.bitmapMap.get(videoUrl) != null) {
                imageView.setImageBitmap(MainUI.bitmapMap.get(videoUrl));
            } else {
                imageView.setImageDrawable(null);
            }
            //增加封面
            if (imageView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                viewGroup.removeView(imageView);
            }

            // Inline touch gestures are off, the video is cached while it plays, and full screen
            // rotates automatically, is locked to landscape and is animated.
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setThumbImageView(imageView)
                    .setUrl(videoUrl)
                    .setVideoTitle(s)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setStandardVideoAllCallBack(new SampleListener() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // This callback and both fullscreen callbacks clear the global mute
                            // flag, so sound stays on whether or not the player is full screen.
                            if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                GSYVideoManager.instance().setNeedMute(false);
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                        }
                    }).build(gsyVideoPlayer);

            //设置返回按键功能
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

            //获取全屏，全屏逻辑
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolveFullBtn(gsyVideoPlayer);
                }
            });

        }


        //全屏逻辑
        private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
            // The two flags ask the player to hide the action bar and the status bar while it is
            // full screen.
            standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
        }


    }

}
