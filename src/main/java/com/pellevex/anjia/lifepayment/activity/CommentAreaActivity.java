/*
 * Shows the replies to the notice passed in the launching Intent under "FindNoticeDto" and lets
 * the user post a top-level comment or answer one reply. init wires the views, reads the notice
 * and the stored user id, then asks the list presenter for replies. findNoticeReplySuccess refills
 * the list that the adapter draws. Tapping a reply stores it in selectDto, which decides what
 * getPartentId, getBeReplyType and getReplyUserName return for the next post. A successful post
 * reloads the list and clears selectDto.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.content.Context;
import android.content.Intent;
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

/**
 * Description:评论区
 */
@ContentView(R.layout.activity_comment_area)
public class CommentAreaActivity extends BaseActivity implements View.OnClickListener,CustomItemClickListener,FindNoticeReplyView,ReplyNoticeView{

    @ViewInject(R.id.ll_has_data)
    private LinearLayout mLlHasData;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout mLlNoData;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.ll_comment)
    private LinearLayout mLlComment;
    @ViewInject(R.id.rl_comment)
    private RelativeLayout mRlComment;
    @ViewInject(R.id.et_comment)
    private EditText mEtComment;
    @ViewInject(R.id.iv_comment_send)
    private ImageView mIvCommentSend;
    @ViewInject(R.id.tv_count)
    private TextView mTvCount;
    @ViewInject(R.id.tv_no_data)
    private TextView mTvNoData;

    private LinearLayoutManager mLinearLayoutManager;
    private CommentAreaAdapter mAdapter;
    //最后一个可见Item的位置
    private int mLastVisibleItem;
    /**
     * Both presenters get this activity as their view at field initialisation, so they exist
     * before onCreate runs.
     */
    private FindNoticeReplyPresenter mNoticeReplyPresenter = new FindNoticeReplyPresenterImpl(this);
    private FindNoticeDto mNoticeDto;
    private ReplyNoticePresenter mReplyNoticePresenter = new ReplyNoticePresenterImpl(this);
    /**
     * The adapter receives this list object in initView, and later code only clears and refills
     * it, never replaces it.
     */
    private List<FindNoticeReplyDto> list = new ArrayList<>();
    /**
     * The reply being answered, or null for a top-level comment. onItemClick sets it. A successful
     * post clears it, and so does tapping the user's own reply.
     */
    private FindNoticeReplyDto selectDto = null;
    /**
     * Holds the value stored under the "userId" key. onItemClick compares it with a reply's user
     * name to spot the user's own replies.
     */
    private String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CommentAreaActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("评论区");
        initView();
        initListener();
        setRightTitle("我的评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(CommentAreaActivity.this,MyCommentActivity.class);
                // Passes the same notice extra on unchanged, so the other screen works on the same
                // notice.
                it.putExtra("FindNoticeDto",getIntent().getSerializableExtra("FindNoticeDto"));
                startActivity(it);
            }
        });
         // mNoticeDto is set before findNoticereply, so getId and getNoticeId have a notice to
         // read.
         mNoticeDto = (FindNoticeDto)getIntent().getSerializableExtra("FindNoticeDto");
        mNoticeReplyPresenter.findNoticereply();
        // Defaults to an empty string when nothing is stored, so the equals call in onItemClick
        // never runs on null.
        userName = SharedPreferencesUtil.read("AXD","userId",String.class,"");
    }

    private void initView() {
        mLlComment.setVisibility(View.VISIBLE);
        // Starts with the "commentTimes" extra (0 if missing). findNoticeReplySuccess replaces it
        // with the loaded reply count.
        mTvCount.setText("共有"+getIntent().getIntExtra("commentTimes",0)+"条评论");
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // The activity is passed as the item listener, so reply taps arrive in onItemClick.
        mAdapter = new CommentAreaAdapter(this,list,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置item间距
        mRecyclerView.addItemDecoration(new SpaceItmeDecoration(2));
    }

    private void initListener() {
        mIvCommentSend.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_send:
                // The text is trimmed first, so a box holding only spaces shows the toast instead
                // of posting.
                if (TextUtils.isEmpty(mEtComment.getText().toString().trim())) {
                    showToast("请先填写评论内容");
                }else{
                    // The presenter gets the text back through getReviewContent, which trims it
                    // the same way.
                    mReplyNoticePresenter.replyNotice();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        selectDto = list.get(position);
        // Focus is requested before and again after the box is made focusable in touch mode. Then
        // the soft keyboard is opened on it.
        mEtComment.requestFocus();
        mEtComment.setFocusable(true);
        mEtComment.setFocusableInTouchMode(true);
        mEtComment.requestFocus();
        //打开软键盘
        InputMethodManager inputManager = (InputMethodManager) mEtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtComment, 0);
        // Tapping one of the user's own replies turns the next post back into a top-level comment.
        if(userName.equals(selectDto.getUserName())){
            mEtComment.setHint("你也来说点啥吧！");
            selectDto = null;
        }else {
            String hintMsg;
            // The hint prefers the display name and falls back to the user name when the display
            // name is empty, e.g. "回复：" plus the user name.
            if(TextUtils.isEmpty(selectDto.getName())){
                hintMsg = "回复："+selectDto.getUserName();
            }else {
                hintMsg = "回复："+selectDto.getName();
            }
            mEtComment.setHint(hintMsg);
        }
    }

    @Override
    public long getId() {
        // Returns the notice id widened to long. It throws if mNoticeDto was never set.
        return mNoticeDto.getId();
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public void findNoticeReplySuccess(List<FindNoticeReplyDto> dtos) {
        mLlNoData.setVisibility(View.GONE);
        mLlHasData.setVisibility(View.VISIBLE);
        // The header now counts the loaded replies, e.g. 3 replies gives "共有3人参与了评论".
        mTvCount.setText("共有"+dtos.size()+"人参与了评论");
        // Clear-then-add replaces the old rows, so a reload after posting does not duplicate
        // entries.
        if (list.size() >0) {
            list.clear();
        }
        list.addAll(dtos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void findNoticeReplyFailure(String msg) {
        // A message equal to the req_no_data string means the notice has no replies, so the empty
        // layout is shown. Any other message is toasted.
        if (getResources().getString(R.string.req_no_data).equals(msg)){
            mLlNoData.setVisibility(View.VISIBLE);
            mLlHasData.setVisibility(View.GONE);
        }else {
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

    @Override
    public int getPartentId() {
        // Gives 0 for a top-level comment and 1 when a reply is selected.
        return selectDto==null?0:1;
    }

    @Override
    public int getReplyType() {
        return 0;
    }

    @Override
    public int getBeReplyType() {
        // Gives 1 for a top-level comment. Otherwise it parses the selected reply's type string,
        // and a non-numeric value throws NumberFormatException.
        return selectDto==null?1:Integer.valueOf(selectDto.getReplyType());
    }

    @Override
    public String getReplyUserName() {
        return selectDto ==null?null:selectDto.getUserName();
    }

    @Override
    public void replyNoticeSuccess(String msg) {
        showToast(msg);
        // After posting, the list reloads, the box is emptied and the target is reset, so the next
        // post is top-level again.
        mNoticeReplyPresenter.findNoticereply();
        mEtComment.setText("");
        mEtComment.setHint("你也来说点啥吧！");
        selectDto = null;
    }

    @Override
    public void replyNoticeFailure(String msg) {
        if (getResources().getString(R.string.req_failure).equals(msg)){

        }
        // Every failure message is shown as a toast.
        showToast(msg);
    }
}
