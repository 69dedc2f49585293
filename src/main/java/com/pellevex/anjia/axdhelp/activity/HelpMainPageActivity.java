/*
 * Shows a community member's help page: a profile header with counts, plus a list of that member's
 * posts that can be filtered and sorted. init reads the intent to decide whose page this is (role
 * 0 or 1) and asks two presenters to load the profile and the first page of posts. The presenters
 * read their query inputs back through getQueryUserName, getType, getCommunityNumber and getSort,
 * and report through the success, fail and no-more callbacks. Tab taps and popup sort choices
 * change type or sort, clear the list and refetch. Scrolling the outer ObservableScrollView
 * toggles the floating top bar and triggers paging at the bottom.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.PunishAdapter;
import com.pellevex.anjia.axdhelp.contract.GetPunishContentContract;
import com.pellevex.anjia.axdhelp.contract.HelpMainUserInfoContract;
import com.pellevex.anjia.axdhelp.dto.HelpMainPageUserInfoDto;
import com.pellevex.anjia.axdhelp.listener.PhotoClickListener;
import com.pellevex.anjia.axdhelp.presenter.GetPunishContentPresenterImpl;
import com.pellevex.anjia.axdhelp.presenter.HelpMainUserInfoPresenterImpl;
import com.pellevex.anjia.axdhelp.view.ObservableScrollView;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.im.activies.ConversationListActivity;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.MyRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the view for both presenters and as the click listener for its own views, the sort popup
 * and the post adapter, so every user action and every load result comes back into this one
 * object.
 */
