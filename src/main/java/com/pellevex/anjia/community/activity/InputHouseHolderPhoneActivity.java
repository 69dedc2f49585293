/*
 * Lets a signed-in user enter a householder phone number, or pick one from the contacts, for the
 * room passed in as roomsDto, then sends a bind request through the presenter. The presenter
 * answers through the NewBindRoomView callbacks: success opens BindRoomHintActivity, and failure
 * codes 1009 and 1011 each open their own dialog, built on first use. Picking a contact and
 * calling the property office each start with a runtime permission request (codes 1006 and 1003).
 * onRequestPermissionsResult hands that result to MPermissions, which calls the matching
 * @PermissionGrant or @PermissionDenied method.
 */
package com.pellevex.anjia.community.activity;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenter;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenterImpl;
import com.pellevex.anjia.community.view.NewBindRoomView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_input_house_holder_phone)

public class InputHouseHolderPhoneActivity extends BaseActivity implements View.OnClickListener,NewBindRoomView{
    @ViewInject(R.id.et_house_holder_phone)
    private EditText et_house_holder_phone;

    @ViewInject(R.id.hint_tv)
    private TextView hintTv;

    @ViewInject(R.id.hint_tv2)
    private TextView hintTv2;

    @ViewInject(R.id.iv_select_phone)
    private ImageView ivSelectPhone;

