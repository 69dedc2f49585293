/*
 * Shows a bottom sheet over the host screen that lists the user's locks, parking gates and
 * door-access devices in a ViewPager, three to a page, with either one advertisement video or a
 * list of advertisements above them. The constructor filters the passed devices down to the shown
 * list, then initView builds the views and starts a one-second timer whose messages go to handler,
 * which recomputes gate countdowns, relocks expired gates and rebuilds the pager adapter. A device
 * tap is routed by style: locks and door access go to the host's goOpenLocks, and gates go to
 * startAxd, which posts to the server and updates both the list and the local database. Unlock
 * progress is animated by runnables on handler1 keyed by MAC in updateRunnable, and the host's
 * result callbacks move each entry to a final state and back to idle. dismissPopWindow stops the
 * timer and pending runnables, and must run before the sheet is dismissed.
 */
package com.pellevex.anjia.home.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.entranceguard.view.MoreEngarPopWindow;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.adapter.AdVideoAdapter;
import com.pellevex.anjia.home.adapter.AdvertiseAdapter;
import com.pellevex.anjia.home.adapter.MainBottomAdapter;
import com.pellevex.anjia.home.dto.AdvertisingDto;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.home.dto.PropDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.listeners.ResultListener;
import com.pellevex.anjia.lock.lockmanage.vo.EHomeLockVo;
import com.pellevex.anjia.market.util.DensityUtil;
import com.pellevex.anjia.my.fragments.MyFragment;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.OpenBrakeVo;
import com.pellevex.anjia.widget.BottomSelectListView;
import com.pellevex.anjia.widget.WebviewActivity;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Serves as the pager's item-click listener, the advertisement list's click listener, and the
 * host's unlock-result listener, all through this one instance.
 */
public class MainBottomPopwidow extends BottomSelectListView implements MainBottomAdapter.OnItemClickListener, CustomItemClickListener, ResultListener {
    private MainBottomAdapter mMainBottomAdapter;
    private AdvertiseAdapter mAdvertiseAdapter;
    /**
     * Host activity used for toasts, dialogs, starting services and activities, and the
     * goOpenLocks calls.
     */
    private MainUI mContext;
    /**
     * Filtered list that the pager actually shows, built from adapterDtos by updateDeviceAdapter;
     * the handler and startAxd change its entries in place.
     */
    private List<AllBottomPopDtos> mAllBottomPopDtoses;
    private ViewPager viewPager;
    private ImageView ivCancle;
    private View mMenuView;
    /**
     * Anchor view taken from the pager adapter and used to place the more-devices popup.
     */
    View item_view;
    /**
     * Page count at three devices per page, rounded up.
     */
    private int pageno;    //有多少页
    /**
     * Last selected pager page, so the handler can return to it after each adapter rebuild.
     */
    private int position;
    private SoundPool mSoundPool;
    private RecyclerView recyclerView;
    private TextView tv_advertise;
    private ImageView iv_arrow_left, iv_arrow_right;
    /**
     * When this equals "我", the cancel button sets Constant.CAN_DRAW back to true.
     */
    private String mTag;
    /**
     * Key 1 holds the success sound ID and key 2 the failure sound ID returned by SoundPool.load.
     */
    private Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

    /**
     * 广告集合
     */
    private List<AdvertisingDto> mAdvertisingDtos;

    /**
     * Order matters: adapterDtos must be set before updateDeviceAdapter reads it, and the filtered
     * list must exist before initView builds the pager from it. With an empty device list initView
     * is skipped, a toast is shown, and the view fields are left unassigned.
     */
    public MainBottomPopwidow(MainUI context, List<AllBottomPopDtos> mAllBottomPopDtoses,
                              MyFragment myFragment, String mTag,
                              SmartDeviceDto advertisingDtos, final OnDissListener onDissListener) {
        super(context);
        this.mContext = context;
        this.adapterDtos = mAllBottomPopDtoses;
        this.onDissListener = onDissListener;
        updateDeviceAdapter();
        this.mTag = mTag;
        // When the device DTO is empty mAdvertisingDtos stays null; firstVideo treats null as an
        // empty list.
        if (EmptyUtils.isNotEmpty(advertisingDtos)) {
            mAdvertisingDtos = advertisingDtos.getAdvertising();
        }
        if (EmptyUtils.isNotEmpty(mAllBottomPopDtoses)) {
            initView();
        } else {
            mContext.showToast("没有获取到闸和锁相关信息");
        }
        // Registers this instance with the host so onSuccess, onFailure and overTime arrive here.
        mContext.setListener(this);
    }

    /**
     * Maps a key (a MAC, or "2" for door access) to the DTO whose unlock progress is being
     * animated; updateBlueProgress fills it and the result callbacks read it.
     */
    private Map<String, AllBottomPopDtos> updateRunnable = new HashMap<>();
    /**
     * Device list as passed in, before door-access entries are collapsed.
     */
    private List<AllBottomPopDtos> adapterDtos;

    /**
     * Bluetooth MACs of offline door-access devices; result callbacks for these MACs are
     * redirected to key "2".
     */
    private List<String> doorAccess = new ArrayList<>();

