/*
 * Screen for handing a license over to another user by phone number, with an end date. The user
 * picks a date no earlier than today and types an 11-digit number, or picks one from contacts
 * after READ_CONTACTS is granted through MPermissions. The submit button is enabled only once both
 * are valid. Submitting asks DevoluteLicensesPresenter to act. The activity is its view, supplying
 * the license from the launching intent, the trimmed phone number and the end date with dashes.
 * The outcome comes back through getDevoluteSuccess or getDevoluteFailure.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.presenter.DevoluteLicensesPresenter;
import com.pellevex.anjia.my.presenter.DevoluteLicensesPresenterImpl;
import com.pellevex.anjia.my.view.DevoluteLicensesView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.SelectTimeUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_authorization)
public class AccountAuthorizationActivity extends BaseActivity implements View.OnClickListener,DevoluteLicensesView {
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.rl_select_time)
    private RelativeLayout rlSelectTime;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.rl_phone)
    private RelativeLayout rlPhone;
    @ViewInject(R.id.btn_submit)
    private Button btnSubmit;
    /**
     * Shared by the date check and the picker result, so its pattern must stay equal to the picker
     * format set in onClick, or parse will fail.
     */
    private SimpleDateFormat sdf;
    /**
     * Filled only when the date picker opens.
     */
    private String format = "";
    private TimePickerView.Type type = null;
    private DevoluteLicensesPresenter devoluteLicensesPresenter;
    /**
     * Stays null until init reads the "license" extra.
     */
    private String license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AccountAuthorizationActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    /**
     * The presenter is created here with this activity as its view, before any views are injected,
     * so it must not touch the UI during construction.
     */
    public AccountAuthorizationActivity() {
        devoluteLicensesPresenter = new DevoluteLicensesPresenterImpl(this);
        license = null;
        sdf = new SimpleDateFormat("yyyy/MM/dd");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

        setTitle("授权");
        // Null if the launching intent carries no "license" extra, and license() then returns null
        // to the presenter.
        license = getIntent().getStringExtra("license");
        rlSelectTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        // Places the cursor after any prefilled text.
        etPhone.setSelection(etPhone.getText().length());
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the number is 11 characters, passes checkPhone
                // and a date is already shown. An 11-character number that fails checkPhone only
                // shows a toast and leaves the button as it was. Any other length disables it.
                if (etPhone.getText().length() == 11) {
                    //判断手机格式
                    if (!checkPhone(etPhone.getText().toString().trim())) {

                        showToast("请填写正确的手机号!");

                    } else {

                        //授权到期按钮已经选择time
                        if (tvTime.getText().length() > 0) {

                            btnSubmit.setBackgroundResource(R.drawable.register_button_shape);
                            btnSubmit.setEnabled(true);

                        }


                    }

                } else {
                    btnSubmit.setBackgroundResource(R.drawable.register_button_un_shape);
                    btnSubmit.setEnabled(false);
                }


            }
        });

    }

    @Override
    public void back(View view) {
        closeKeyBoard();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_time:
                closeKeyBoard();
                type = TimePickerView.Type.YEAR_MONTH_DAY;
                format = "yyyy/MM/dd";
                SelectTimeUtil.alertTimerPicker(this, type, format, new SelectTimeUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (StringUtils.hasLength(date)) {


                            Date chioceTime = null;

                            Date currentTime = null;
                            try {
                                // Formatting now and parsing it back drops the time of day, so
                                // currentTime is midnight today. Choosing today then compares as
                                // equal, not less, and is accepted.
                                chioceTime = sdf.parse(date);
                                currentTime = sdf.parse(sdf.format(new java.util.Date()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (chioceTime.getTime() < currentTime.getTime()) {


                                showToast("选择的时间不能小于当前时间!");

                            } else {

                                tvTime.setText(date);


                                //判断手机格式

                                if (etPhone.getText().length() == 11&&checkPhone(etPhone.getText().toString().trim())){


                                    btnSubmit.setBackgroundResource(R.drawable.register_button_shape);
                                    btnSubmit.setEnabled(true);


                                }else {
                                    btnSubmit.setBackgroundResource(R.drawable.register_button_un_shape);
                                    btnSubmit.setEnabled(false);

                                }

                            }


                        } else {
                            btnSubmit.setBackgroundResource(R.drawable.register_button_un_shape);
                            btnSubmit.setEnabled(false);
                        }


                    }
                });


                break;
            case R.id.rl_phone:
                //获取手机通讯录
                MPermissions.requestPermissions(this, 1006, Manifest.permission.READ_CONTACTS);
                break;
            case R.id.btn_submit:

                //授权
                devoluteLicensesPresenter.getDevoluteLicenses();
                break;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. The contact picker started in getContacts is the only
        // activity launched for a result here.
        if (resultCode == RESULT_OK) {
            //查询手机号码并返回
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if (cursor != null) {
                // The picked contact URI points at one contact, so the first row holds its _ID.
                // That id is then used to query its phone rows.
                cursor.moveToFirst();
                Cursor phone = null;
                try {
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only the first phone number of the contact is used. Internal spaces are removed,
                // so "138 0000 0000" becomes "13800000000". Setting the text fires
                // afterTextChanged, which re-evaluates the submit button.
                if (phone != null && phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    etPhone.setText(usernumber.replace(" ", "").trim());
                    etPhone.setSelection(etPhone.getText().length());
                }
                // Only the phone cursor is closed here. The cursor from managedQuery is left to
                // the activity that manages it.
                if (phone != null) {
                    phone.close();
                }

            }
        }
    }


    @PermissionDenied(1006)
    public void requestSdcardFailed() {

        showToast("未获取到联系人权限");
    }

    /**
     * MPermissions must see the result first so it can call the annotated grant or deny method for
     * the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1006)
    public void requestSdcardSuccess() {
        getContacts();
    }

    /**
     * Messages sent through this view callback are ignored.
     */
    @Override
    public void showMsg(String msg) {

    }

    private void getContacts() {
        // The permission is checked again before launching the picker, so a missing grant only
        // shows a toast.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            showToast("未获取到联系人权限");

        } else {

            // Request code 0; onActivityResult does not distinguish it.
            startActivityForResult(new Intent(
                    Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);


        }

    }

    /**
     * The token comes from the decor view, so the keyboard is hidden whichever field has focus.
     */
    public void closeKeyBoard() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);

    }


    /**
     * The screen closes only when the message is non-empty. A success with an empty message leaves
     * it open and silent.
     */
    @Override
    public void getDevoluteSuccess(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
            finish();

        }
    }

    @Override
    public void getDevoluteFailure(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public String license() {
        return license;
    }

    @Override
    public String devoluteToUserName() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String endTime() {

        // The picker's yyyy/MM/dd text is sent as yyyy-MM-dd. Before any date is picked this
        // returns an empty string.
        String endTime=tvTime.getText().toString().replaceAll("/","-");

        return endTime;

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");

    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();

    }


    //判断手机号
    public boolean checkPhone(String phone) {
        // Returns false when empty. Returns false when the number starts with "0", so
        // "01234567890" fails. Otherwise returns true only for exactly 11 characters, so "1"
        // followed by ten digits passes. Characters other than digits are not checked.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            String firstDigit = phone.substring(0, 1);
            if ("0".equals(firstDigit)) {
                return false;
            }
            if ((!TextUtils.isEmpty(phone) && phone.length() == 11)) {//判断手机号是否是11位
                return true;
            } else {
                return false;
            }

        }
    }
}
