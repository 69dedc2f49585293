/*
 * Lets the user complain about an order or give a reason for cancelling it, and sends that text to
 * the server. The mode depends on the "type" extra: null gives a complaint, and any other value
 * gives a cancellation. onCreate reads the sn, type, phone and orderType extras, sets the title,
 * hint and phone row, and reads the account fields from UserData once. onClick checks the text and
 * picks a URL, then OrderComplain builds the parameters and sends a GET through VolleyUtil,
 * closing the progress dialog whether the request succeeds or fails. Tapping the phone row asks
 * for confirmation and then requests CALL_PHONE under code 1003, whose result returns through
 * onRequestPermissionsResult.
 */
package com.pellevex.anjia.market.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：订单投诉 / 取消提交界面
 *
 */
public class OrderComplainActivity extends BaseActivity implements View.OnClickListener,TextWatcher{

    EditText edit_oponion;

    TextView text_prompt,mTextViewPhone;
    /**
     * Null means complaint mode, and any non-null value means cancel mode. This also decides the
     * URL, whether the text is sent as "memo" or "content", and whether a result is set before
     * finishing.
     */
    private String type;
    private String sn;
    /**
     * Refers to this same activity and is the object handed to MPermissions in both the request
     * and the result forwarding.
     */
    private OrderComplainActivity context=OrderComplainActivity.this;
    private String documentCode;
    private String userName;
    private OrderComplainActivity instance;
    private DialogAsyncTask dialog;
    private String phone;
    private TextView title1;
    private TextView descText;
    /**
     * When it equals "general", the request also carries the user's openId and uses flag 1.
     */
    private String orderType;

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be set before the DialogAsyncTask below and the response callbacks, which all use
        // instance.
        instance=this;
        setContentView(R.layout.activity_opinionfeedback);
        descText = (TextView) findViewById(R.id.descText);
        descText.setVisibility(View.VISIBLE);
        sn=getIntent().getStringExtra("sn");
        type=getIntent().getStringExtra("type");
        phone=getIntent().getStringExtra("phone");
        orderType = getIntent().getStringExtra("orderType");
        findViewById(R.id.button_post).setOnClickListener(this);
        edit_oponion = (EditText) findViewById(R.id.edit_oponion);

        text_prompt = (TextView) findViewById(R.id.text_prompt);
        mTextViewPhone = (TextView) findViewById(R.id.phonecontext);
        edit_oponion.addTextChangedListener(this);
        if(type==null){
            descText.setText("订单投诉");
            edit_oponion.setHint("请输入投诉订单内容");
            // The phone row is visible and clickable only in complaint mode with a non-empty
            // phone. Otherwise it is INVISIBLE, which hides it but keeps its space in the layout.
            if(phone!=null&&!"".equals(phone)){
                mTextViewPhone.setText(phone);
                findViewById(R.id.phoneLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.phoneLayout).setOnClickListener(this);
            }else {
                findViewById(R.id.phoneLayout).setVisibility(View.INVISIBLE);
            }
        }else {
            findViewById(R.id.phoneLayout).setVisibility(View.INVISIBLE);
            descText.setText("订单取消");
            edit_oponion.setHint("请输入取消订单原因");
        }
        dialog=new DialogAsyncTask(instance);

        // These are copied once at creation, so requests from this screen use the values UserData
        // held at that moment.
        documentCode= UserData.getObject().documentCode;
        userName= UserData.getObject().account;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_post:

                // Only zero-length text is rejected, with a toast, and nothing is sent. Text made
                // only of spaces passes this check.
                if(edit_oponion.getText().toString().length()==0)
                {
                    T.showShort_cc("请填写内容！");
                    break;
                }
                else
                {
                    // The dialog shown here is closed in both onResponse and onFail of the
                    // request.
                    dialog.showMyDialog(this);
                    String content=edit_oponion.getText().toString();
                    String url;
                    // Cancel mode posts to the cancel endpoint. Complaint mode uses the complaint
                    // endpoint for every orderType value.
                    if(type==null) {
                        if(orderType != null && !orderType.equals("general")){
                            url = "https://admin.market.example/ws/order/general/complainOrderReceive.jhtml";
                        }else {
                            url = "https://admin.market.example/ws/order/general/complainOrderReceive.jhtml";
                        }
                    }else {
                        url = "https://admin.market.example/ws/order/noPricing/cancelNopriceOrder.jhtml";
                    }
                    OrderComplain(documentCode,userName,content,url);
                    break;
                }

