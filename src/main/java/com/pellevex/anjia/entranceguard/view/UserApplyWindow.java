/*
 * Shows a bottom popup for a visitor's entry request, where the resident can close it, allow,
 * refuse or block the visitor. The constructor parses the push payload once into extraObj. It then
 * wires two VisitorsOperationPresenterImpl instances to this window, one as ShieldView and one as
 * AuthorizationVisitorsView. Button clicks start a presenter request, and the getters below supply
 * its fields from extraObj and authType. A success callback shows the message and dismisses the
 * popup; a failure callback only shows the message.
 */
package com.pellevex.anjia.entranceguard.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenter;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenterImpl;

/**
 * 代申请弹出窗：访客在门口申请进入时从底部弹出，住户可以同意、拒绝或拉黑。
 * extraStr为推送消息附带的访客申请（JSON：id、guestIdentifyId、msgContent、reason）。
 */
public class UserApplyWindow extends PopupWindow implements ShieldView, AuthorizationVisitorsView {
    private Activity activity;
    private Fragment fragment;
    private String msgId;
    private JSONObject extraObj;
    private String authType;
    private VisitorsOperationPresenter shieldPresenter;
    private VisitorsOperationPresenter authorizationPresenter;

    public UserApplyWindow(Activity activity, Fragment fragment, String extraStr, String msgId) {
        // Width fills the parent, height wraps the content, and the true flag makes the popup
        // focusable so it receives touches and the back key.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_user_apply, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.fragment = fragment;
        this.msgId = msgId;
        // TextUtils.isEmpty also covers null, so a missing payload becomes an empty object. Every
        // later getString then returns null instead of parsing failing.
        extraObj = TextUtils.isEmpty(extraStr) ? new JSONObject() : JSONObject.parseObject(extraStr);
        // This class implements both view interfaces, so the casts choose which presenter
        // constructor each instance uses.
        shieldPresenter = new VisitorsOperationPresenterImpl((ShieldView) this);
        authorizationPresenter = new VisitorsOperationPresenterImpl((AuthorizationVisitorsView) this);
        // With a transparent background set and setOutsideTouchable on, a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        initView(getContentView());
    }

    private void initView(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        String content = extraObj.getString("msgContent");
        // Falls back to a default prompt when msgContent is absent. The reason is HTML-escaped so
        // its characters show as text inside the markup.
        tvContent.setText(Html.fromHtml((content == null ? "有访客申请进入" : content)
                + "<br/><br/>拜访理由:" + TextUtils.htmlEncode(String.valueOf(extraObj.getString("reason")))));
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        Button btnBalck = (Button) view.findViewById(R.id.btn_balck);
        Button btnRefuced = (Button) view.findViewById(R.id.btn_refuced);
        Button btnCommite = (Button) view.findViewById(R.id.btn_commite);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnBalck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shieldPresenter.shieldVisitors();
            }
        });
        btnRefuced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // authType is stored before the request so that getAuthType reports which button
                // was pressed. The refuse and allow paths differ only in this value.
                authType = "DECLINE";
                authorizationPresenter.applyManagerVisitors();
            }
        });
        btnCommite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authType = "ACCESSIBLE";
                authorizationPresenter.applyManagerVisitors();
            }
        });
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public String getType() {
        return "SHIELDING";
    }

    @Override
    public String getGuestIdentifyId() {
        return extraObj.getString("guestIdentifyId");
    }

    @Override
    public String getGuestType() {
        return "WECHAT";
    }

    @Override
    public String guestRecordId() {
        // The payload's id serves both as guestRecordId here and as the visitor id below.
        return extraObj.getString("id");
    }

    @Override
    public String getAuthType() {
        return authType;
    }

    @Override
    public String getVisitorId() {
        return extraObj.getString("id");
    }

    /**
     * Success dismisses the popup. The failure handlers leave it open so the resident can tap
     * again.
     */
    @Override
    public void getShieldSuccess(String msg) {
        showMsg(msg);
        dismiss();
    }

    @Override
    public void getShieldFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void getAuthorizationVisitorsSuccess(String msg) {
        showMsg(msg);
        dismiss();
    }

    @Override
    public void getAuthorizationVisitorsFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Every success and failure callback goes through here. An empty message shows nothing.
     */
    @Override
    public void showMsg(String msg) {
        // 首页已经离开时不再提示
        if (fragment.isAdded() && !TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
