/*
 * Lets the user grant door access to another person, using the AccessCommunityDto passed in the
 * intent. Its smart-access entries are shown in a selectable list, or an empty-state panel is
 * shown instead. The phone number can be typed or picked from contacts once READ_CONTACTS is
 * granted through MPermissions, and the duration comes back from MandateActivity. Save validates
 * the form and calls the presenter's getAuthor, while the AuthorizeView getters expose the entered
 * values, the chosen duration and the selected entry ids. On success the activity closes and opens
 * HaveAuthorizedActivity with the same community extras.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.AuthorizationAdapter;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.entranceguard.presenter.AuthorizePresenter;
import com.pellevex.anjia.entranceguard.presenter.AuthorizePresenterImpl;
import com.pellevex.anjia.entranceguard.view.AuthorizeView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 授权
 */
@ContentView(R.layout.activity_authorization)
public class AuthorizationActivity extends BaseActivity implements View.OnClickListener, AuthorizeView {
    @ViewInject(R.id.btn_save)
    private Button btnSave;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.et_nickname)
    private EditText etNickName;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.rv_authorization)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;
    @ViewInject(R.id.rl_phone)
    private RelativeLayout rlPhone;
    @ViewInject(R.id.view_time)
    private View viewTime;
    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    @ViewInject(R.id.rl_all_select)
    private RelativeLayout rlAllSelect;
    @ViewInject(R.id.title_enter)
    private TextView tvRight;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rlData;

    private AuthorizationAdapter adapter;
    /**
     * Entries shown by the adapter, whose isSelector flag "0" marks an entry as chosen; this stays
     * null when the intent carries no dto or the dto has no entries.
     */
    private List<SmartAccessDto> smartAccessDtos;
    private LinearLayoutManager layoutManager;
    /**
     * Duration value returned by getAuthorizeDuration; it stays null until a choice comes back
     * from MandateActivity.
     */
    private String time = null;
    /**
     * Holds the picked text only when a non-preset duration is chosen, and is null otherwise.
     */
    private String date = null;
    private Bundle bundle;
    /**
     * Built at field initialisation with this activity as its view, so it exists before onCreate
     * runs.
     */
    private AuthorizePresenter authorizePresenter = new AuthorizePresenterImpl(this);
    /**
     * Scratch buffer that getAccessList clears and refills on every call.
     */
    List<String> list = new ArrayList<>();
    private String accessList = null;
    private String communityNumber = null;
    private String userName;
    private String nickName;
    private AccessCommunityDto dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        interceptorUserLogin(AuthorizationActivity.class,savedInstanceState);
        // Registers this screen in the application's activity list; onDestroy removes it again, so
        // the two calls must stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        userName = getIntent().getStringExtra("userName");
        nickName = getIntent().getStringExtra("nickName");
        setTitle("门禁授权");
        tvRight.setText("已授权用户");
        // The dto is kept so it can be forwarded unchanged to HaveAuthorizedActivity.
        dto = (AccessCommunityDto) getIntent().getSerializableExtra("accessCommunityDto");
        // The list panel and the "authorized users" title action show only when there is at least
        // one entry; otherwise the empty panel replaces them.
        if (EmptyUtils.isNotEmpty(dto)){
            if (EmptyUtils.isNotEmpty(dto.getSmartaccess())){
                rlNone.setVisibility(View.GONE);
                rlData.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                smartAccessDtos = dto.getSmartaccess();
                // communityNumber is set only when the dto has a non-empty number, so
                // getCommunityNumber can return null.
                if (com.pellevex.anjia.util.StringUtils.hasLength(dto.getCommunityNumber())){
                    communityNumber = dto.getCommunityNumber();
                }
            }else{
                tvRight.setVisibility(View.GONE);
                rlData.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
        }else{
            tvRight.setVisibility(View.GONE);
            rlData.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }
        tvRight.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        viewTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        rlAllSelect.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter takes the same list object, so flag changes made here appear after
        // notifyDataSetChanged.
        adapter = new AuthorizationAdapter(this, smartAccessDtos);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Prefills the form only when both userName and nickName extras are present.
        if (EmptyUtils.isNotEmpty(userName)&&EmptyUtils.isNotEmpty(nickName)){
            etPhone.setText(userName);
            etNickName.setText(nickName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //选择联系人
            case R.id.rl_phone:
                // Only requests the permission; the contact picker opens later from
                // requestSdcardSuccess once the grant comes back.
                MPermissions.requestPermissions(AuthorizationActivity.this, 1006, Manifest.permission.READ_CONTACTS);
                break;
            //选择授权时长
            case R.id.view_time:
                Intent intent = new Intent(AuthorizationActivity.this, MandateActivity.class);
                // Request code 0 is also used by the contact picker, so onActivityResult tells the
                // two apart by result code instead.
                startActivityForResult(intent, 0);
                break;
            //确定授权
            case R.id.btn_save:
                // The checks run in order (phone, then nickname, then duration), so only the first
                // failing field is reported.
                if (!checkPhone(etPhone.getText().toString().trim())) {
                    showToast("请填写正确的手机号码!");
                } else if (TextUtils.isEmpty(etNickName.getText().toString().trim())) {
                    showToast("请添加授权用户昵称!");
                } else if (TextUtils.isEmpty(tvTime.getText().toString().trim())){
                    showToast("请选择授权期限!");
                } else{
                    authorizePresenter.getAuthor();
                }
                break;
            //全选
            case R.id.rl_all_select:
                // The hint text acts as the toggle state. While it reads "全部授权", every entry is
                // set to "0" (chosen), Save is enabled and the hint flips; while it reads "全部取消",
                // every entry is set to "1" and Save is disabled.
                if ("全部授权".equals(tvHint.getText().toString().trim())){
                    for (SmartAccessDto dto : smartAccessDtos){
                        dto.setIsSelector("0");
                    }
                    setButtonSelector();
                    tvHint.setText("全部取消");
                }else if ("全部取消".equals(tvHint.getText().toString().trim())){
                    for (SmartAccessDto dto : smartAccessDtos){
                        dto.setIsSelector("1");
                    }
                    setButtonUnSelector();
                    tvHint.setText("全部授权");
                }
                // Redraws every row so the checkboxes reflect the flags changed above.
                adapter.notifyDataSetChanged();
                break;
            //已授权列表
            case R.id.title_enter:
                Intent haIntent = new Intent(this, HaveAuthorizedActivity.class);
                haIntent.putExtra("accessCommunityDto",dto);
                // roomBoundNumber is taken straight from this activity's own intent and passed on.
                haIntent.putExtra("roomBoundNumber",getIntent().getStringExtra("roomBoundNumber"));
                startActivity(haIntent);
                break;
        }
    }

    /**
     * Enables Save and applies its active background; setButtonUnSelector is the inverse.
     */
    public void setButtonSelector(){
        btnSave.setEnabled(true);
        btnSave.setBackgroundResource(R.drawable.register_button_shape);
    }

    public void setButtonUnSelector(){
        btnSave.setEnabled(false);
        btnSave.setBackgroundResource(R.drawable.register_button_un_shape);
    }

    /**
     * These two hint setters write the same strings the select-all toggle compares against, so any
     * text change must match in both places.
     */
    public void setSelectorHint() {
        tvHint.setText("全部授权");
    }

    public void setUnSelectorHint() {
        tvHint.setText("全部取消");
    }






    /**
     * 检查电话号码有效性
     */
    public boolean checkPhone(String phone) {
        // Only length and first character are examined. An 11-character value starting with "1"
        // passes, while a value starting with "0", an empty value or null fails.
        if (phone != null && phone.length() > 0) {
            String firstDigit = phone.substring(0, 1);
            if ("0".equals(firstDigit) || phone.length() != 11) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is treated as a contact-picker result, whatever the request code. The duration
        // screen is recognised by request code 0 together with result code 1.
        if (resultCode == Activity.RESULT_OK){
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            //查询就是输入URI等参数,返回一个Cursor对象
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if(cursor != null){
                // Only the first row of the picked contact is read, to get its _ID.
                cursor.moveToFirst();
                Cursor phone = null;
                try{
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // Looks up the phone rows belonging to that contact id; a failure here leaves
                    // phone null, so nothing is filled in.
                    phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,null);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Only the first number is used, with spaces removed, so "138 0000 0000" becomes
                // "13800000000".
                if (phone != null&&phone.moveToNext()){
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    etPhone.setText(usernumber.replace(" ","").trim());
                    //检查光标位置，主要是将光标放到最后面
                    etPhone.setSelection(etPhone.getText().length());
                }
                // The phone cursor is closed here; the managed contact cursor is left to the
                // activity.
                if (phone != null) {
                    phone.close();
                }
            }
        }else if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                bundle = data.getBundleExtra("bundle");
                // Reads the "time" entry from the "bundle" extra; an empty or missing value leaves
                // the previous choice unchanged.
                String times = bundle.getString("time");
                if (com.pellevex.anjia.util.StringUtils.hasLength(times)){
                    // Each preset label is shown as-is and mapped to a fixed duration string, with
                    // "0" for "永久", and date is cleared. Any other text, such as a date returned
                    // by the picker, sets time to "-1" and keeps that text in date for
                    // getAuthorizeCustomizeDate.
                    if ("永久".equals(times)){
                        tvTime.setText("永久");
                        time = "0";
                        date = null;
                    }else if ("两年".equals(times)){
                        tvTime.setText("两年");
                        time = 1051200 + "";
                        date = null;
                    }else if ("一年".equals(times)){
                        tvTime.setText("一年");
                        time = 525600 + "";
                        date = null;
                    }else if ("半年".equals(times)){
                        tvTime.setText("半年");
                        time = 262800 + "";
                        date = null;
                    }else if ("三个月".equals(times)){
                        tvTime.setText("三个月");
                        time = 129600 + "";
                        date = null;
                    }else{
                        tvTime.setText(times);
                        time = "-1";
                        date = times;
                    }
                }
            }
        }
    }

    /**
     * 获取联系人失败
     */
    @PermissionDenied(1006)
    public void requestSdcardFailed() {
        // Shown when MPermissions reports request 1006 as denied.
        showToast("未获取到联系人权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions must see the result first so that request 1006 reaches requestSdcardSuccess
        // or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取联系人成功
     */
    @PermissionGrant(1006)
    public void requestSdcardSuccess() {
        getContacts();
    }

    /**
     * 获取联系人
     */
    private void getContacts() {
        // Shares request code 0 with the duration screen; onActivityResult separates them by
        // result code.
        int REQ_CODE_CONTACT = 0;
        // Checks the permission again before opening the picker; without it only a toast appears.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent startActivityIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(startActivityIntent, REQ_CODE_CONTACT);
        } else {
            showToast("未获取到联系人权限");
        }
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }
    @Override
    public String getAuthorizeUserName() {
        // Read live from the field, so it reflects the text at the moment of the call rather than
        // when Save was pressed.
        return etPhone.getText().toString().trim();
    }
    @Override
    public String getNickName() {
        return etNickName.getText().toString().trim();
    }
    @Override
    public String getAuthorizeDuration() {
        return time;
    }

    @Override
    public String getAccessList() {
        list.clear();
        accessList = null;
        for (int i = 0; i < smartAccessDtos.size(); i++) {
            if ("0".equals(smartAccessDtos.get(i).getIsSelector())){
                list.add(smartAccessDtos.get(i).getId() + "");
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == 0){
                accessList = list.get(0);
            }else{
                accessList = accessList + "," + list.get(i);
            }
        }
        return accessList;
    }

    @Override
    public String getAuthorizeCustomizeDate() {
        return date;
    }

    @Override
    public void getAuthorizeSuccess(String str) {
        if (com.pellevex.anjia.util.StringUtils.hasLength(str)){
            showToast(str);
        }
        // Finishes first, then opens the authorized-users screen with the same dto and
        // roomBoundNumber extras as the title action.
        finish();
        Intent intent = new Intent(this, HaveAuthorizedActivity.class);
        intent.putExtra("accessCommunityDto",dto);
        intent.putExtra("roomBoundNumber",getIntent().getStringExtra("roomBoundNumber"));
        startActivity(intent);
    }

    @Override
    public void getAuthorizeFailure(String str) {
        // Shows the failure message when it is non-empty and keeps the form open for another
        // attempt.
        if (com.pellevex.anjia.util.StringUtils.hasLength(str)){
            showToast(str);
        }
    }

    @Override
    public void showMsg(String str) {

    }

    @Override
    public void showProgress() {
        // Paired with hideProgress, which dismisses the same dialog.
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