    /**
     * Keeps every entry whose style is not 2 and only the first style-2 entry. Example: [lock,
     * door A, door B offline, gate] becomes [lock, door A, gate], and B's MAC goes into
     * doorAccess. The resulting size is stored in TempConstant as the device count.
     */
    private void updateDeviceAdapter() {
        mAllBottomPopDtoses = new ArrayList<>();
        boolean isFindAccessDevice = false;
        for (AllBottomPopDtos dto : adapterDtos) {
            if (dto.getStyle() == 2) {
                if(!isFindAccessDevice){
                    isFindAccessDevice = true;
                    mAllBottomPopDtoses.add(dto);// 只添加一个门禁
                }
                // The offline check runs for every style-2 entry, including the ones left out of
                // the shown list.
                if (!dto.isOnline()) {
                    doorAccess.add(dto.getBluetoothMac());
                }
            } else {
                mAllBottomPopDtoses.add(dto);
            }
        }
        TempConstant.getInstance().setDeviceCount(mAllBottomPopDtoses.size());
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Allows at most two simultaneous streams on the music stream; load returns sound IDs
        // immediately while decoding happens in the background.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundMap.put(1, mSoundPool.load(mContext, R.raw.open_break_success, 1));
        soundMap.put(2, mSoundPool.load(mContext, R.raw.open_break_fail, 1));
        // Inflates the sheet layout into the base class's contentContainer.
        mMenuView = inflater.inflate(R.layout.pop_main, contentContainer);
        final LinearLayout bottomDeviceLayout = (LinearLayout) mMenuView.findViewById(R.id.bottom_device_layout);
        // The listener removes itself on the first layout pass, so the location is captured once;
        // below API 16 only the older removal method exists.
        bottomDeviceLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {// 记录底部设备栏在窗口中的位置
                    @SuppressWarnings("deprecation")
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            bottomDeviceLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            bottomDeviceLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        // Written to a shared static array that other code can read;
                        // dismissPopWindow sets both coordinates back to 0.
                        Constant.bottomDeviceLocation = new int[2];
                        bottomDeviceLayout.getLocationInWindow(Constant.bottomDeviceLocation);
                        LogUtil.e("Constant.bottomDeviceLocation=" + Constant.bottomDeviceLocation[0] + "--->" + Constant.bottomDeviceLocation[1]);
                    }
                });
        recyclerView = (RecyclerView) mMenuView.findViewById(R.id.recyclerView);
        tv_advertise = (TextView) mMenuView.findViewById(R.id.tv_advertise);
        iv_arrow_left = (ImageView) mMenuView.findViewById(R.id.iv_arrow_left);
        iv_arrow_right = (ImageView) mMenuView.findViewById(R.id.iv_arrow_right);
        // firstVideo returns at most one entry, so a non-empty result selects the video branch.
        final List<AdvertisingDto> videoList = firstVideo(mAdvertisingDtos);
        if (videoList.size() > 0) {
            String playUrl = videoList.get(0).getAdImgUrl();
            // Only remote http URLs that are not already local proxy URLs and not HLS playlists
            // are routed through the caching proxy, which may return a file URL when the video is
            // already cached.
            if (playUrl.startsWith("http") && !playUrl.contains("127.0.0.1") && !playUrl.contains(".m3u8")) {
                HttpProxyCacheServer proxy = GSYVideoManager.getProxy(mContext.getApplicationContext(), null);
                playUrl = proxy.getProxyUrl(playUrl);
            }
            // The label reflects the source: a file URL means cached, otherwise Wi-Fi versus
            // mobile data.
            if (playUrl.startsWith("file") || CommonUtil.isWifiConnected(mContext)) {
                // 本地缓存视频
                if (playUrl.contains("file")) {
                    tv_advertise.setText("广告（已缓存）");
                } else {
                    tv_advertise.setText("广告（正在使用WIFI网络播放）");
                }
            } else {
                tv_advertise.setText("广告(正在使用手机流量播放)");
            }
            final AdVideoAdapter adVideoAdapter = new AdVideoAdapter(mContext, videoList, tv_advertise);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adVideoAdapter);
            // Releases playback when the playing item scrolls outside the visible range, so no
            // off-screen video keeps playing.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem, lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    //大于等于0说明有播放
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = GSYVideoManager.instance().getPlayPosition();
                        //对应的播放列表TAG
                        if (GSYVideoManager.instance().getPlayTag().equals("RecyclerView2List")
                                && (position < firstVisibleItem || position > lastVisibleItem)) {
                            // Full-screen playback is left running even when its row is scrolled
                            // away.
                            if (!Constant.VIDEO_FULL) {
                                GSYVideoPlayer.releaseAllVideos();
                                adVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

        } else {
            // Without a video, the first advertisement's description becomes the label.
            if (EmptyUtils.isNotEmpty(mAdvertisingDtos)) {
                tv_advertise.setText(mAdvertisingDtos.get(0).getAdDesc());
            }
            // The overridden layout manager reports vertical scrolling as always allowed.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.scrollToPosition(0);
            // Passes this as the click listener, so onItemClick handles taps on advertisements.
            mAdvertiseAdapter = new AdvertiseAdapter(mContext, mAdvertisingDtos, this);
            recyclerView.setAdapter(mAdvertiseAdapter);
        }

        // An ACTION_UP above the top of the pop_main view counts as a tap outside the sheet and
        // closes it; returning true consumes every touch that reaches the root.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_main).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        // dismissPopWindow runs first so the timer and pending runnables stop
                        // before the sheet goes away.
                        dismissPopWindow();
                        dismiss();
                    }
                }
                return true;
            }
        });

        ivCancle = (ImageView) mMenuView.findViewById(R.id.iv_cancel);
        viewPager = (ViewPager) mMenuView.findViewById(R.id.viewPager);
        tv_search_hint = (TextView) mMenuView.findViewById(R.id.tv_search_hint);
        iv_search_hint = (ImageView) mMenuView.findViewById(R.id.iv_search_hint);
        view_search_click = mMenuView.findViewById(R.id.view_search_click);
        // Setting a click listener makes the view clickable, so touches on the search area are
        // consumed there instead of reaching the root's touch handler.
        view_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Cancel pauses video, closes any more-devices popup, stops timers and runnables,
        // dismisses the sheet, stops the host's voice, and logs an analytics event.
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.onPause();
                if ("我".equals(mTag)) {
                    Constant.CAN_DRAW = true;
                }
                if (moreEngarPopWindow != null && moreEngarPopWindow.isShowing()) {
                    moreEngarPopWindow.dismiss();
                }
                dismissPopWindow();
                dismiss();
                mContext.closeVoice();
                MobclickAgent.onEvent(mContext.getApplicationContext(), "click_axd_cancle");
            }
        });

        // The handler replaces this adapter on every timer tick; this first instance only fills
        // the pager until then.
        mMainBottomAdapter = new MainBottomAdapter();
        mMainBottomAdapter.initVpViews(mContext, mAllBottomPopDtoses, this);
        viewPager.setAdapter(mMainBottomAdapter);
        // Example: 7 devices gives 7 / 3 = 2 with remainder 1, so 3 pages.
        pageno = mAllBottomPopDtoses.size() / 3;
        if (mAllBottomPopDtoses.size() % 3 > 0) {
            pageno = pageno + 1;
        }
        // With several pages the sheet starts on page 0, so only the right arrow is shown; with
        // one page the arrows keep their layout visibility until a page is selected.
        if (pageno > 1) {
            iv_arrow_left.setVisibility(View.GONE);
            iv_arrow_right.setVisibility(View.VISIBLE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved so the handler can restore this page after rebuilding the adapter.
                MainBottomPopwidow.this.position = position;
                // First page shows only the right arrow, last page only the left, middle pages
                // both. Example with pageno 3: page 1 shows both.
                if (pageno > 1) {
                    if (position == 0) {
                        iv_arrow_left.setVisibility(View.GONE);
                        iv_arrow_right.setVisibility(View.VISIBLE);
                    } else if (position == pageno - 1) {
                        iv_arrow_left.setVisibility(View.VISIBLE);
                        iv_arrow_right.setVisibility(View.GONE);
                    } else {
                        iv_arrow_left.setVisibility(View.VISIBLE);
                        iv_arrow_right.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_arrow_left.setVisibility(View.GONE);
                    iv_arrow_right.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Schedules the tick with no initial delay and a 1000 ms period.
        startTimes(0);
        // Dismissing the sheet by any path also closes the more-devices popup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (moreEngarPopWindow != null && moreEngarPopWindow.isShowing()) {
                    moreEngarPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Returns a list holding the first entry with file type 2, or an empty list; null input is
     * treated as empty.
     */
    private List<AdvertisingDto> firstVideo(List<AdvertisingDto> advertisingDtos) {
        if (advertisingDtos == null) {
            advertisingDtos = new ArrayList<>();
        }
        List<AdvertisingDto> video = new ArrayList<>();
        int size = advertisingDtos.size();
        for (int i = 0; i < size; i++) {
            if (advertisingDtos.get(i).getFileType() == 2) {
                video.add(advertisingDtos.get(i));
                break;
            }
        }
        return video;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Scales by densityDpi / 160 and truncates. Example: 480 dpi and 10 dp gives 3.0 × 10 = 30
        // px.
        return (int) (metrics.densityDpi / 160.0f * dpValue);
    }

    /**
     * Shows the search hint views; setGone hides them. Both need initView to have run.
     */
    public void setVisibility() {
        iv_search_hint.setVisibility(View.VISIBLE);
        tv_search_hint.setVisibility(View.VISIBLE);
        view_search_click.setVisibility(View.VISIBLE);
    }

    public void setGone() {
        iv_search_hint.setVisibility(View.GONE);
        tv_search_hint.setVisibility(View.GONE);
        view_search_click.setVisibility(View.GONE);
    }

    /**
     * Once the base class's animation finishes, opens the more-devices popup if setShowList
     * supplied a non-empty list.
     */
    @Override
    protected void onAnimationEnd() {
        if (showList != null && showList.size() > 0) {
            showMoreItemPopWindow(showList, noSearchList);
        }
    }

    /**
     * 点击
     *
     * @param allBottomPopDto dto
     * @param tv_time         时间
     * @param imageView       图标
     */
    @Override
    public void onClick(final AllBottomPopDtos allBottomPopDto, final TextView tv_time, ImageView imageView) {
        // Style 0 is a door lock, 1 a parking gate, 2 door access; any other style is ignored.
        switch (allBottomPopDto.getStyle()) {
            case 0:// 门锁
                // 正在开锁时不重复开锁
                if (allBottomPopDto.getOpenEntranceGuardState() != 1) {
                    // Remembered as the target that a later updateBlueProgress call animates.
                    this.allBottomPopDto = allBottomPopDto;
                    EHomeLockVo vo = new EHomeLockVo();
                    vo.setGatewayAddress(allBottomPopDto.getGatewayAddress());
                    vo.setSecret(allBottomPopDto.getCommunicateCode());
                    vo.setBluetoothMac(allBottomPopDto.getBluetoothMac());
                    vo.setOperInstr("1");
                    vo.setOpenType("1");
                    // Opens with type 0, passing the lock VO that carries the gateway address,
                    // secret and MAC.
                    mContext.goOpenLocks(allBottomPopDto.getBluetoothMac(), allBottomPopDto.getCommunicateCode(),
                            0, allBottomPopDto.getSupplierType(), vo);
                }
                break;
            case 1:// 闸

                // An open gate gets command "3" to lock it and a closed one gets "1" to open it;
                // the third field is "0" here and "1" for the automatic relock in the handler.
                if (allBottomPopDto.isOpen()) {
                    startAxd(new OpenBrakeVo(allBottomPopDto.getLicensePlateNumber(), "3", "0"), allBottomPopDto);
                } else {
                    startAxd(new OpenBrakeVo(allBottomPopDto.getLicensePlateNumber(), "1", "0"), allBottomPopDto);
                }
                break;
            case 2:// 门禁
                // An offline entry with no MAC cannot be opened, so the host refreshes the room
                // list instead.
                if (!allBottomPopDto.isOnline() && TextUtils.isEmpty(allBottomPopDto.getBluetoothMac())) {
                    mContext.getNewMyRooms();
                } else {
                    if (allBottomPopDto.getOpenEntranceGuardState() != 1) {
                        this.allBottomPopDto = allBottomPopDto;
                        // When online devices were set through setOnlineDevices, the chooser popup
                        // is shown as well as starting the open.
                        if (getOnlineDevices().size() > 0) {
                            showMoreItemPopWindow(getOnlineDevices(), getNoSearchDevices());
                        }
                        // Door access opens with type 2 and the unlock password; the analytics
                        // event is logged only when goOpenLocks returns true.
                        if (mContext.goOpenLocks(allBottomPopDto.getBluetoothMac(), allBottomPopDto.getUnlockPassword(), 2,
                                allBottomPopDto.getSupplierType(), null)) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "click_entrance_guard_02");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Last tapped lock or door-access DTO; target of updateBlueProgress and toOpenDevice.
     */
    private AllBottomPopDtos allBottomPopDto;
    private ImageView iv_search_hint;
    private View view_search_click;
    private TextView tv_search_hint;
    private List<AllBottomPopDtos> noSearchDevices;

    /**
     * Returns the internal list itself, so callers see later changes from setOnlineDevices.
     */
    public List<AllBottomPopDtos> getOnlineDevices() {
        return onlineDevices;
    }

    /**
     * Copies into the existing list instead of replacing it, so references handed out by
     * getOnlineDevices stay current.
     */
    public void setOnlineDevices(List<AllBottomPopDtos> onlineDevices) {
        if (this.onlineDevices.size() > 0) {
            this.onlineDevices.clear();
        }
        this.onlineDevices.addAll(onlineDevices);
    }

    public List<AllBottomPopDtos> getNoSearchDevices() {
        return noSearchDevices;
    }

    /**
     * Stores the caller's list by reference.
     */
    public void setNoSearchDevices(List<AllBottomPopDtos> noSearchDevices) {
        this.noSearchDevices = noSearchDevices;
    }

    private List<AllBottomPopDtos> onlineDevices = new ArrayList<>();
    /**
     * Last computed screen position of the more-devices popup.
     */
    int popupX;
    int popupY;
    MoreEngarPopWindow moreEngarPopWindow;
    OnDissListener onDissListener;

    /**
     * Builds and shows the more-devices popup above the pager's item view. Any exception is
     * printed and swallowed, leaving the popup unshown.
     */
    public void showMoreItemPopWindow(List<AllBottomPopDtos> allBottomPopDtos, List<AllBottomPopDtos> noSearchDtos) {
        try {
            // Skips when a popup exists and is already showing, or when this sheet is hidden; a
            // popup that exists but is closed is rebuilt.
            if (moreEngarPopWindow != null && (moreEngarPopWindow.isShowing() || !isShowing())) {
                return;
            }
            View parentView = LayoutInflater.from(mContext).inflate(R.layout.pop_more_engard, null, false);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the content's natural
            // size.
            parentView.measure(0, 0);
            int popupHeight = parentView.getMeasuredHeight();
            int popupWidth = parentView.getMeasuredWidth();

            moreEngarPopWindow = new MoreEngarPopWindow(mContext, allBottomPopDtos, noSearchDtos, parentView, this);

            item_view = mMainBottomAdapter.getGetItemView();
            item_view.measure(0, 0);
            int[] location = new int[2];
            item_view.getLocationOnScreen(location);

            // Centres the popup on the anchor's left edge. Example: anchor x 300 and width 200
            // give 200.
            popupX = location[0] - popupWidth / 2;
            // With three rows or fewer, the popup is pushed down by one row height plus 20 dp.
            // Example: anchor y 1500, popup 600, row 100, 20 dp = 60 px gives 1500 − 600 + 100 +
            // 60 = 1060.
            if (allBottomPopDtos.size() <= 3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_moreengar, null, false);
                view.measure(0, 0);
                int height = view.getMeasuredHeight();
                popupY = location[1] - popupHeight + height + DensityUtil.dip2px(mContext, 20);
            } else {
                popupY = location[1] - popupHeight;
            }
            // A non-positive y leaves the popup unshown, though the dismiss listener is still
            // attached.
            if (popupY > 0) {
                moreEngarPopWindow.showAtLocation(item_view, Gravity.NO_GRAVITY, popupX, popupY);
            }
            // Each dismissal is reported to the listener passed to the constructor.
            moreEngarPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onDissListener.moreEngarPopWindowIsDiMiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MoreEngarPopWindow getMoreEngarPopWindow() {
        return moreEngarPopWindow;
    }

    /**
     * @param updateTime 进度更新的时间
     */
    @Override
    public void updateBlueProgress(final int updateTime, final String macId) {
        // Does nothing until a lock or door access has been tapped. Marks the entry as opening
        // (state 1), attaches a stepping runnable, and registers it under macId so the result
        // callbacks can find it.
        if (allBottomPopDto != null) {
            if (handler1 == null) {
                handler1 = new Handler();
            }
            allBottomPopDto.setOpenEntranceGuardState(1);//正在开锁状态
            allBottomPopDto.setRunnable(initRunnable(updateTime, macId));//加载线程
            // The first step runs after updateTime ms, and each step adds 1 to progress, so 100
            // steps at 50 ms take about 5 seconds before overTime.
            handler1.postDelayed(allBottomPopDto.getRunnable(), updateTime);
            // A later call with the same key replaces the earlier mapping.
            updateRunnable.put(macId, allBottomPopDto);
        }
    }

    /**
     * The local Bluetooth side needs API 18: command "1" starts the gate search service with the
     * plate data, and any other command broadcasts a stop. The server request is sent at every API
     * level, with the progress dialog shown here and hidden in onFinished.
     */
    private void startAxd(final OpenBrakeVo vo, final AllBottomPopDtos allBottomPopDto) {
        if (Build.VERSION.SDK_INT >= 18) {
            if (vo.getCommderParameter().equals("1")) {
                LicensePlateDto brakeStatus = new LicensePlateDto();
                brakeStatus.setLicensePlateId(allBottomPopDto.getLicensePlateId());
                brakeStatus.setLicensePlateNumber(allBottomPopDto.getLicensePlateNumber());
                brakeStatus.setVerification(allBottomPopDto.isVerification());
                Intent intent0 = new Intent(mContext, Service_SearchBrake.class);
                intent0.putExtra("CAROBJECT_1", brakeStatus);
                mContext.startService(intent0);
            } else {
                mContext.sendBroadcast(new Intent("com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH"));
            }
        } else {
            Toast.makeText(mContext, "您的系统版本过低,无法使用蓝牙开闸!", Toast.LENGTH_LONG).show();
        }
        mContext.showProgressDialog("");
        // Request parameters come from the VO's fields; the reply is parsed as JSON into
        // OpenBrakeDto.
        x.http().post(HttpUtil.convertVo2Params(vo, "https://admin.backstage.example/Backstage/lockLicesnePlate/saveAxdPlate.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OpenBrakeDto openBrakeDto = JSON.parseObject(result, OpenBrakeDto.class);
                // Code 50005 is handled as success directly, 50007 only when its success list is
                // non-empty, and any other code shows the server's message.
                if (openBrakeDto.getCode() == 50005) {
                    if (vo.getCommderParameter().equals("1")) {
                        // When a gift is granted, the gift toast shown further down replaces the
                        // plain success toast.
                        if (openBrakeDto.getGiftPoint() > 0 || openBrakeDto.getGiftCash() > 0) {
                        } else {
                            Toast.makeText(mContext, "授权成功,请安心出闸!", Toast.LENGTH_SHORT).show();
                        }
                        // Every shown entry with the same plate number is updated, not only the
                        // tapped one; the timeout is in minutes, and the handler multiplies it by
                        // 60 000.
                        for (int i = 0; i < mAllBottomPopDtoses.size(); i++) {
                            if (allBottomPopDto.getLicensePlateNumber().equals(mAllBottomPopDtoses.get(i).getLicensePlateNumber())) {
                                mAllBottomPopDtoses.get(i).setOpen(true);
                                mAllBottomPopDtoses.get(i).setOpenTime(new Date());
                                mAllBottomPopDtoses.get(i).setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                Message message = Message.obtain();
                                // Triggers an immediate countdown refresh and adapter rebuild
                                // instead of waiting for the next tick.
                                handler.sendMessage(message);
                                try {
                                    // Loads every stored plate and saves the matching ones; a
                                    // database error is only printed, so the list and the database
                                    // can then disagree.
                                    List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                    for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                        if (mAllBottomPopDtoses.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                            LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                            licensePlateDto.setOpen(true);
                                            licensePlateDto.setOpenTime(new Date());
                                            licensePlateDto.setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                            AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                        }
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Success sound; volume 1 on both channels, priority 0, no loop, normal
                        // rate.
                        mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                    } else if (vo.getCommderParameter().equals("3")) {
                        Toast.makeText(mContext, "车闸已锁闭!", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < mAllBottomPopDtoses.size(); i++) {
                            if (allBottomPopDto.getLicensePlateNumber().equals(mAllBottomPopDtoses.get(i).getLicensePlateNumber())) {
                                mAllBottomPopDtoses.get(i).setOpen(false);
                                mAllBottomPopDtoses.get(i).setOpenTime(null);
                                Message message = Message.obtain();
                                handler.sendMessage(message);
                                try {
                                    List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                    for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                        if (mAllBottomPopDtoses.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                            LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                            licensePlateDto.setOpen(false);
                                            licensePlateDto.setOpenTime(null);
                                            AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                        }
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (openBrakeDto.getCode() == 50007) {
                    if (openBrakeDto.getSuccess() != null && openBrakeDto.getSuccess().size() > 0) {
                        if (vo.getCommderParameter().equals("1")) {
                            if (openBrakeDto.getGiftPoint() > 0 || openBrakeDto.getGiftCash() > 0) {
                            } else {
                                Toast.makeText(mContext, "授权成功,请安心出闸!", Toast.LENGTH_SHORT).show();
                            }
                            for (int i = 0; i < mAllBottomPopDtoses.size(); i++) {
                                if (allBottomPopDto.getLicensePlateNumber().equals(mAllBottomPopDtoses.get(i).getLicensePlateNumber())) {
                                    mAllBottomPopDtoses.get(i).setOpen(true);
                                    mAllBottomPopDtoses.get(i).setOpenTime(new Date());
                                    mAllBottomPopDtoses.get(i).setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                    Message message = Message.obtain();
                                    handler.sendMessage(message);
                                    try {
                                        List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                        for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                            if (mAllBottomPopDtoses.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                                LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                                licensePlateDto.setOpen(true);
                                                licensePlateDto.setOpenTime(new Date());
                                                licensePlateDto.setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                                AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                            }
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                        } else if (vo.getCommderParameter().equals("3")) {
                            Toast.makeText(mContext, "车闸已锁闭!", Toast.LENGTH_SHORT).show();
                            for (int i = 0; i < mAllBottomPopDtoses.size(); i++) {
                                if (allBottomPopDto.getLicensePlateNumber().equals(mAllBottomPopDtoses.get(i).getLicensePlateNumber())) {
                                    mAllBottomPopDtoses.get(i).setOpen(false);
                                    mAllBottomPopDtoses.get(i).setOpenTime(null);
                                    Message message0 = Message.obtain();
                                    handler.sendMessage(message0);
                                    try {
                                        List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                        for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                            if (mAllBottomPopDtoses.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                                LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                                licensePlateDto.setOpen(false);
                                                licensePlateDto.setOpenTime(null);
                                                AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                            }
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty success list counts as failure: the open command gets the
                        // failure sound and the Bluetooth fallback toast.
                        if (vo.getCommderParameter().equals("1")) {
                            Toast.makeText(mContext, "授权失败,即将通过蓝牙开闸!", Toast.LENGTH_SHORT).show();
                            mSoundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
                        } else if (vo.getCommderParameter().equals("3")) {
                            Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "锁闸失败，请稍后再试!", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Any other code shows the server's message.
                    Toast.makeText(mContext, openBrakeDto.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Gift toasts are shown whenever the amounts are positive, whatever the code; each
                // uses a custom layout centred on screen.
                if (openBrakeDto.getGiftCash() > 0) {
                    // Inflate the Layout
                    final LayoutInflater inflater = mContext.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.open_brake_gift_crash_layout,
                            (ViewGroup) mContext.findViewById(R.id.choice_car_ll_popup));
                    TextView title = (TextView) layout.findViewById(R.id.tv_gift_crash);
                    // Shows the cash amount followed by the currency unit.
                    title.setText(openBrakeDto.getGiftCash() + "元");
                    Toast toast = new Toast(mContext.getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
                if (openBrakeDto.getGiftPoint() > 0) {
                    // Inflate the Layout
                    final LayoutInflater inflater = mContext.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.open_brake_gift_point_layout,
                            (ViewGroup) mContext.findViewById(R.id.choice_car_ll_popup));
                    TextView title = (TextView) layout.findViewById(R.id.tv_gift_point_title);
                    // The points value appears in both the title and the message line.
                    title.setText("授权成功+" + openBrakeDto.getGiftPoint() + "积分");
                    TextView text = (TextView) layout.findViewById(R.id.tv_gift_point_msg);
                    text.setText("+" + openBrakeDto.getGiftPoint() + "积分");
                    Toast toast = new Toast(mContext.getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or parse failure plays the failure sound for an open, or shows a retry
                // toast for a lock; the application context is used so the toast does not depend
                // on the host.
                if ("1".equals(vo.getCommderParameter())) {
                    mSoundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
                    Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "授权失败,即将通过蓝牙开闸", Toast.LENGTH_LONG).show();
                } else if ("3".equals(vo.getCommderParameter())) {
                    Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "锁闸失败，请稍后再试!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the dialog opened in startAxd is
                // always closed.
                mContext.dismissProgressDialog();
            }
        });
    }

    /**
     * Runs the unlock progress and restore runnables; created lazily on the calling thread.
     */
    private Handler handler1;
    /**
     * Timer and task for the one-second tick; dismissPopWindow cancels them and sets both to null.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Reuses an existing timer and task, so this must not run twice without dismissPopWindow in
     * between, because a TimerTask can be scheduled only once. The task runs on the timer's thread
     * and only sends a message, leaving view work to handler.
     */
    private void startTimes(long times) {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    handler.sendMessage(message);
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 广告点击
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // The position indexes mAdvertisingDtos directly. Taps are ignored when props are missing,
        // the type is 0 or the URL is empty; otherwise the URL opens in the web view activity
        // titled with the ad name, and an analytics event is logged.
        AdvertisingDto advertisingDto = mAdvertisingDtos.get(position);
        PropDto proDto = advertisingDto.getProps();
        if (proDto == null || proDto.getType() == 0 || TextUtils.isEmpty(proDto.getUrl())) {
            return;
        } else {
            Intent intent = new Intent(mContext, WebviewActivity.class);
            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, proDto.getUrl());
            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, advertisingDto.getAdName());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext.getApplicationContext(), "click_axd_advertisment");
        }
    }

    /**
     * Scratch fields written by forMat.
     */
    private long mday, mhour, mmin, msecond;//天，小时，分钟，秒

    /**
     * On each message, every open gate (style 1) gets its remaining time, and closed gates get a
     * null countdown. Example: a 30-minute timeout opened 29 min 10 s ago leaves 50 000 ms, shown
     * as "50秒". Then a fresh adapter replaces the old one and the saved page is restored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            for (int i = 0; i < mAllBottomPopDtoses.size(); i++) {
                if (mAllBottomPopDtoses.get(i).getStyle() == 1) {
                    if (mAllBottomPopDtoses.get(i).isOpen()) {
                        long now = new Date().getTime();
                        long openTime = mAllBottomPopDtoses.get(i).getOpenTime().getTime();
                        long cutTime = now - openTime;
                        // The long literals keep the minutes-to-milliseconds product in long
                        // arithmetic.
                        long timeoutPeroid = mAllBottomPopDtoses.get(i).getTimeoutPeroid() * 60L * 1000L;
                        if (timeoutPeroid > cutTime) {
                            mAllBottomPopDtoses.get(i).setCountdownTime(forMat(timeoutPeroid - cutTime));
                        } else {
                            mAllBottomPopDtoses.get(i).setCountdownTime(null);
                            // When time is up the countdown is cleared and an automatic lock is
                            // sent, marked "1" in the third field.
                            startAxd(new OpenBrakeVo(mAllBottomPopDtoses.get(i).getLicensePlateNumber(), "3", "1"), mAllBottomPopDtoses.get(i));
                        }
                    } else {
                        mAllBottomPopDtoses.get(i).setCountdownTime(null);
                    }
                }
            }
            mMainBottomAdapter = new MainBottomAdapter();
            mMainBottomAdapter.initVpViews(mContext, mAllBottomPopDtoses, MainBottomPopwidow.this);
            viewPager.setAdapter(mMainBottomAdapter);
            // Without this, each adapter replacement would jump the pager back to the first page.
            viewPager.setCurrentItem(position);
            return false;
        }
    });

    /**
     * Splits milliseconds into days, hours, minutes and seconds and shows at most the three
     * largest units. Example: 90 061 000 ms is 1 d 1 h 1 min 1 s, giving "1天1时1分"; 125 000 ms is 2
     * min 5 s, giving "2分"; anything under a minute shows seconds only.
     */
    private String forMat(long times) {
        mday = times / (1000 * 60 * 60 * 24);
        mhour = (times - mday * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        mmin = (times - mday * (1000 * 60 * 60 * 24) - mhour * (1000 * 60 * 60)) / (1000 * 60);
        msecond = (times - mday * (1000 * 60 * 60 * 24) - mhour * (1000 * 60 * 60) - mmin * (1000 * 60)) / 1000;
        if (mday > 0) {
            return mday + "天" + mhour + "时" + mmin + "分";
        } else {
            if (mhour > 0) {
                return mhour + "时" + mmin + "分";
            }
            if (mmin > 0) {
                return mmin + "分";
            }
            return msecond + "秒";
        }
    }
    /**
     * Tells the host when the more-devices popup has closed.
     */
    public interface OnDissListener {
        void moreEngarPopWindowIsDiMiss();
    }
    /**
     * Must run before the sheet is dismissed. It zeroes the shared location, cancels the timer and
     * task, and removes pending progress runnables. The fields are set to null so that startTimes
     * would create a new timer, since a cancelled Timer cannot be reused.
     */
    public void dismissPopWindow() {
        Constant.bottomDeviceLocation[0] = 0;
        Constant.bottomDeviceLocation[1] = 0;
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        if (handler1 != null) {
            handler1.removeCallbacks(handler1Runnable);
            handler1.removeCallbacks(allBottomPopDto.getRunnable());
            // Schedules the restore for key "2", the door-access key used by toOpenDevice and by
            // redirected offline MACs.
            restoreState("2");
        }
        // With handler null, updateState and the restore runnables skip adapter refreshes after
        // dismissal.
        handler = null;
        timer = null;
        timerTask = null;
    }

    /**
     * 开锁成功
     */
    @Override
    public void onSuccess(String mac) {
        // A MAC from doorAccess is redirected to key "2" to match the key toOpenDevice registers.
        // Only an entry still opening (state 1) is moved to success (state 2) and then returned to
        // idle a second later.
        if (doorAccess.contains(mac)) {
            mac = "2";
        }
        if (mContext != null && !mContext.isFinishing() && updateRunnable.get(mac) != null
                && updateRunnable.get(mac).getOpenEntranceGuardState() == 1) {
            updateState(2, mac);
            restoreState(mac);
        }
    }

    /**
     * 开锁失败
     */
    @Override
    public void onFailure(String mac) {
        // Same redirect and guard as onSuccess, but the entry is moved to failure (state 3).
        if (doorAccess.contains(mac)) {
            mac = "2";
        }
        if (mContext != null && !mContext.isFinishing() && updateRunnable.get(mac) != null
                && updateRunnable.get(mac).getOpenEntranceGuardState() == 1) {
            updateState(3, mac);
            restoreState(mac);
        }
    }

    /**
     * 恢复状态
     */
    private void restoreState(String macId) {
        // Swaps the entry's runnable for one that returns it to idle after 1000 ms. handler1 must
        // already exist, as it does once updateBlueProgress or updateState has run.
        if (mContext != null && !mContext.isFinishing() && updateRunnable.get(macId) != null) {
            updateRunnable.get(macId).setRunnable(initRestoreRunnable(macId));
            handler1.postDelayed(updateRunnable.get(macId).getRunnable(), 1000);
        }
    }

    /**
     * Cancels any pending progress step, sets the final state, resets progress to 0, and refreshes
     * the pager only while the sheet is still active.
     */
    private void updateState(int state, String macId) {
        if (handler1 == null) {
            handler1 = new Handler();
        }
        if (updateRunnable.get(macId).getRunnable() != null) {
            handler1.removeCallbacks(updateRunnable.get(macId).getRunnable());
            updateRunnable.get(macId).setRunnable(null);
        }
        updateRunnable.get(macId).setOpenEntranceGuardState(state);
        updateRunnable.get(macId).setOpenEntranceGuardProgress(0);
        if (handler != null) {
            handler1.post(handler1Runnable);
        }
    }


    /**
     * 超时
     */
    @Override
    public void overTime(String mac) {
        // Called by the host or by the progress runnable at 100 steps; same redirect and guard as
        // onSuccess, moving the entry to timeout (state 4).
        if (doorAccess.contains(mac)) {
            mac = "2";
        }
        if (mContext != null && !mContext.isFinishing() && updateRunnable.get(mac) != null
                && updateRunnable.get(mac).getOpenEntranceGuardState() == 1) {
            updateState(4, mac);
            restoreState(mac);
        }
    }

    /**
     * 改变进度
     */
    private Runnable handler1Runnable = new Runnable() {
        @Override
        public void run() {
            // Rebinds the current list into the existing adapter and redraws; posted by
            // updateState.
            mMainBottomAdapter.initVpViews(mContext, mAllBottomPopDtoses, MainBottomPopwidow.this);
            mMainBottomAdapter.notifyDataSetChanged();
        }
    };

    /**
     * @param updateTime 开锁进度每步的间隔
     */
    private Runnable initRunnable(final int updateTime, final String mac) {
        // State 0 is set back to 1 so the chain keeps running. While the state is 1, each run adds
        // one step and reposts itself after updateTime ms until progress reaches 100, then reports
        // a timeout. Any other state, set by a result callback, ends the chain.
        return new Runnable() {
            @Override
            public void run() {
                if (updateRunnable.get(mac).getOpenEntranceGuardState() == 0) {
                    updateRunnable.get(mac).setOpenEntranceGuardState(1);
                }
                if (updateRunnable.get(mac).getOpenEntranceGuardState() == 1) {
                    if (updateRunnable.get(mac).getOpenEntranceGuardProgress() < 100) {
                        updateRunnable.get(mac).setOpenEntranceGuardProgress(updateRunnable.get(mac).getOpenEntranceGuardProgress() + 1);
                        mMainBottomAdapter.initVpViews(mContext, mAllBottomPopDtoses, MainBottomPopwidow.this);
                        mMainBottomAdapter.notifyDataSetChanged();
                        handler1.postDelayed(this, updateTime);
                    } else {
                        overTime(mac);
                    }
                }
            }
        };
    }

    /**
     * 初始化恢复
     */
    private Runnable initRestoreRunnable(final String mac) {
        // Returns the entry to idle (state 0), redraws only while the sheet is active, and clears
        // the runnable reference so updateState has nothing to cancel.
        return new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing() && updateRunnable.get(mac) != null) {
                    updateRunnable.get(mac).setOpenEntranceGuardState(0);
                    if (handler != null) {
                        mMainBottomAdapter.initVpViews(mContext, mAllBottomPopDtoses, MainBottomPopwidow.this);
                        mMainBottomAdapter.notifyDataSetChanged();
                    }
                    updateRunnable.get(mac).setRunnable(null);
                }
            }
        };
    }

    /**
     * @param allBottomPopDtos 开门
     */
    public void toOpenDevice(AllBottomPopDtos allBottomPopDtos) {
        // Called from the more-devices popup with the chosen device, opening it with type 3.
        // Progress is registered under the style of the last tapped DTO, which is "2" for door
        // access, so allBottomPopDto must already be set.
        LogUtil.e("开门" + allBottomPopDtos.getLockName() + ":" + allBottomPopDtos.getBluetoothMac());
        mContext.goOpenLocks(allBottomPopDtos.getBluetoothMac(), allBottomPopDtos.getUnlockPassword(), 3,
                allBottomPopDtos.getSupplierType(), null);
        // 50 ms per step, so a full run takes about 5 seconds.
        updateBlueProgress(50, String.valueOf(allBottomPopDto.getStyle()));
        if (moreEngarPopWindow != null && moreEngarPopWindow.isShowing()) {
            moreEngarPopWindow.dismiss();
        }
    }

    /**
     * Set through the setters and consumed by onAnimationEnd to open the more-devices popup.
     */
    private List<AllBottomPopDtos> showList;
    private List<AllBottomPopDtos> noSearchList;

    public void setShowList(List<AllBottomPopDtos> showList) {
        this.showList = showList;
    }

    public void setNoSearchList(List<AllBottomPopDtos> noSearchList) {
        this.noSearchList = noSearchList;
    }

    /**
     * Exposes the advertisement label so other code can change its text.
     */
    public TextView getTv_advertise() {
        return tv_advertise;
    }
}
