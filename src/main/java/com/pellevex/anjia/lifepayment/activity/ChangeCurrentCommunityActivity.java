/*
 * Lists the communities the user has jurisdiction over, sorted by the pinyin of their names, with
 * an A–Z side bar that jumps to a letter and a search box that filters by name. Loading goes
 * through FindJurisdictionPresenter, whose callbacks fill sourceDataList and build the adapter.
 * The isRefresh flag is set while a request is in flight: it blocks duplicate requests and
 * searching until closeRefresh clears it. open and close switch between the list layout and the
 * no-data layout, and closing a request always goes through one of them. Picking a community
 * stores it in Constant.currentCommunity and finishes the activity.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.AllCommunityActivity;
import com.pellevex.anjia.lifepayment.adapter.ChangeCurrentCommunityAdapter;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.lifepayment.presenter.FindJurisdictionPresenter;
import com.pellevex.anjia.lifepayment.presenter.FindJurisdictionPresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindJurisdictionView;
import com.pellevex.anjia.listeners.OnItemClickListener;
import com.pellevex.anjia.util.CharacterParser;
import com.pellevex.anjia.util.CommunityPinyinComparator;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.UiUtils;
import com.pellevex.anjia.widget.NewSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * （切换当前绑定的小区）界面上用来展示有权限的小区
 */
@ContentView(R.layout.activity_change_current_community)
public class ChangeCurrentCommunityActivity extends BaseActivity implements FindJurisdictionView, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener<LifePayCommunityDto> {

    private FindJurisdictionPresenter presenter = new FindJurisdictionPresenterImpl(this);
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * True from onRefresh until closeRefresh, which open and close both call.
     */
    private boolean isRefresh = false;
    @ViewInject(R.id.community_lv)
    ListView communityLv;
    /**
     * 数据源
     */
    private List<LifePayCommunityDto> sourceDataList;
    /**
     * 首字母索引侧边栏
     */
    @ViewInject(R.id.side_bar)
    NewSideBar sideBar;
    /**
     * 汉字转换成拼音的工具类
     */
    private CharacterParser characterParser;
    /**
     * 该类集合了所有的排序中文、拼音、特殊符号的比较方法
     */
    private CommunityPinyinComparator pinyinComparator;
    /**
     * 适配器
     */
    private ChangeCurrentCommunityAdapter adapter;

    @ViewInject(R.id.no_info_refresh)//没有信息时，这里出现
            SwipeRefreshLayout noInfoRefresh;//若没有权限，这里出现

    @ViewInject(R.id.tv_subscrilbeorder)
//没有信息提示的textview
            TextView tvNoInfoHint;


    @ViewInject(R.id.have_data_layout)//有信息时，这里出现
            FrameLayout haveDataLayout;//例如这里面的listview出现

    @ViewInject(R.id.et_search_community)
    EditText etSearchCommunity;

    @ViewInject(R.id.iv_delete)
    ImageView ivDelete;

