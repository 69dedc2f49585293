/*
 * A report screen for a post or a comment. initData reads the reported ContentListsBean, the
 * contentId and a flag from the intent, shows the reported user's name and text, and fills a
 * two-column grid of reasons. Tapping a reason makes it the only one checked. On submit,
 * selectReportType maps the checked index to an English code. The presenter then reads the report
 * through the ReportView getters and answers through onReportSuccess or onReportFailure.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.ReportAdapter;
import com.pellevex.anjia.axdhelp.dto.SwitchChoiceDto;
import com.pellevex.anjia.axdhelp.presenter.ReportPresenter;
import com.pellevex.anjia.axdhelp.presenter.ReportPresenterImpl;
import com.pellevex.anjia.axdhelp.view.ReportView;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report)
public class ReportActivity extends BaseActivity implements ReportView {

    @ViewInject(R.id.tv_to_report_person)
    TextView mTvToReportPerson;
    @ViewInject(R.id.tv_report_content)
    TextView mTvReportContent;
    @ViewInject(R.id.rc_report_reason)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.btn_report)
    Button mBtnReport;

    private ReportPresenter mPresenter = new ReportPresenterImpl(this);
    private ReportAdapter mAdapter;


    /**
     * Null when the intent gave no contentId.
     */
    private Long contentId;
    /**
     * Set only when a comment is reported; stays null for a post.
     */
    private Long commentId;
    private String communityNumber;//被举报人小区编码
    /**
     * Kept in parallel with reportTypeEnArray: grid item i shows label i and submits code i. Both
     * arrays must keep the same order and length.
     */
    private String[] reportTypeArray = {
            "人身攻击",
            "垃圾营销",
            "淫秽色情",
            "不实信息",
            "违法信息",
            "政治内容"};
    private String[] reportTypeEnArray = {
            "Personal_Attacks",
            "Garbage_Marketing",
            "Obscene_Pornography",
            "Inaccurate_Information",
            "Illegal_Information5",
            "Political_Content"
    };
    /**
     * An empty string means no reason has been resolved yet; the submit button checks this before
     * calling the presenter.
     */
    private String reportType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ReportActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("举报");
        initData();
        initListener();
    }

    private void initData() {
        ContentListsBean bean = (ContentListsBean) getIntent().getSerializableExtra("ContentListsBean");
        // -1 is read as "not supplied" and stored as null; an intent without a contentId therefore
        // sends null.
        contentId = getIntent().getLongExtra("contentId", -1)==-1?null:getIntent().getLongExtra("contentId",-1);
        boolean flag = getIntent().getBooleanExtra("flag", false);
        //设置举报人
        //优先显示昵称 其次手机号
        String name = bean == null ? "" : (TextUtils.isEmpty(bean.getNickName()) ? phoneFormat(bean.getUserName()) : bean.getNickName());
        mTvToReportPerson.setText("举报" + name + "的言论：");
        //设置言论内容
        String text = bean == null ? "" : (flag ? bean.getContent() : bean.getComment());
        // The name is wrapped in a blue font tag and the text follows it; the whole string is then
        // rendered through Html.fromHtml.
        String htmlText = "<font color='#4A90E2'>" + name + "：</font>" + text;
        mTvReportContent.setText(Html.fromHtml(htmlText));
        //设置被举报人小区编码
        communityNumber = bean == null ? "" : bean.getCommunityNumber();
        //设置被举报内容Id
        commentId = flag || bean == null ? null : Long.valueOf(bean.getId());
        mAdapter = new ReportAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
        //准备数据
        List<SwitchChoiceDto> reasonList = new ArrayList<>();
        for (String reason : reportTypeArray) {
            // Every reason starts unchecked, so nothing can be submitted until the user taps one.
            SwitchChoiceDto toplicDto = new SwitchChoiceDto(reason, false);
            reasonList.add(toplicDto);
        }
        mAdapter.setReasonList(reasonList);
    }

    private void initListener() {
        mAdapter.setItemClickListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Clears every item and then checks only the tapped one, so at most one reason is
                // selected. The full refresh redraws all cells.
                int count = mAdapter.getItemCount();
                List<SwitchChoiceDto> toplicList = mAdapter.getReasonList();
                for (int i = 0; i < count; i++) {
                    toplicList.get(i).setChecked(false);
                    if (position == i) {
                        toplicList.get(position).setChecked(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen reason is resolved only at submit time, from the adapter's current
                // checked states.
                selectReportType();
                if (TextUtils.isEmpty(reportType)) {
                    showToast("请先选择举报理由");
                } else {
                    showProgress();
                    mPresenter.reportPost();
                }
            }
        });
    }

    //根据点击选项确定举报类型
    private void selectReportType() {
        // The first checked item wins. Tapping the third reason (index 2) sets reportType to
        // "Obscene_Pornography". If nothing is checked, reportType keeps its previous value.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            SwitchChoiceDto dto = mAdapter.getReasonList().get(i);
            if (dto.isChecked()) {
                reportType = reportTypeEnArray[i];
                break;
            }
        }
    }

    //手机号格式化显示
    private String phoneFormat(String phoneNum) {
        // Keeps the first 3 characters and everything from index 7 on, with four stars in between:
        // "12345678901" becomes "123****8901". The input must be non-null and at least 7
        // characters long.
        String start = phoneNum.substring(0, 3);
        String end = phoneNum.substring(7);
        return start + "****" + end;
    }

    //举报结果显示
    private void showDialog() {
        // Closing this dialog also finishes the activity, so the user goes back after a successful
        // report.
        DialogUtils.showSimpleDialog(this,
                new String[]{"提交成功", "我们将立即核实你所举报的内容，\n如确实违规，将严肃处理。"},
                new String[]{"关闭"},
                new DialogUtils.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        DialogUtils.dismiss();
                        ReportActivity.this.finish();
                    }
                });
    }

    @Override
    public void showProgress() {
        showProgressDialog("'");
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
    public Long getContentId() {
        return contentId;
    }

    @Override
    public Long getCommentId() {
        return commentId;
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getReportType() {
        return reportType;
    }

    @Override
    public String getReportDescription() {
        // No free-text description is collected on this screen, so the presenter always receives
        // null here.
        return null;
    }

    @Override
    public void onReportSuccess(String msg) {
        // Closes the progress dialog that the submit click opened before the success dialog is
        // shown.
        hideProgress();
        showDialog();
    }

    @Override
    public void onReportFailure(String msg) {
        // Closes the progress dialog and shows the presenter's message; the screen stays open so
        // the user can submit again.
        hideProgress();
        showToast(msg);
    }


}
