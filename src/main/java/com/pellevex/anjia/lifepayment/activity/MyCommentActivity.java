/*
 * Shows the replies to one notice, which arrives in the intent extra "FindNoticeDto", and lets the
 * user post a comment or reply to a chosen entry. Two presenters share this activity as their
 * view. The reply-list presenter is given the notice id through getId and calls back
 * findNoticeReplySuccess or findNoticeReplyFailure. The reply presenter is started from the send
 * icon and is given its request fields through getReviewContent, getNoticeId, getPartentId,
 * getReplyType, getBeReplyType and getReplyUserName. selectDto is the shared state between them:
 * an item tap sets it, the reply getters read it, and a successful post clears it and reloads the
 * list.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.lifepayment.adapter.CommentAreaAdapter;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.dto.FindNoticeReplyDto;
import com.pellevex.anjia.lifepayment.presenter.FindNoticeReplyPresenter;
import com.pellevex.anjia.lifepayment.presenter.FindNoticeReplyPresenterImpl;
import com.pellevex.anjia.lifepayment.presenter.ReplyNoticePresenter;
import com.pellevex.anjia.lifepayment.presenter.ReplyNoticePresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindNoticeReplyView;
import com.pellevex.anjia.lifepayment.view.ReplyNoticeView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_comment_area)
public class MyCommentActivity extends BaseActivity implements View.OnClickListener,CustomItemClickListener,FindNoticeReplyView,ReplyNoticeView{
    @ViewInject(R.id.rl_comment)
    private RelativeLayout mRlComment;
    @ViewInject(R.id.tv_no_data)
    private TextView mTvNoData;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout mLlNoData;
    @ViewInject(R.id.ll_has_data)
    private LinearLayout mLlHasData;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.ll_comment)
    private LinearLayout mLlComment;
    @ViewInject(R.id.et_comment)
    private EditText mEtComment;
    @ViewInject(R.id.iv_comment_send)
    private ImageView mIvCommentSend;

    /**
     * Read from the intent in init; getId and getNoticeId dereference it, so both depend on init
     * having found the extra.
     */
    private FindNoticeDto mNoticeDto;
    private CommentAreaAdapter mAdapter;
    /**
     * Both presenters are built in field initialisers with this activity passed as their view.
     */
    private FindNoticeReplyPresenter mNoticeReplyPresenter=new FindNoticeReplyPresenterImpl(this);
    private ReplyNoticePresenter mReplyNoticePresenter=new ReplyNoticePresenterImpl(this);
    private int mLastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called; it is never reassigned.
     */
    private List<FindNoticeReplyDto> list=new ArrayList<>();

    /**
     * Null means the next send is a top-level comment on the notice; non-null is the entry being
     * replied to.
     */
    private FindNoticeReplyDto selectDto=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(MyCommentActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("我的评论");
        initView();
        initListener();
        // The notice must be read before the first fetch, because getId returns this notice's id.
        mNoticeDto=(FindNoticeDto)getIntent().getSerializableExtra("FindNoticeDto");
        mNoticeReplyPresenter.findNoticereply();
    }

    private void initView() {
        mLinearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mAdapter=new CommentAreaAdapter(this,list,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItmeDecoration(2));
    }
    private void initListener() {
        mIvCommentSend.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_comment_send:
                // Text that is blank after trimming is rejected with a toast, and no request is
                // sent.
                if(TextUtils.isEmpty(mEtComment.getText().toString().trim())){
                    showToast("请先填写评论内容");
                    return;
                }
                //评论、回复
                mReplyNoticePresenter.replyNotice();
                break;
        }
        
    }

    @Override
    public void onItemClick(View view, int position) {
        // The hint prefers getReplyName and falls back to getReplyUserName. If both are empty,
        // selectDto is reset to null, so the getters describe a plain comment rather than a reply.
        selectDto=list.get(position);
        String hintMsg;
        if(TextUtils.isEmpty(selectDto.getReplyName())){
            if(TextUtils.isEmpty(selectDto.getReplyUserName())){
                hintMsg="你也来说点啥吧！";
                selectDto=null;
            }else{
                hintMsg="回复："+selectDto.getReplyUserName();
            }
        }else{
            hintMsg="回复："+selectDto.getReplyName();
        }
        //弹出软键盘

        mEtComment.setHint(hintMsg);
        mEtComment.requestFocus();// 获取编辑框焦点
        mEtComment.setFocusable(true);
        mEtComment.setFocusableInTouchMode(true);
        mEtComment.requestFocus();
        // Focus is forced onto the input before asking the input method to show the keyboard for
        // it.
        InputMethodManager inputManager = (InputMethodManager) mEtComment
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtComment, 0);
    }

    @Override
    public long getId() {
        return mNoticeDto.getId();
    }

    @Override
    public String getPhone() {
        // Reads "userId" from the "AXD" preferences and returns "" when it is absent.
        return SharedPreferencesUtil.read("AXD", "userId", String.class,"");
    }

    @Override
    public void findNoticeReplySuccess(List<FindNoticeReplyDto> dtos) {
        mLlNoData.setVisibility(View.GONE);
        mLlHasData.setVisibility(View.VISIBLE);
        // Each success replaces the whole list rather than appending.
        if(list.size()>0) list.clear();
        list.addAll(dtos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void findNoticeReplyFailure(String msg) {
        // Only the message equal to the req_no_data string switches to the empty layout; any other
        // failure is just toasted and leaves the current layout as it is.
        if(getResources().getString(R.string.req_no_data).equals(msg)){
            mLlNoData.setVisibility(View.VISIBLE);
            mLlHasData.setVisibility(View.GONE);
        }else{
            showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getReviewContent() {
        return mEtComment.getText().toString().trim();
    }

    @Override
    public int getNoticeId() {
        return mNoticeDto.getId();
    }

    /**
     * Returns 0 when no entry is selected and 1 when replying to an entry.
     */
    @Override
    public int getPartentId() {
        return selectDto==null?0:1;
    }

    @Override
    public int getReplyType() {
        return 0;
    }

    @Override
    public int getBeReplyType() {
        // Returns 1 for a top-level comment; otherwise it parses the selected entry's beReplyType
        // string with Integer.valueOf, which throws NumberFormatException if that string is not
        // numeric.
        return selectDto==null?1:Integer.valueOf(selectDto.getBeReplyType());
    }

    @Override
    public String getReplyUserName() {
        return selectDto==null?null:selectDto.getReplyUserName();
    }


    /**
     * After a post the list is fetched again, and the input, hint and selectDto are reset, so the
     * next send is a top-level comment.
     */
    @Override
    public void replyNoticeSuccess(String msg) {
        showToast(msg);
        mNoticeReplyPresenter.findNoticereply();
        mEtComment.setText("");
        mEtComment.setHint("你也来说点啥吧");
        selectDto=null;
    }

    @Override
    public void replyNoticeFailure(String msg) {
        if(getResources().getString(R.string.req_failure).equals(msg)){

        }
        showToast(msg);
    }
}