    private MyRoomsDto roomsDto;
    private String userType;
    private String phone;
    /**
     * Created with this activity as its view when the field is set; bindRoom only builds a new one
     * if this reference is null.
     */
    private CommunityRoomPresenter presenter = new CommunityRoomPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AxdApplication.addActivity(this);
        // When interceptorUserLogin returns false none of the setup below runs, so roomsDto stays
        // null and no click listeners are attached.
        if(interceptorUserLogin(InputHouseHolderPhoneActivity.class,savedInstanceState)) {
            // The extra must be present: the next lines and bindRoom both dereference roomsDto
            // without a null check.
            roomsDto = (MyRoomsDto) getIntent().getSerializableExtra("roomsDto");

            setTitle("输入手机号");
            initListener();

            hintTv.setOnClickListener(this);
            hintTv2.setOnClickListener(this);

            ivSelectPhone.setOnClickListener(this);
            // This field holds the property office number that callPhoneDialog dials, not the
            // number typed into the edit box; the hint is shown only when it is non-empty.
            phone = roomsDto.getPropertyOfficePhone();
            if(StringUtils.hasLength(phone)){
                hintTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
    }

    private void initListener() {
    }

    private MyBaseDialog confirmFailureDialog;

    /**
     * Built once and reused on later failures; its try-again button is routed to onClick, which
     * dismisses it.
     */
    private void showConfirmFailureDialog(){
        if(confirmFailureDialog == null){
            confirmFailureDialog = MyBaseDialog.getDialog(this,R.layout.dialog_confirm_house_holder_phone_failure);
            confirmFailureDialog.findViewById(R.id.btn_try_again).setOnClickListener(this);
        }
        confirmFailureDialog.show();
    }

    private MyBaseDialog inputFailureDialog;

    private void showInputFailureDialog(){
        if(inputFailureDialog==null){
            inputFailureDialog = MyBaseDialog.getDialog(this,R.layout.dialog_input_holder_phone_failure);
            inputFailureDialog.findViewById(R.id.btn_l_see).setOnClickListener(this);
        }
        inputFailureDialog.show();
    }

    /**
     * The positive button only requests CALL_PHONE with code 1003; the call itself is placed from
     * requestSdcardSuccess once the permission is granted.
     */
    private void callPhoneDialog() {
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("提示");
        dialog.setMsg("是否呼叫"+phone);
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissions.requestPermissions(InputHouseHolderPhoneActivity.this,1003, Manifest.permission.CALL_PHONE);

            }
        });
        dialog.setNegativeButton("取消",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_try_again:
                confirmFailureDialog.dismiss();
                break;
            case R.id.btn_l_see:
                inputFailureDialog.dismiss();
                break;
            case R.id.hint_tv:
            case R.id.hint_tv2:
                // Both hint views open the call dialog only while hintTv2 is visible; this code
                // never sets hintTv2's visibility, so that comes from the layout.
                if(hintTv2.getVisibility()==View.VISIBLE){
                    callPhoneDialog();
                }
                break;
            case R.id.iv_select_phone:
                // The contact picker is not opened here; a grant for 1006 leads to getContacts.
                MPermissions.requestPermissions(InputHouseHolderPhoneActivity.this, 1006, Manifest.permission.READ_CONTACTS);
                break;
        }
    }

    /**
     * 选择联系人权限请求失败
     */
    @PermissionDenied(1006)
    public void requestContactsPermissionFailure(){
        showToast("未获取到联系人权限");
    }
    /**
     * 选择联系人权限请求成功
     */
    @PermissionGrant(1006)
    public void requestContactsPermissionSuccess(){
        getContacts();
    }
    /**
     * 获取拨打电话权限失败
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed(){
        showToast("未获取到拨打电话权限");
    }
    /**
     * 获取拨打电话权限成功
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess(){
        // Dials the office number stored in the phone field in onCreate.
        phone(phone);
    }
    private void phone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // ACTION_CALL needs CALL_PHONE, so the permission is checked again; if it is not held,
        // nothing happens and no message is shown.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            startActivity(intent);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, none of the annotated grant or denied methods would run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);//调用MPermissions
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getContacts(){
        // Checked again even though this runs after a grant, so a revoked permission shows the
        // same toast as a denial.
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 0; onActivityResult does not look at the request code, only at
            // resultCode.
            startActivityForResult(intent,0);
        }else{
            showToast("未获取到联系人权限");
        }

    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; a cancelled picker leaves the edit box unchanged.
        if(resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                Cursor phone = null;
                try
                {
                    //根据上一个cursor，查找id相同的电话号码
                    String id=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // Looks up the phone rows of the contact with that id; if anything throws,
                    // phone stays null and the edit box is left as it was.
                    phone = reContentResolverol.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first phone row is used, with its spaces removed, e.g. "138 0013 8000"
                // becomes "13800138000", and the cursor is placed after the last character.
                if(phone != null && phone.moveToNext()){
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    et_house_holder_phone.setText(usernumber.replace(" ","").trim());
                    et_house_holder_phone.setSelection(et_house_holder_phone.getText().length());
                }
                if(phone != null){
                    phone.close();
                }

            }

        }
    }

    /**
     * An empty or blank text gets the plain white shape; any other text gets the shape with the
     * coloured stroke.
     */
    private void setBackgroundWhite(TextView tv){
        if("".equals(tv.getText().toString().trim()))
            tv.setBackgroundResource(R.drawable.shape_white_4round);
        else
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
    }

    @Event(R.id.tv_bind_house)
    private void onEvent(View view){
        bindRoom();
    }

    /**
     * The only check is that the trimmed text has 11 characters, so a 10-character entry is
     * rejected but non-digit characters are not.
     */
    private void bindRoom(){
        String phone = getPhone();
        if(phone.trim().length()!=11){
            showMsg("请输入正确的手机号码!");
            return;
        }
        // Read from the intent at submit time, not in onCreate.
        userType = getIntent().getStringExtra("userType");

        if(presenter==null)
            presenter = new CommunityRoomPresenterImpl(this);

        showProgress();
        // Sends the room's stored fields together with the typed phone; the last two arguments are
        // null. The answer arrives later in updateRoomSuccess, updateRoomFailure or
        // phoneNotEqualsFailure.
        presenter.bindRoom(roomsDto.getBoundNumber(),roomsDto.getHouseHolder(),roomsDto.getHouseHolder_phone(),
                roomsDto.getCommunityNumber(),roomsDto.getRoomNumber(),userType,phone,null,null);
    }

    @Deprecated
    @Override
    public void updateRoomSuccess() {

    }

    @Override
    public void updateRoomFailure(String msg) {
        hideProgress();
        showMsg(msg);
    }

    @Override
    public void haveUserBindFailure(String msg) {

    }

    @Override
    public void phoneNotEqualsFailure(int code) {
        // Codes other than 1009 and 1011 show no dialog.
        if(code==1009){
            showConfirmFailureDialog();
        }else if(code==1011){
            showInputFailureDialog();
        }
    }

    @Override
    public void verificationCodeOverdue() {

    }

    @Override
    public void verificationCodeOverdueError() {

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
        showToast(msg);
    }


    /**
     * 获取输入的手机号码
     */
    private String getPhone(){
        return et_house_holder_phone.getText().toString().trim();
    }

    /**
     * Stores the room number in the shared Constant field, then opens the hint screen with both
     * audit flags and userType set to "user".
     */
    @Override
    public void updateRoomSuccess(int bindHouseholderAudit, int propertyAudit, int householderAuditCount) {
        hideProgress();
        Constant.roomNumber = roomsDto.getRoomNumber();


        Intent it = new Intent(this,BindRoomHintActivity.class);
        it.putExtra("bindHouseholderAudit",bindHouseholderAudit);
        it.putExtra("propertyAudit",propertyAudit);
        it.putExtra("userType","user");
        startActivity(it);
    }
}
