/*
 * Searches communities by keyword and lets the user pick one. Every text change and every tap on
 * the search label call the presenter's searchCommunity, which reads the keyword back through
 * getKeyword. searchCommunitiesSuccess shows the results, and the other callbacks only close the
 * progress dialog. Picking a row stores it in Constant.communityDto and closes this screen along
 * with the listed community screens.
 */
package com.pellevex.anjia.community.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.adapter.SelectCommunityAdapter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenterImpl;
import com.pellevex.anjia.community.view.SearchCommunityView;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_community)
public class SearchCommunityActivity extends BaseActivity implements SelectCommunityAdapter.CustomItemClickListener, SearchCommunityView {

    @ViewInject(R.id.et_search_community)
    private EditText et_search_community;
    @ViewInject(R.id.tv_search_community)
    private TextView tvSearchCommunity;
    @ViewInject(R.id.select_recycler_view)
    private RecyclerView selectRecyclerView;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;

    /**
     * Replaced by reference on each search success rather than filled, so only the latest result
     * list is held.
     */
    private List<CommunitiesDto> communities = new ArrayList<>();
    private SelectCommunityAdapter adapter;
    private SearchCommunityPresenter mSearchCommunityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SearchCommunityActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Created in init, after the views are injected, so getKeyword can read the EditText; both
        // listeners below use it.
        mSearchCommunityPresenter = new SearchCommunityPresenterImpl(this);
        tvSearchCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed by hideProgress in every result and failure
                // callback.
                if (EmptyUtils.isNotEmpty(mSearchCommunityPresenter)) {
                    showProgressDialog("正在搜索小区");
                    mSearchCommunityPresenter.searchCommunity();
                }
            }
        });
        et_search_community.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on each edit, including when the text is cleared, with no dialog and no
                // delay; each success builds a new adapter, so whichever response arrives last
                // decides the list.
                mSearchCommunityPresenter.searchCommunity();
            }
        });
        setTitle("搜索小区");
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void recommendCommunitiesSuccess(List<CommunitiesDto> recommendCommunities) {
        // The recommended and location lists are ignored here; only the dialog is dismissed.
        hideProgress();
    }

    @Override
    public void searchCommunitiesSuccess(List<CommunitiesDto> searchCommunities) {
        communities = searchCommunities;
        // A new adapter per result instead of a notify call, because the list reference itself
        // changes.
        adapter = new SelectCommunityAdapter(this, this, R.layout.layout_search_community_item, communities);
        selectRecyclerView.setAdapter(adapter);
        hideProgress();
    }

    @Override
    public void locationCommunitiesSuccess(List<CommunitiesDto> locationCommunities) {
        hideProgress();
    }

    @Override
    public void searchCommunityFailuer(String msg) {
        hideProgress();
    }

    @Override
    public String getCityNo() {
        // The city number and position are always null from this screen, so only the keyword
        // narrows the search.
        return null;
    }

    @Override
    public String getKeyword() {
        return et_search_community.getText().toString();
    }

    @Override
    public String getGeo() {
        return null;
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onItemClick(CommunitiesDto communitiesDto) {
        // finish only schedules the close, so the lines after it still run: the choice goes into
        // the static Constant.communityDto for other screens to read, and AxdApplication is given
        // the two community activity classes to clear.
        finish();
        Constant.communityDto = communitiesDto;
        AxdApplication.clearSpecifyActivities(new Class[]{AllCommunityActivity.class, SelectCommunityActivity.class});
    }
}