    @ViewInject(R.id.ll_search)
    RelativeLayout llSearch;
    /**
     * 搜索中输入的小区名称
     */
    private String selectCommunityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // All setup runs in initView and only when interceptorUserLogin returns true; init is left
        // empty.
        if (interceptorUserLogin(ChangeCurrentCommunityActivity.class, savedInstanceState)) {
            initView();
        }
    }


    private void initView() {
        setTitle("所有小区");
        // 设置右侧SideBar触摸监听
        String[] barTitle = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        sideBar.setBarTitle(barTitle);
        sideBar.setOnTouchingLetterChangedListener(new NewSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    communityLv.setSelection(position);
                }
                // 改变宽度
                ViewGroup.LayoutParams params = sideBar.getLayoutParams();
                // The side bar widens to 150dp while a letter is being touched and shrinks back to
                // 30dp in onTouchingLetterAfter.
                params.width = UiUtils.dipToPx(ChangeCurrentCommunityActivity.this, 150);
                sideBar.setLayoutParams(params);
            }

            @Override
            public void onTouchingLetterAfter() {
                // 改变宽度
                ViewGroup.LayoutParams params = sideBar.getLayoutParams();
                params.width = UiUtils.dipToPx(ChangeCurrentCommunityActivity.this, 30);
                sideBar.setLayoutParams(params);
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CommunityPinyinComparator();
        refreshLayout.setOnRefreshListener(this);
        noInfoRefresh.setOnRefreshListener(this);

        if (!refreshLayout.isRefreshing()) {
            // The spinner is switched on through post, so it is set from the view's message queue
            // rather than directly during setup.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        //访问数据
        onRefresh();

        initEdit();

    }

    @Override
    protected void init() {

    }

    private void initEdit() {
        etSearchCommunity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //正在刷新时不进行检索
                if (isRefresh) {
                    showToast("请刷新后再试");
                } else {
                    selectCommunityName = etSearchCommunity.getText().toString().trim();
                    //判断带参的检索，是否有结果
                    if (StringUtils.hasLength(selectCommunityName)) {
                        if (ivDelete.getVisibility() == View.GONE) {
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                        foreachData();
                    } else {
                        //刷新adapter
                        open();
                        // Clearing the search rebuilds the adapter over the full sourceDataList
                        // instead of filtering it.
                        adapter = new ChangeCurrentCommunityAdapter(sourceDataList, ChangeCurrentCommunityActivity.this, ChangeCurrentCommunityActivity.this);
                        communityLv.setAdapter(adapter);
                        ivDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Event({R.id.iv_delete})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text fires afterTextChanged, which sets selectCommunityName to the
                // empty trimmed text. With the name empty, foreachData then shows the full list.
                selectCommunityName = null;
                ivDelete.setVisibility(View.GONE);
                etSearchCommunity.getText().clear();
                foreachData();
                break;
        }
    }

    /**
     * 通过搜索查询
     */
    private void foreachData() {
        // Matching is a plain String.contains on the community name, so a search for "花园" matches
        // "阳光花园", and the match is case-sensitive for Latin letters.
        if (StringUtils.hasLength(selectCommunityName)) {
            //先获取数据
            List<LifePayCommunityDto> sourceDataList1 = new ArrayList<>();
            for (LifePayCommunityDto communityDto : sourceDataList) {
                String nameAll = communityDto.getCommunityName();
                if (nameAll.contains(selectCommunityName)) {
                    sourceDataList1.add(communityDto);
                }
            }
            if (sourceDataList1.isEmpty()) {
                // selectCommunityName is non-empty here, so close keeps the search bar visible and
                // the user can edit a query that found nothing.
                close("没有相关的数据");
            } else {
                open();
                // Reuses the existing adapter, which is first assigned in
                // findMyJurisdictionSuccess or afterTextChanged.
                adapter.updateListView(sourceDataList1);
            }
        } else {
            open();
            adapter.updateListView(sourceDataList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void findMyJurisdictionSuccess(List<LifePayCommunityDto> jurisdiction) {
        open();
        // filledData sets sort letters on the same list it receives, and the sort then reorders
        // that list in place.
        sourceDataList = filledData(jurisdiction);
        Collections.sort(sourceDataList, pinyinComparator);
        // If search text is already present when new data arrives, the filter is applied again
        // instead of showing everything.
        if (StringUtils.hasLength(selectCommunityName)) {
            foreachData();
        } else {
            adapter = new ChangeCurrentCommunityAdapter(sourceDataList, this, this);
            communityLv.setAdapter(adapter);
        }

    }

    @Override
    public void findMyJurisdictionFailure(String msg) {
        // The failure message is shown as the hint in the no-data layout, whose pull-to-refresh
        // calls onRefresh again.
        close(msg);
    }

    @Override
    public void showProgress() {

    }

    /**
     * 关闭刷新控件
     */
    private void closeRefresh() {
        // isRefresh is cleared before the spinners are stopped, so search and refresh work again
        // as soon as a result has been handled.
        isRefresh = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }

        if (noInfoRefresh.isRefreshing()) {
            noInfoRefresh.post(new Runnable() {
                @Override
                public void run() {
                    noInfoRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 有结果信息
     */
    private void open() {
        closeRefresh();
        sideBar.setVisibility(View.VISIBLE);
        // The layouts are swapped only when the list layout is hidden, so repeated calls after a
        // success cost nothing.
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            llSearch.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            noInfoRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * 没有结果信息
     */
    private void close(String hintMsg) {
        closeRefresh();
        sideBar.setVisibility(View.GONE);
        //没内容时，如果搜索内容为null，那么搜索区域不显示
        if (!StringUtils.hasLength(selectCommunityName)) {
            llSearch.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.GONE);
        noInfoRefresh.setVisibility(View.VISIBLE);
        tvNoInfoHint.setText(hintMsg);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * 为ListView填充数据
     */
    private List<LifePayCommunityDto> filledData(List<LifePayCommunityDto> date) {
        for (LifePayCommunityDto communitiy : date) {
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(communitiy.getCommunityName());
            // The first character of the converted name, uppercased, becomes the section. A name
            // that converts to "yangguang" gets "Y", and one that converts to "1hao" gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                communitiy.setSortLetters(sortString.toUpperCase());
            } else {
                communitiy.setSortLetters("#");
            }
        }
        return date;
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            presenter.findMyJurisdiction();
        }
    }

    @Override
    public void onItemClick(LifePayCommunityDto data) {
        // The chosen community becomes the app-wide current community that other screens read, for
        // example for CallBoardActivity's community number.
        Constant.currentCommunity = data;
        finish();
    }
}