@ContentView(R.layout.activity_helpmainpage)
public class HelpMainPageActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener, PhotoClickListener, HelpMainUserInfoContract.View,GetPunishContentContract.View,PunishAdapter.ClickListener{
    @ViewInject(R.id.rl_back)
    private RelativeLayout rl_back;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.ll_punish)
    private LinearLayout ll_punish;
    @ViewInject(R.id.observableScrollView)
    private ObservableScrollView observableScrollView;
    @ViewInject(R.id.ll_top_view)
    private LinearLayout ll_top_view;
    @ViewInject(R.id.rl_my_info)
    private RelativeLayout rl_my_info;
    @ViewInject(R.id.iv_head)
    private CircularImageView ivHead;
    @ViewInject(R.id.tv_grade_name)
    private TextView tvGradeName;
    @ViewInject(R.id.tv_user_address)
    private TextView tvUserAdress;
    @ViewInject(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewInject(R.id.tv_content_number)
    private TextView tvContentNumber;
    @ViewInject(R.id.tv_praise_number)
    private TextView tvPraiseNumber;
    @ViewInject(R.id.tv_others_praise_number)
    private TextView tvOthersPraiseNumber;
    @ViewInject(R.id.tv_others_content_number)
    private TextView tvOthersContentNumber;
    @ViewInject(R.id.tv_collection_number)
    private TextView tvCollectionNumber;
    @ViewInject(R.id.tv_others_collection_number)
    private TextView tvOthersCollectionNumber;

    @ViewInject(R.id.rv_punish)
    private MyRecyclerView rv_punish;
    @ViewInject(R.id.iv_punish_right)
    private ImageView iv_punish_right;

    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;

    /**
     * sort holds one of "Release", "More_Collection" or "More_Praise", set from the popup. type
     * holds "", "Praise" or "Collection", set from the tabs. Both are read by the content
     * presenter on each fetch.
     */
    private String sort = "Release", type = "";

    /**
     * The sort popup is built once in initPopWindow and reused: ll_new, ll_get and ll_like are its
     * three choices.
     */
    private PopupWindow pop_punish;
    private View pop_view;
    private LinearLayout ll_new, ll_get, ll_like;
    int screenWidth;
    private PunishAdapter punishAdapter;
    /**
     * The adapter keeps this same list instance, so it is only cleared and refilled in place,
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<ContentListsBean> contentLists = new ArrayList<>();

    @ViewInject(R.id.srl_punish)
    private SwipeRefreshLayout srlPunish;

    /**
     * Both presenters are built with this activity as their view while the fields initialise, so
     * they exist before init runs.
     */
    private HelpMainUserInfoContract.Presenter mHelpMainUserInfoPresenter = new HelpMainUserInfoPresenterImpl(this);

    private GetPunishContentContract.Presenter mGetPunishContentPresenter = new GetPunishContentPresenterImpl(this);

    /**
     * Set while a load-more request is in flight and cleared in the success and fail callbacks;
     * onScrollToBottom checks it so one bottom reach does not fire duplicate queries.
     */
    private boolean isQuery;

    @ViewInject(R.id.rl_private_message)
    private RelativeLayout llPrivateMessage;
    @ViewInject(R.id.ll_canter_view)
    private LinearLayout ll_canter_view;
    @ViewInject(R.id.ll_he)
    private LinearLayout ll_he;
    @ViewInject(R.id.tv_sort_type)
    private TextView tvSortType;
    private int canterHeight;
    /**
     * Refreshed by the global layout listeners in initView on every layout pass; it stays 0 until
     * the first layout completes.
     */
    private int myInfoHeight;
    private ContentListsBean contentListsBean;

    //角色标记，0，本人，1，他人
    private int role = 0;

    /**
     * The user whose posts and profile are queried: the author from the intent bean, or the
     * logged-in user.
     */
    private String queryUserName;
    private int scrollY;

    /**
     * Only a starting value; init overwrites it in both branches, with the bean's community number
     * or the current community's number (empty when none is selected).
     */
    @NonNull
    private String communityNumber = "4419";

    @ViewInject(R.id.tv_content_get_text)
    private TextView tv_content_get_text;
    @ViewInject(R.id.tv_content_zhan_text)
    private TextView tv_content_zhan_text;
    @ViewInject(R.id.tv_content_number_text)
    private TextView tv_content_number_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(HelpMainPageActivity.class,savedInstanceState);
        // role and contentListsBean are only filled in init, so this branch relies on init having
        // run during the login check above. For another member's page it seeds the RongIM user
        // cache with their id, their nickname or masked user name, and an avatar URL built from
        // Constant.Gateway.FirlUrl.
        if (role == 1){
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(contentListsBean.getUserName(),
                    contentListsBean.getNickName()!= null ? contentListsBean.getNickName() : StringUtils.userNameFormat(contentListsBean.getUserName()),
                    Uri.parse(Constant.Gateway.FirlUrl+contentListsBean.getAvatar())));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // ROLE defaults to 0, meaning the page opens as the current user's own page when no extra
        // is passed.
        role = getIntent().getIntExtra("ROLE",0);
        contentListsBean = (ContentListsBean) getIntent().getSerializableExtra("ContentListsBean");
        // A bean with both user name and community name means someone else's post was tapped.
        // Otherwise a bean is built for the logged-in user, so later code can read
        // contentListsBean without a null check.
        if (contentListsBean != null && contentListsBean.getUserName() != null && contentListsBean.getCommunityName() != null){
            queryUserName = contentListsBean.getUserName();
            communityNumber = contentListsBean.getCommunityNumber();
        }else {
            contentListsBean = new ContentListsBean();
            contentListsBean.setUserName(reqUserInfo().getUserName());
            contentListsBean.setCommunityNumber(Constant.communityListBean != null ? Constant.communityListBean.getCommunityNumber() : "");
            queryUserName = reqUserInfo().getUserName();
            communityNumber = Constant.communityListBean != null ? Constant.communityListBean.getCommunityNumber() : "";
        }
        // The spinner is started before the two loads. It is stopped by whichever success, fail or
        // no-more callback arrives.
        srlPunish.setRefreshing(true);
        mHelpMainUserInfoPresenter.getHelpMainUserInfoPresenter();
        mGetPunishContentPresenter.refreshPunishContent();

        initView();
        ll_punish.setOnClickListener(this);
    }


    /**
     * Wires the views. It must run after the intent has been read, because the role decides which
     * header block is visible.
     */
    private void initView() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WindowManager wm = this.getWindowManager();
        // The screen width in pixels is passed to PunishAdapter, which uses it when laying out
        // rows.
        screenWidth = wm.getDefaultDisplay().getWidth();
        initPopWindow();
        // Vertical scrolling is turned off in the list itself, so only the outer scroll view
        // scrolls. That is why its scroll and bottom events, not the RecyclerView, drive the top
        // bar and paging.
        linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rv_punish.setLayoutManager(linearLayoutManager);
        punishAdapter = new PunishAdapter(this, contentLists, screenWidth,this,this);
        rv_punish.setAdapter(punishAdapter);
        observableScrollView.setScrollViewListener(this);

        tvContentNumber.setOnClickListener(this);
        tvCollectionNumber.setOnClickListener(this);
        tvPraiseNumber.setOnClickListener(this);
        // Role 1 hides the own-page block with the posted, liked and collected tabs and shows
        // ll_he, the block of counts about another member.
        if (role == 1) {
            ll_canter_view.setVisibility(View.GONE);
            ll_he.setVisibility(View.VISIBLE);
        } else {
            ll_canter_view.setVisibility(View.VISIBLE);
            ll_he.setVisibility(View.GONE);
        }

        // Pull-to-refresh reloads posts with the current sort and type; the profile is not
        // reloaded.
        srlPunish.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mGetPunishContentPresenter.refreshPunishContent();
            }
        });

        rv_punish.setFocusable(false);
        // Heights are only known after layout, so they are captured here instead of in initView;
        // onScrollChanged uses myInfoHeight as its threshold.
        rl_my_info.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                myInfoHeight = rl_my_info.getHeight();
            }
        });

        ll_canter_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                canterHeight = ll_canter_view.getHeight();
            }
        });
    }

    private void initPopWindow() {
        pop_view = LayoutInflater.from(this).inflate(R.layout.dialog_punish_help, null, false);
        ll_new = (LinearLayout) pop_view.findViewById(R.id.ll_new);
        ll_get = (LinearLayout) pop_view.findViewById(R.id.ll_get);
        ll_like = (LinearLayout) pop_view.findViewById(R.id.ll_like);
        ll_new.setOnClickListener(this);
        ll_get.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        llPrivateMessage.setOnClickListener(this);
        // The popup wraps its content and is focusable and outside-touchable. The empty
        // BitmapDrawable background is what lets a touch outside the popup dismiss it on older
        // Android versions.
        pop_punish = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_punish.setFocusable(true);
        pop_punish.setOutsideTouchable(true);
        pop_punish.setBackgroundDrawable(new BitmapDrawable());
        pop_punish.update();
        tv_content_zhan_text.setOnClickListener(this);
        tv_content_get_text.setOnClickListener(this);
        tv_content_number_text.setOnClickListener(this);

    }


    /**
     * Each branch first updates sort or type and the visible selection. The check after the switch
     * then clears the list and refetches for every id except ll_punish, which only opens the
     * popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_get:
                tvSortType.setText("最多收藏");
                sort = "More_Collection";
                pop_punish.dismiss();
                break;
            case R.id.ll_like:
                pop_punish.showAsDropDown(iv_punish_right);
                tvSortType.setText("最多点赞");
                sort = "More_Praise";

                pop_punish.dismiss();
                break;
            case R.id.ll_new:
                pop_punish.showAsDropDown(iv_punish_right);

                tvSortType.setText("最新发布");
                sort = "Release";
                pop_punish.dismiss();
                break;
            case R.id.ll_punish:
                pop_punish.showAsDropDown(iv_punish_right);
                break;
            case R.id.rl_private_message:
                // Role 0 opens the user's own conversation list. Role 1 refreshes the RongIM cache
                // for the other member, then opens a private chat with them, titled with their
                // nickname or masked user name.
                if (role == 0) {
                    startActivity(new Intent(HelpMainPageActivity.this, ConversationListActivity.class));
                }else if (role == 1){
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(contentListsBean.getUserName(),
                            contentListsBean.getNickName()!= null ? contentListsBean.getNickName() : StringUtils.userNameFormat(contentListsBean.getUserName()),
                            Uri.parse(Constant.Gateway.FirlUrl+contentListsBean.getAvatar())));
                    RongIM.getInstance().startPrivateChat(this,contentListsBean.getUserName(),
                            contentListsBean.getNickName()!= null ? contentListsBean.getNickName() : StringUtils.userNameFormat(contentListsBean.getUserName()));
                }
                break;
            // The header tabs and the floating top-bar tabs share ids in pairs, so tapping either
            // copy highlights both in orange (#FF6800), greys the others, and sets the same type.
            case R.id.tv_content_number:
            case R.id.tv_content_number_text:
                tvContentNumber.setTextColor(Color.parseColor("#FF6800"));
                tvPraiseNumber.setTextColor(Color.parseColor("#999999"));
                tvCollectionNumber.setTextColor(Color.parseColor("#999999"));
                // The other tabs are disabled so the user cannot switch again while a load is
                // pending. The success callbacks re-enable all six about 200 ms after results
                // arrive, as does getHelpMainUserInfoFail.
                tvPraiseNumber.setEnabled(false);
                tvCollectionNumber.setEnabled(false);


                tv_content_number_text.setTextColor(Color.parseColor("#FF6800"));
                tv_content_get_text.setTextColor(Color.parseColor("#999999"));
                tv_content_zhan_text.setTextColor(Color.parseColor("#999999"));
                tv_content_get_text.setEnabled(false);
                tv_content_zhan_text.setEnabled(false);

                type = "";
                break;
            case R.id.tv_praise_number:
            case R.id.tv_content_zhan_text:
                tvPraiseNumber.setTextColor(Color.parseColor("#FF6800"));
                tvContentNumber.setTextColor(Color.parseColor("#999999"));
                tvCollectionNumber.setTextColor(Color.parseColor("#999999"));
                tvContentNumber.setEnabled(false);
                tvCollectionNumber.setEnabled(false);

                tv_content_zhan_text.setTextColor(Color.parseColor("#FF6800"));
                tv_content_number_text.setTextColor(Color.parseColor("#999999"));
                tv_content_get_text.setTextColor(Color.parseColor("#999999"));
                tv_content_number_text.setEnabled(false);
                tv_content_get_text.setEnabled(false);

                type = "Praise";
                break;
            case R.id.tv_collection_number:
            case R.id.tv_content_get_text:
                tvCollectionNumber.setTextColor(Color.parseColor("#FF6800"));
                tvPraiseNumber.setTextColor(Color.parseColor("#999999"));
                tvContentNumber.setTextColor(Color.parseColor("#999999"));
                tvPraiseNumber.setEnabled(false);

                tvContentNumber.setEnabled(false);
                tv_content_get_text.setTextColor(Color.parseColor("#FF6800"));
                tv_content_number_text.setTextColor(Color.parseColor("#999999"));
                tv_content_zhan_text.setTextColor(Color.parseColor("#999999"));
                tv_content_number_text.setEnabled(false);
                tv_content_zhan_text.setEnabled(false);
                type = "Collection";
                break;

        }
        // Clearing and notifying first empties the screen at once, so old posts under the new
        // filter are not shown while the request runs.
        if (v.getId() != R.id.ll_punish){
            contentLists.clear();
            punishAdapter.notifyDataSetChanged();
            mGetPunishContentPresenter.refreshPunishContent();

        }


    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        LogUtil.e("aaa"+y+"--"+myInfoHeight);
        this.scrollY = y;
        if (role == 0) {
            if (y > myInfoHeight + DisplayUtil.dip2px(this, 10)) {
                ll_top_view.setVisibility(View.VISIBLE);
            } else {
                ll_top_view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScrollToBottom(boolean isBottom) {
        // scrollY > 0 ignores the bottom signal when the content is too short to scroll. Paging
        // starts only when at least 20 items are already shown, so a smaller first page never
        // requests more.
        if (isBottom && scrollY > 0 && !isQuery) {
            if (punishAdapter.getItemCount() >= 20) {
                // The scroll view is disabled and isQuery set until a success or fail callback
                // undoes both.
                observableScrollView.setEnabled(false);
                isQuery = true;
                mGetPunishContentPresenter.queryPunishContent();
            }

        }
    }

    /**
     * This getter and the three below supply the presenter's request parameters from the current
     * state of the activity at the moment of each call.
     */
    @Override
    public String getQueryUserName() {
        return queryUserName;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getSort() {
        return sort;
    }

    @Override
    public void getPunishContentSuccess(List<ContentListsBean> contentLists) {
        observableScrollView.setEnabled(true);
        isQuery = false;
        if (!isDestroyed() && !isFinishing()) {
            if (srlPunish != null) {
                srlPunish.setRefreshing(false);
            }
            this.contentLists.clear();
            this.contentLists.addAll(contentLists);
            punishAdapter.notifyDataSetChanged();
        }
        // Runs even if the activity is finishing; it re-enables all six tab views after the 200 ms
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvPraiseNumber.setEnabled(true);
                tv_content_zhan_text.setEnabled(true);
                tvContentNumber.setEnabled(true);
                tv_content_number_text.setEnabled(true);
                tvCollectionNumber.setEnabled(true);
                tv_content_get_text.setEnabled(true);
            }
        },200);
    }

    @Override
    public void getPunishContentFail(String msg) {
        isQuery = false;
        observableScrollView.setEnabled(true);
        if (!isDestroyed() && !isFinishing()) {
            if (srlPunish != null) {
                srlPunish.setRefreshing(false);
            }
        }
        if (EmptyUtils.isNotEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void getPunishContentNoMore(String msg) {
        if (!isDestroyed() && !isFinishing()) {
            if (srlPunish != null) {
                srlPunish.setRefreshing(false);
            }
        }
    }

    @Override
    public void swipeRefresh() {
        if (srlPunish!=null){
            srlPunish.setRefreshing(true);
        }
    }

    @Override
    public void getHelpMainUserInfoSuccess(HelpMainPageUserInfoDto dto) {
        srlPunish.setRefreshing(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvPraiseNumber.setEnabled(true);
                tv_content_zhan_text.setEnabled(true);
                tvContentNumber.setEnabled(true);
                tv_content_number_text.setEnabled(true);
                tvCollectionNumber.setEnabled(true);
                tv_content_get_text.setEnabled(true);
            }
        },200);
        if (!isDestroyed() && !isFinishing()){
            if (dto != null) {
                ImageUtils.loadImage(this, Constant.Gateway.FirlUrl + dto.getAvatar(), ivHead, R.drawable.img_head, R.drawable.img_head);
                tvGradeName.setText(dto.getGradeName() != null ? dto.getGradeName() : "");
                // The address joins community, building and unit names with no separator, and
                // treats each null part as empty.
                tvUserAdress.setText((dto.getCommunityName() != null ? dto.getCommunityName() : "") +
                        (dto.getBuildingName() != null ? dto.getBuildingName() : "") +
                        (dto.getUnitName() != null ? dto.getUnitName() : ""));
                // Name order: nickname, then masked user name, then empty.
                tvUserName.setText(dto.getNickName() != null ? dto.getNickName() : dto.getUserName() != null ? userNameFormat(dto.getUserName()) : "");

                // Post counts go through getContentNumber; the like and collect counts are shown
                // in full.
                tvContentNumber.setText("发文"+getContentNumber(dto.getContentNumber()));
                tv_content_number_text.setText("发文"+getContentNumber(dto.getContentNumber()));
                tvPraiseNumber.setText("我点赞的" + String.valueOf(dto.getPraiseNumber()));
                tv_content_zhan_text.setText("我点赞的" + String.valueOf(dto.getPraiseNumber()));
                tvCollectionNumber.setText("我收藏" + String.valueOf(dto.getCollectionNumber()));
                tv_content_get_text.setText("我收藏" + String.valueOf(dto.getCollectionNumber()));


                tvOthersPraiseNumber.setText("收到" + String.valueOf(dto.getPraisedNumber()) + "赞");
                tvOthersContentNumber.setText("发文"+getContentNumber(dto.getContentNumber()));

                tvOthersCollectionNumber.setText("被收藏" + String.valueOf(dto.getCollectedNumber()) + "次");

            }
        }

    }

    @Override
    public void getHelpMainUserInfoFail(String msg) {
        srlPunish.setRefreshing(false);
        tvPraiseNumber.setEnabled(true);
        tv_content_zhan_text.setEnabled(true);
        tvContentNumber.setEnabled(true);
        tv_content_number_text.setEnabled(true);
        tvCollectionNumber.setEnabled(true);
        tv_content_get_text.setEnabled(true);

    }


    /**
     * Keeps the first 3 characters, inserts "****" and keeps everything from index 7 on, so
     * "abcdefghijk" becomes "abc****hijk". The input needs at least 7 characters, or substring
     * throws.
     */
    private String userNameFormat(String userName) {
        StringBuffer sb = new StringBuffer();
        sb.append(userName.substring(0, 3));
        sb.append("****");
        sb.append(userName.substring(7));
        return sb.toString();
    }

    /**
     * Counts of 10000 or more are divided by 10000 with the remainder dropped: 25000 gives "2",
     * while 9999 gives "9999".
     */
    private String getContentNumber(int contentNumber) {
        return contentNumber / 10000 > 0 ? String.valueOf(contentNumber / 10000) : String.valueOf(contentNumber);
    }

    @Override
    public void clickPhoto(List<String> picDateList, int position) {
        if (EmptyUtils.isNotEmpty(picDateList)) {
            Intent intent = new Intent(this, PhoteBrowserActivity.class);
            intent.putExtra("PIC", JSONObject.toJSONString(picDateList));
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void clickPhoto(ContentListsBean contentListsBean) {
        try {
            Intent intent = new Intent(this, HelpMainPageActivity.class);
            intent.putExtra("ContentListsBean",contentListsBean);
            if (userName.equals(contentListsBean.getUserName())){
                intent.putExtra("ROLE",0);
            }else {
                intent.putExtra("ROLE",1);
            }
            startActivity(intent);
        }catch (Exception e){
            LogUtil.e(""+e);
        }

    }

    @Override
    public void clickDetail(ContentListsBean contentListsBean) {
        Intent intent = new Intent(this, HelpDetailsActivity.class);
        intent.putExtra("contentId",String.valueOf(contentListsBean.getId()));
        intent.putExtra("communityNumber",contentListsBean.getCommunityNumber());
        startActivity(intent);
    }

}