            // Both branches of the post case end in break, so a post tap never falls through to
            // this case.
            case R.id.phoneLayout:
                showUserDialog("是否确定拨打："+phone+" ?");
                break;
        }
    }
    public void showUserDialog(String context){
        new AlertDialog(instance).builder().setTitle("提示").setMsg(context).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enclosing method's String parameter is also named context, so the field is
                // reached through OrderComplainActivity.this. Code 1003 must match the
                // @PermissionGrant and @PermissionDenied values below.
                MPermissions.requestPermissions(OrderComplainActivity.this.context, 1003, Manifest.permission.CALL_PHONE);


            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
    @PermissionGrant(1003)
    public void requestCallphoneSuccess(){
        // ACTION_CALL dials without the user confirming and needs CALL_PHONE. The grant is checked
        // again against package "com.pellevex.anjia" before starting it.
        if( getPackageManager().checkPermission("android.permission.CALL_PHONE", "com.pellevex.anjia") == PackageManager.PERMISSION_GRANTED){
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone)));
        }
    }
    @PermissionDenied(1003)
    public void requestCallphoneFail(){
        showToast("未获取到拨打电话的权限");
    }
    /**
     * Forwarding to MPermissions is what leads to requestCallphoneSuccess or requestCallphoneFail.
     * Without it, neither runs after the system dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }
    /**
     * Builds the query map and sends it. For example, cancel mode with orderType "general" sends
     * documentCode, userName, sn, memo and openId with flag 1. Complaint mode with any other
     * orderType sends documentCode, userName, sn and content with flag 0.
     */
    private void OrderComplain(String documentCode, final String userName, String content,String url) {
        int flag = 0;
        Map<String,String> map=new HashMap<>();
        map.put("documentCode",documentCode);
        map.put("userName",userName);
        map.put("sn",sn);
        if(type!=null)
            map.put("memo",content);
        else
            map.put("content",content);
        if(orderType != null && orderType.equals("general")){
            map.put("openId", UserData.getObject().getOpenId());
            flag = 1;
        }
        VolleyUtil.getStringRequestByGet(flag,"OrderComplain", url, map, new VolleyUtil.VolleyResponse<String>(){
            @Override
            public void onResponse(String t) {
                dialog.closeMyDialog();
                // Starts as "" so the catch block has a message to show even when parsing fails
                // before "msg" is read.
                String STATUS_MSG="";
                try {
                    JSONObject jsonResult=new JSONObject(t);
                    String STATUS_CODE=jsonResult.getString("code");
                    STATUS_MSG=jsonResult.getString("msg");
                    // The code is compared as a string. A numeric 200 in the JSON also matches,
                    // because getString returns it as text.
                    if("200".equals(STATUS_CODE))
                    {
                        T.showLong(instance, STATUS_MSG);



                        // Only cancel mode reports RESULT_OK to the caller. A finished complaint
                        // leaves the default result, RESULT_CANCELED.
                        if(type!=null){
                            Intent data=new Intent();
                            setResult(RESULT_OK, data);
                        }
                        instance.finish();
                    }
                    else {
                        T.showLong(instance, STATUS_MSG);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    T.showLong(instance, STATUS_MSG);
                }

            }

            @Override
            public void onFail(VolleyError error) {
                T.showLong(instance, "连接错误");
                dialog.closeMyDialog();
            }
        },null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows how many of 128 characters remain. For example, 20 typed characters give 128-20 =
        // 108, shown as "108/128".
        text_prompt.setText(128-edit_oponion.length()+"/128");
    }



}
