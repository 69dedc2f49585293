/*
 * Shows one notice's detail page in a web view along with its reply and browse counts, and opens
 * the write-comment or comment-area screens. init takes the notice from the intent extra
 * "FindNoticeDto" and loads the page URL built from a fixed server base, FIND_NOTICE and the
 * notice id. onResume asks the detail presenter for the counts on every resume, so they update
 * after returning from the other screens. mCommentTimes keeps the last reply count so it can be
 * passed on to the comment area.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDetailDto;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.presenter.FindNoticeDetailPresenter;
import com.pellevex.anjia.lifepayment.presenter.FindNoticeDetailPresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindNoticeDetailView;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notice_detail)
public class NoticeDetailActivity extends BaseActivity implements FindNoticeDetailView {

    @ViewInject(R.id.progress_web_view)
    ProgressWebView progress_web_view;
    @ViewInject(R.id.comment_num_tv)
    TextView comment_num_tv;//回复量
    @ViewInject(R.id.look_num_tv)
    TextView look_num_tv;//浏览量

    private FindNoticeDto mNoticeDto;//通知对象
    /**
     * Set from each detail response and forwarded as the "commentTimes" extra.
     */
    private int mCommentTimes;
    private FindNoticeDetailPresenter mNoticeDetailPresenter;
    private final String FIND_NOTICE="/api/notice/goNoticeDetails.do?id=";

    /**
     * The presenter is created in the constructor with this activity as its view; it gets the
     * notice id through getId.
     */
    public NoticeDetailActivity(){
        mNoticeDetailPresenter=new FindNoticeDetailPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // The title is set only when interceptorUserLogin returns true.
        if(interceptorUserLogin(NoticeDetailActivity.class,savedInstanceState))
            setTitle("详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        mNoticeDto=(FindNoticeDto)getIntent().getSerializableExtra("FindNoticeDto");
        progress_web_view.getSettings().setJavaScriptEnabled(true);
        // 开启缓存
        progress_web_view.getSettings().setAppCacheEnabled(true);

        // Links tapped inside the page are loaded into this same view, and returning true tells
        // the WebView the navigation is already handled.
        progress_web_view.setWebViewClient(new CustomWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progress_web_view.loadUrl(url);
                return true;
            }
        });
        // For a notice with id 42, the URL ends in "goNoticeDetails.do?id=42".
        String url="http://203.0.113.10:5050/arf-property/"+FIND_NOTICE+mNoticeDto.getId();
        progress_web_view.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are re-requested on every resume, not only once.
        mNoticeDetailPresenter.findNoticeDetails();
    }

    @Event({R.id.icon_add_comment, R.id.look_comment_layout,R.id.look_comment_layout2})
    private void onEvent(View view) {
        Intent it=null;
        switch (view.getId()) {
            case R.id.icon_add_comment:
                it = new Intent(this, WriteCommentActivity.class);
                it.putExtra("FindNoticeDto",mNoticeDto);
                break;
            case R.id.look_comment_layout:
            // Both comment layouts open the comment area, passing the cached reply count and the
            // notice.
            case R.id.look_comment_layout2:
                it = new Intent(this, CommentAreaActivity.class);
                it.putExtra("commentTimes",mCommentTimes);
                it.putExtra("FindNoticeDto",mNoticeDto);
                break;
        }
        // The intent stays null for an unmatched id, so nothing is started in that case.
        if(it!=null) startActivity(it);
    }

    @Override
    public long getId() {
        return mNoticeDto.getId();
    }

    @Override
    public void findNoticeDetailSuccess(FindNoticeDetailDto dto) {
        // Caches the reply count before displaying it, so later taps forward the latest value.
        mCommentTimes=dto.getCommentTimes();
        comment_num_tv.setText(mCommentTimes+"回复");
        look_num_tv.setText(dto.getBrowseTimes()+"浏览");
    }

    @Override
    public void findNoticeDetailFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }
}
