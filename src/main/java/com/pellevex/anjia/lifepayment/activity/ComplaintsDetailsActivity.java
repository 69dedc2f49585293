/*
 * Shows one complaint entry with its replies and lets the user reply to it or delete it. The id
 * from the launching intent drives a details request, and getComplaintsAdviceDetailsSuccess fills
 * the header and replaces the reply list parsed from the JSON review field. Tapping a reply row or
 * the header switches the reply target held in getPartentId and getReplyUserName, and the reply
 * presenter reads it back through the getters. After a reply succeeds the details are requested
 * again to refresh. Delete goes through OperationComplaintPresenter with the intent id and the
 * fixed type "3", and the title button stays disabled until it answers.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.lifepayment.adapter.ComplaintsDetailsAdapter;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDetailsDto;
import com.pellevex.anjia.lifepayment.dto.ReplyDto;
import com.pellevex.anjia.lifepayment.presenter.ComplaintsAdviceDetailsPresenter;
import com.pellevex.anjia.lifepayment.presenter.ComplaintsAdviceDetailsPresenterImpl;
import com.pellevex.anjia.lifepayment.presenter.OperationComplaintPresenter;
import com.pellevex.anjia.lifepayment.presenter.OperationComplaintPresenterImpl;
import com.pellevex.anjia.lifepayment.presenter.ReplyComplanintPresenter;
import com.pellevex.anjia.lifepayment.presenter.ReplyComplanintPresenterImpl;
import com.pellevex.anjia.lifepayment.view.ComplaintsAdviceDetailsView;
import com.pellevex.anjia.lifepayment.view.OperationComplaintView;
import com.pellevex.anjia.lifepayment.view.ReplyComplanintView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements three presenter views plus the item and click listeners; all three presenters are
 * built in field initializers with this.
 */
