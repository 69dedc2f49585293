/*
 * Shows the detail of one repair request and, depending on its status, lets the user call or
 * remind the property office or write a review. onCreate checks the login and then asks the
 * presenter for the detail using the intent's "id" extra. The presenter answers through onSuccess,
 * which stores the result, phone number and id, fills the views and sets the button labels through
 * setStatus. The right button picks its action by reading its own label, so the text set in
 * setStatus also decides what a tap does. Calling goes through a confirm dialog and then
 * MPermissions request 1003, whose grant callback places the call.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFindView;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.lifepayment.adapter.TheRepairDetailAdapter;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.dto.RepairDetailDto;
import com.pellevex.anjia.lifepayment.presenter.RepairControlPresenter;
import com.pellevex.anjia.lifepayment.presenter.RepairControlPresenterImpl;
import com.pellevex.anjia.lifepayment.view.RepairRemindView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyRecyclerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @类   名：  TheRepairDetailActivity.java
 * @描述信息： 报修详情
 */
@ContentView(R.layout.activity_repair_detail)
public class TheRepairDetailActivity extends BaseActivity implements CustomItemClickListener, BaseFindView<RepairDetailDto>, RepairRemindView {
    @ViewInject(R.id.rl_reset)
    private RelativeLayout rl_reset;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.tv_create_date)
    private TextView tvCreateDate;
    @ViewInject(R.id.tv_repair_comment)
    private TextView tvRepairComment;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_build_number)
    private TextView tvBuildNumber;
    @ViewInject(R.id.recyclerView)
    private MyRecyclerView recyclerView;
    @ViewInject(R.id.tv_comment_content)
    private TextView tv_comment_content;
    @ViewInject(R.id.tv_comment_user)
    private TextView tv_comment_user;
    @ViewInject(R.id.tv_comment_date)
    private TextView tv_comment_date;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.btn_left)
    private Button btn_left;
    @ViewInject(R.id.btn_right)
    private Button btn_right;
    @ViewInject(R.id.rl_buttom)
    private RelativeLayout rl_buttom;
    @ViewInject(R.id.ll_has_comment)
    private LinearLayout ll_has_comment;
    private TheRepairDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Both dialogs share this field. Each new dialog replaces it, and each dismiss listener closes
     * whichever dialog is current.
     */
    private Dialog dialog;
    /**
     * Filled in onSuccess. Until then it is null, so contactPproperty shows the missing-contact
     * toast.
     */
    private String phoneNumber;
    /**
     * Taken from the loaded detail and sent with the remind request.
     */
    private String id;
    /**
     * Null until onSuccess runs. startActivity reads its comment content.
     */
    private RepairDetailDto resultData;
    /**
     * The activity is passed twice because it implements both BaseFindView<RepairDetailDto> and
     * RepairRemindView. The presenter's results arrive through the callbacks further down.
     */
    private RepairControlPresenter findRepairDetailPresenter = new RepairControlPresenterImpl
            (this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy, so the application's activity list stays
        // paired.
        AxdApplication.addActivity(this);
        // The detail is fetched only when the login check passes. Otherwise no request is made and
        // the views stay unfilled.
        if (interceptorUserLogin(TheRepairDetailActivity.class, savedInstanceState)) {
            findRepairDetailPresenter.findRepairDetail(getIntent().getStringExtra("id"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("报修详情");
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tapping this row opens the review screen, the same as the "评价" label on the right
        // button.
        rl_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity();
            }
        });
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPproperty();
            }
        });
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action by matching the exact label that setStatus gave the button. A
                // label that matches none of the three does nothing.
                if ("联系物业".equals(btn_right.getText().toString())) {
                    contactPproperty();
                } else if ("提醒物业".equals(btn_right.getText().toString())) {
                    remindProperty();
                } else if ("评价".equals(btn_right.getText().toString())) {
                    startActivity();
                }
            }
        });
    }

    private void startActivity() {
        Intent intent = new Intent(this, WriteCommentActivity.class);
        FindNoticeDto findNoticeDto = new FindNoticeDto();
        // The "id" extra must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException on anything else.
        findNoticeDto.setId(Integer.parseInt(getIntent().getStringExtra("id")));
        // The existing review text goes along as the notice content for the review screen.
        findNoticeDto.setNoticeContent(resultData.getCommentContent());
        intent.putExtra("FindNoticeDto", findNoticeDto);
        startActivity(intent);
    }

    /**
     * 提醒物业
     */
    private void remindProperty() {
        findRepairDetailPresenter.repairRemind(id);
    }

    /**
     * 联系物业
     */
    private void contactPproperty() {
        // A null or empty number skips the dialog and shows only a toast.
        if (StringUtils.hasLength(phoneNumber)) {
            dialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout
                    .call_phone_dailog);
            // These local buttons belong to the dialog layout and hide the activity's fields of
            // the same names.
            Button btn_left = (Button) dialog.findViewById(R.id.btn_left);
            Button btn_right = (Button) dialog.findViewById(R.id.btn_right);
            TextView tv_phone = (TextView) dialog.findViewById(R.id.tv_phone);
            tv_phone.setText(phoneNumber);
            btn_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btn_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before the permission request starts, so the system
                    // prompt does not open on top of it.
                    dialog.dismiss();
                    callPhone();
                }
            });
            dialog.show();
        } else {
            showToast("缺少物业联系方式");
        }
    }

    /**
     * 请求拨打电话权限
     */
    private void callPhone() {
        // The code 1003 must match the @PermissionGrant and @PermissionDenied values and the
        // switch in the permission proxy.
        MPermissions.requestPermissions(this, 1003, Manifest
                .permission.CALL_PHONE);
    }

    private void phone() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse
                    ("tel:" + phoneNumber));
            //检查权限
            if (ActivityCompat.checkSelfPermission(this, Manifest
                    .permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showToast("获取电话号码失败");
        }
    }


    /**
     * Called by the permission proxy when request 1003 is denied.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which uses the proxy to reach the annotated grant or
        // denied method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    /**
     * 提醒物业对话框
     */
    private void remindPropertyDialog() {
        dialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout
                .remain_success_dailog);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置状态
     */
    private void setStatus(int status) {
        // Status 0 and 1 both mean pending, 2 is in progress, 3 is processed and can be reviewed,
        // and 4 hides the bottom bar and shows the review block. Any other value leaves the views
        // as they are.
        switch (status) {
            case 0:
            case 1:
                tv_status.setText("待处理");
                btn_left.setText("联系物业");
                btn_right.setText("提醒物业");
                rl_buttom.setVisibility(View.VISIBLE);
                ll_has_comment.setVisibility(View.GONE);
                break;
            case 2:
                tv_status.setText("处理中");
                // In progress leaves only the right button, labelled for calling.
                btn_left.setVisibility(View.GONE);
                btn_right.setText("联系物业");
                rl_buttom.setVisibility(View.VISIBLE);
                ll_has_comment.setVisibility(View.GONE);
                break;
            case 3:
                tv_status.setText("已处理");
                btn_left.setText("联系物业");
                btn_right.setText("评价");
                rl_buttom.setVisibility(View.VISIBLE);
                ll_has_comment.setVisibility(View.GONE);
                break;
            case 4:
                rl_buttom.setVisibility(View.GONE);
                ll_has_comment.setVisibility(View.VISIBLE);
                tv_status.setText("已评价");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 返回值成功
     */
    @Override
    public void onSuccess(RepairDetailDto resultData) {
        this.resultData = resultData;
        setStatus(resultData.getStatus());
        // The phone number used for calling comes from the detail's content-name field.
        phoneNumber = resultData.getContentName();
        tvCreateDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd",
                resultData.getCreateDate() / 1000));
        // Building and room are joined with no separator, so "3" and "201" show as "3201".
        tvBuildNumber.setText(resultData.getBuilding() + resultData.getRoom());
        tvRepairComment.setText(resultData.getRepairContent());
        tv_title.setText(resultData.getRepairTitle());
        id = resultData.getId();
        String[] imgUrl = null;
        // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" gives two entries. A
        // null or empty string leaves imgUrl null for the adapter.
        if (StringUtils.hasLength(resultData.getRepairPic())) {
            imgUrl = resultData.getRepairPic().split(",");
        }
        // A new adapter is built each time a detail result arrives.
        adapter = new TheRepairDetailAdapter(this, imgUrl, this);
        recyclerView.setAdapter(adapter);
        tv_comment_content.setText(resultData.getCommentContent());
        ImageUtils.loadImage(this, resultData.getPhoto(), iv_head,
                R.drawable.base_article_bigimage,
                R.drawable.base_article_bigimage_fail);
        // The reviewer line shows the current user's real name, or the user name if that is empty.
        // With no user, or with both names empty, the text is left unchanged.
        UserDto userDto = reqUserInfo();
        if (userDto != null) {
            if (StringUtils.hasLength(userDto.getRealName())) {
                tv_comment_user.setText(reqUserInfo().getRealName());
            } else if (StringUtils.hasLength(userDto.getUserName())) {
                tv_comment_user.setText(reqUserInfo().getUserName());
            }
        }
        tv_comment_date.setText(DateUtil.forDayHourMin(resultData
                .getCommentDate()));
    }

    /**
     * 返回值失败
     */
    @Override
    public void onFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void showProgress() {
        // The progress dialog is shown with an empty message.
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

    /**
     * 提醒物业成功
     */
    @Override
    public void repairRemindSuccess() {
        // A successful reminder opens a dialog whose only button, OK, closes it.
        remindPropertyDialog();
    }

    /**
     * 提醒物业失败
     */
    @Override
    public void repairRemindFailure(String msg) {
        showMsg(msg);
    }
}
