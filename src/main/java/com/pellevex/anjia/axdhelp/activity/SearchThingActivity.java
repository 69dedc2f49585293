/*
 * Global search screen. Typing non-blank text asks the presenter for suggestion words, which
 * appear in a list that hides when empty. Picking a suggestion, pressing the keyboard search key
 * or tapping the search button runs the search. The presenter reads the keyword and community
 * number through the SearchView getters and replies through the success and failure callbacks,
 * which refill the suggestion list or the goods list. The fillingSuggest flag stops the text
 * watcher from requesting suggestions while a chosen word is being written into the box.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.BuyAdapter;
import com.pellevex.anjia.axdhelp.dto.Anxingou;
import com.pellevex.anjia.axdhelp.dto.SearchDataDto;
import com.pellevex.anjia.axdhelp.presenter.SearchPresenter;
import com.pellevex.anjia.axdhelp.presenter.SearchPresenterImpl;
import com.pellevex.anjia.axdhelp.view.SearchView;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的全局搜索：输入时列出搜索建议词，点建议词或"搜索"后查询，结果中的商品点击后进入安心店
 */
@ContentView(R.layout.activity_search_thing)
public class SearchThingActivity extends BaseActivity implements SearchView, BuyAdapter.BuyListener {

    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.tv_search)
    TextView tvSearch;
    @ViewInject(R.id.lv_suggest)
    ListView lvSuggest;
    @ViewInject(R.id.rv_search_goods)
    RecyclerView rvGoods;
    @ViewInject(R.id.tv_search_empty)
    TextView tvEmpty;

    /**
     * The presenter reads input through getKeyword and getCommunityNumber and answers through the
     * callbacks below.
     */
    private SearchPresenter presenter = new SearchPresenterImpl(this);
    /**
     * Backing list shared with suggestAdapter. It is changed in place and the adapter notified,
     * never replaced.
     */
    private final List<String> suggests = new ArrayList<>();
    /**
     * Backing list handed to BuyAdapter. searchSuccess refills it in place so the adapter keeps
     * the same reference.
     */
    private final List<Anxingou> goods = new ArrayList<>();
    private ArrayAdapter<String> suggestAdapter;
    private BuyAdapter buyAdapter;
    /**
     * True only while a tapped suggestion is being set as the text.
     */
    private boolean fillingSuggest;

    @Override
    protected void init() {
        setTitle("搜索");
        suggestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, suggests);
        lvSuggest.setAdapter(suggestAdapter);
        lvSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires afterTextChanged right away. The flag makes that callback return
                // early, so no new suggestion request starts just before the search.
                fillingSuggest = true;
                etSearch.setText(suggests.get(position));
                fillingSuggest = false;
                search();
            }
        });
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        buyAdapter = new BuyAdapter(this, goods, this);
        rvGoods.setAdapter(buyAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (fillingSuggest) {
                    return;
                }
                // Whitespace-only text counts as empty and clears the suggestions instead of
                // querying.
                if (s.toString().trim().length() > 0) {
                    presenter.searchSuggest();
                } else {
                    showSuggests(new ArrayList<String>());
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // The keyword is trimmed, so blank input only shows a toast.
        if (TextUtils.isEmpty(getKeyword())) {
            showToast("请输入搜索内容");
            return;
        }
        // Hides the suggestion list before the request so it does not cover the results.
        showSuggests(new ArrayList<String>());
        showProgressDialog("正在搜索...");
        presenter.search();
    }

    private void showSuggests(List<String> list) {
        suggests.clear();
        if (list != null) {
            suggests.addAll(list);
        }
        suggestAdapter.notifyDataSetChanged();
        // Example: a null or empty list leaves suggests empty and the list GONE, while one or more
        // words make it VISIBLE.
        lvSuggest.setVisibility(suggests.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getKeyword() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public String getCommunityNumber() {
        // Returns null when no community is selected, and the presenter gets that null unchanged.
        return Constant.communityListBean != null ? Constant.communityListBean.getCommunityNumber() : null;
    }

    @Override
    public void searchSuccess(SearchDataDto data) {
        dismissProgressDialog();
        goods.clear();
        // A null response or a null goods list leaves the results empty and shows the empty hint.
        if (data != null && data.getAnxingou() != null) {
            goods.addAll(data.getAnxingou());
        }
        buyAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void searchFailuer(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void searchSuggestSuccess(List<String> sugList) {
        showSuggests(sugList);
    }

    @Override
    public void searchSuggestFailuer(String msg) {
        showSuggests(new ArrayList<String>());
    }

    @Override
    public void clickBuy(Anxingou anxingou) {
        // Opens the goods list without passing along the chosen item.
        startActivity(new Intent(this, GoodsListActivity.class));
    }
}