@ContentView(R.layout.activity_complaints_details)
public class ComplaintsDetailsActivity extends BaseActivity implements CustomItemClickListener, View.OnClickListener, ComplaintsAdviceDetailsView
        , ReplyComplanintView, OperationComplaintView {
    @ViewInject(R.id.rl_top)
    private RelativeLayout rlTop;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rlBottom;
    @ViewInject(R.id.rl_comment)
    private RelativeLayout rlComment;
    @ViewInject(R.id.rv_details)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.view_send)
    private View viewSend;
    @ViewInject(R.id.civ_complaints)
    private CircularImageView circularImageView;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_message_number)
    private TextView tvMessageNumber;
    @ViewInject(R.id.tv_look_number)
    private TextView tvLookNumber;
    @ViewInject(R.id.tv_evaluation)
    private TextView tvEvaluation;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_content)
    private TextView tvContent;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_number)
    private TextView tvNumber;
    @ViewInject(R.id.title_enter)
    private TextView titleEnter;
    @ViewInject(R.id.et_message)
    private EditText etMessage;
    /**
     * Shared with the adapter and replaced in place on each details load, so the adapter never
     * needs a new list.
     */
    private List<ReplyDto> list = new ArrayList<>();
    private ComplaintsAdviceDetailsDto complaintsAdviceDetailsDto;
    private LinearLayoutManager layoutManager;
    private ComplaintsDetailsAdapter adapter;
    private ComplaintsAdviceDetailsPresenter complaintsAdviceDetailsPresenter = new ComplaintsAdviceDetailsPresenterImpl(this);
    private ReplyComplanintPresenter replyComplanintPresenter = new ReplyComplanintPresenterImpl(this);
    private OperationComplaintPresenter operationComplaintPresenter = new OperationComplaintPresenterImpl(this);
    /**
     * Id passed in the intent; used for the details request and for delete.
     */
    private String id = null;
    /**
     * Id taken from the loaded details and used as the complaint id for replies; null until
     * details arrive or if they carry none.
     */
    private String getComplanintId = null;
    /**
     * "0" targets the complaint itself. Tapping the header resets it to "0", and tapping a reply
     * sets it to that reply's id.
     */
    private String getPartentId = "0";
    private String getReplyUserName = null;
    private String operationId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ComplaintsDetailsActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("详情");
        // Read before the request because the presenter obtains it through getId.
        id = getIntent().getStringExtra("id");
        complaintsAdviceDetailsPresenter.getComplaintsAdviceDetails();
        titleEnter.setText("删除");
        titleEnter.setTextColor(Color.parseColor("#FC8D68"));
        titleEnter.setVisibility(View.VISIBLE);
        titleEnter.setOnClickListener(this);
        // The kind is shown through tvEvaluation on this screen, so this label is hidden.
        tvType.setVisibility(View.GONE);
        viewSend.setOnClickListener(this);
        rlTop.setOnClickListener(this);
        adapter = new ComplaintsDetailsAdapter(this, list, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against positions outside the current list, for example a click arriving after
        // the list was cleared.
        if (position > -1 && position < list.size()) {
            if (StringUtils.hasLength(list.get(position).getUserName())) {
                getReplyUserName = list.get(position).getUserName();
            } else {
                getReplyUserName = null;
            }
            // The hint prefers the reply's name, then its user name. If both are empty, neither
            // the text nor the hint changes, but the target fields below are still updated.
            if (StringUtils.hasLength(list.get(position).getName())) {
                etMessage.setText("");
                etMessage.setHint("回复" + list.get(position).getName());
            } else if (StringUtils.hasLength(list.get(position).getUserName())) {
                etMessage.setText("");
                etMessage.setHint("回复" + list.get(position).getUserName());
            }
            if (StringUtils.hasLength(list.get(position).getId())) {
                // A reply without an id leaves the parent id null rather than "0".
                getPartentId = list.get(position).getId();
            } else {
                getPartentId = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_send:
                // An empty or whitespace-only comment shows a toast; otherwise the presenter reads
                // content and target through the getters.
                if (StringUtils.hasLength(etMessage.getText().toString().trim())) {
                    replyComplanintPresenter.getReplyComplanint();
                } else {
                    showToast("请输入您的评论");
                }
                break;
            case R.id.rl_top:
                // Resets to a top-level reply even when details have not loaded yet; the name and
                // hint are only set once the details exist.
                getPartentId = "0";
                if (complaintsAdviceDetailsDto == null) {
                    break;
                }
                getReplyUserName = complaintsAdviceDetailsDto.getUserName() == null ? null : complaintsAdviceDetailsDto.getUserName();
                etMessage.setText("");
                etMessage.setHint("回复" + complaintsAdviceDetailsDto.getNickname());
                break;
            case R.id.title_enter:
                // Disabled so repeated taps cannot send several deletes; both operation callbacks
                // enable it again.
                operationComplaintPresenter.operationComplaint();
                titleEnter.setEnabled(false);
                break;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void getComplaintsAdviceDetailsSuccess(ComplaintsAdviceDetailsDto dto) {
        // The three sections become visible on any success callback, even when dto is empty.
        rlTop.setVisibility(View.VISIBLE);
        rlComment.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);
        if (EmptyUtils.isNotEmpty(dto)) {
            complaintsAdviceDetailsDto = dto;
            if (StringUtils.hasLength(dto.getPhoto())) {
                // The stored photo path is appended to the gateway base URL, with the head
                // drawable used as the placeholder and error image.
                ImageUtils.loadImage(this, Constant.Gateway.FirlUrl + dto.getPhoto(), circularImageView, R.drawable.img_head, R.drawable.img_head);
            } else {
                circularImageView.setImageResource(R.drawable.img_head);
            }
            if (StringUtils.hasLength(dto.getId())) {
                getComplanintId = dto.getId();
                operationId = dto.getId();
            } else {
                getComplanintId = null;
            }
            // The author becomes the default reply target after each load, which also undoes any
            // reply row chosen before the refresh.
            if (StringUtils.hasLength(dto.getUserName())) {
                getReplyUserName = dto.getUserName();
            } else {
                getReplyUserName = null;
            }
            if (StringUtils.hasLength(dto.getNickname())) {
                tvName.setText(dto.getNickname());
            } else if (StringUtils.hasLength(dto.getUserName())) {
                tvName.setText(dto.getUserName());
            } else {
                tvName.setText("未知");
            }
            if (StringUtils.hasLength(dto.getCommentTimes())) {
                tvMessageNumber.setText(dto.getCommentTimes());
            } else {
                tvMessageNumber.setText("0");
            }
            if (StringUtils.hasLength(dto.getBrowseTimes())) {
                tvLookNumber.setText(dto.getBrowseTimes());
            } else {
                tvLookNumber.setText("0");
            }
            // Codes "0", "1" and "2" map to the three kind labels; any other value leaves
            // tvEvaluation untouched.
            if (StringUtils.hasLength(dto.getComplaintType())) {
                if ("0".equals(dto.getComplaintType())) {
                    tvEvaluation.setText("投诉");
                } else if ("1".equals(dto.getComplaintType())) {
                    tvEvaluation.setText("建议");
                } else if ("2".equals(dto.getComplaintType())) {
                    tvEvaluation.setText("表扬");
                }
            }
            if (StringUtils.hasLength(dto.getComplaintContent())) {
                tvContent.setText(dto.getComplaintContent());
            } else {
                tvContent.setText("未知");
            }
            if (dto.getCreateDate() != null) {
                // The creation value is divided by 1000 before formatting, for example
                // 1500000000000 becomes 1500000000, then formatted as yyyy/MM/dd.
                String time = DateUtil.formatDate("yyyy/MM/dd", dto.getCreateDate() / 1000);
                tvTime.setText(time);
            } else {
                tvTime.setText("未知");
            }
            if (StringUtils.hasLength(dto.getReview())) {
                // review holds a JSON array string that fastjson parses into ReplyDto items.
                List<ReplyDto> dtoList = JSON.parseArray(dto.getReview(), ReplyDto.class);
                if (EmptyUtils.isNotEmpty(dtoList)) {
                    // The list is replaced only when the parse yields items. An empty or missing
                    // review keeps the earlier replies and count on screen.
                    if (EmptyUtils.isNotEmpty(list)) {
                        list.clear();
                    }
                    list.addAll(dtoList);
                    adapter.notifyDataSetChanged();
                    // The count text is rebuilt from the list size after replacement, for example
                    // 3 replies give a count of 3.
                    tvNumber.setText("共有" + list.size() + "条评论");
                }
            }
        }
    }

    @Override
    public void getComplaintsAdviceDetailsFailure(String msg) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getComplanintId() {
        return getComplanintId;
    }

    @Override
    public String getPartentId() {
        return getPartentId;
    }

    @Override
    public String getReviewContent() {
        return etMessage.getText().toString().trim();
    }

    @Override
    public String getUserName() {
        // The current user's id comes from the "AXD" preferences under "userId", with "" when
        // absent.
        return SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    }

    @Override
    public String getReplyUserName() {
        return getReplyUserName;
    }

    @Override
    public String getReplyType() {
        // Replies from this screen are always sent with reply type "0".
        return "0";
    }

    @Override
    public void getReplyComplanintSuccess(String msg) {
        // Clears the box and refetches the details so the new reply appears; the parent id is not
        // reset here, so a follow-up reply keeps the same target.
        etMessage.setText("");
        complaintsAdviceDetailsPresenter.getComplaintsAdviceDetails();
    }

    @Override
    public void getReplyComplanintFailure(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public String getOperationComplaintId() {
        // Delete uses the intent id, not the id from the loaded details.
        return id;
    }

    @Override
    public String getOperationComplaintType() {
        // Fixed operation type sent with every request from this screen.
        return "3";
    }

    @Override
    public void operationComplaintSuccess(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        // Re-enabled before closing; finish ends the screen after the toast.
        titleEnter.setEnabled(true);
        finish();
    }

    @Override
    public void operationComplaintFailure(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        // Re-enabling lets the user retry the delete after a failure.
        titleEnter.setEnabled(true);
    }
}
