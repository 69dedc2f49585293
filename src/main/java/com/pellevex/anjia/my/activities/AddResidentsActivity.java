/*
 * Collects a new resident's name, phone number and role for one room and sends them through
 * AddResidentsPresenterImpl, which is built with this activity as its AddResidentView. The send
 * button is enabled only while the name is non-empty and the phone passes checkPhone, and two text
 * watchers re-check this on every edit. Tapping the phone row asks for READ_CONTACTS under code
 * 1006; the generated proxy routes the answer to requestSdcardSuccess, which opens the contact
 * picker. onActivityResult then copies the picked contact's first number and name into the fields.
 * Community and room numbers come from the launching intent in init and are handed out unchanged
 * by the getters.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.presenter.AddResidentsPresenter;
import com.pellevex.anjia.my.presenter.AddResidentsPresenterImpl;
import com.pellevex.anjia.my.view.AddResidentView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.WebviewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_residents)
public class AddResidentsActivity extends BaseActivity implements View.OnClickListener, AddResidentView {
    @ViewInject(R.id.rl_phone)
    private RelativeLayout rlPhone;
    @ViewInject(R.id.btn_member)
    private Button btnMember;
    @ViewInject(R.id.btn_tenants)
    private Button btnTenants;
    @ViewInject(R.id.btn_administrator)
    private Button btnAdministrator;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.tv_room_management)
    private TextView tvRoomManagement;
    @ViewInject(R.id.btn_send)
    private Button btnSend;
    /**
     * Stays null until a role button is tapped; each button writes one of FAMILY_MEMBER, TENANT or
     * MANAGER.
     */
    private String type;
    private AddResidentsPresenter addResidentsPresenter;
    /**
     * Both are read from the launching intent's extras in init and are null if the caller left
     * them out.
     */
    private String communityNumber;
    private String roomNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AddResidentsActivity.class, savedInstanceState);
        // Registration here is paired with removeActivity in onDestroy, so the two calls must stay
        // together.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // This event fires whenever the activity is destroyed, not only when the user goes back.
        MobclickAgent.onEvent(getApplicationContext(), "click_houses_add_resident_back");
    }

    @Override
    protected void init() {
        setTitle("添加住户");
        rlPhone.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        btnTenants.setOnClickListener(this);
        btnAdministrator.setOnClickListener(this);
        tvRoomManagement.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        addResidentsPresenter = new AddResidentsPresenterImpl(this);
        communityNumber = getIntent().getStringExtra("communityNumber");
        roomNumber = getIntent().getStringExtra("roomNumber");
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule, so the button is right whichever field
                // changed last: name "Li" with phone "1380013800" (10 characters) disables it, and
                // typing an eleventh character starting from '1' enables it.
                if (!checkPhone(etPhone.getText().toString().trim()) || etName.getText().toString().trim().length() < 1) {
                    btnSend.setBackgroundResource(R.drawable.register_button_un_shape);
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setBackgroundResource(R.drawable.register_button_shape);
                    btnSend.setEnabled(true);
                }
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkPhone(etPhone.getText().toString().trim()) || etName.getText().toString().trim().length() < 1) {
                    btnSend.setBackgroundResource(R.drawable.register_button_un_shape);
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setBackgroundResource(R.drawable.register_button_shape);
                    btnSend.setEnabled(true);
                }
            }
        });
        // The toast appears only when the field loses focus holding a non-empty invalid number, so
        // an empty field is left quietly; the clearFocus calls in onTouchEvent also trigger this.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etPhone.getText().toString().trim().length() > 0 && !checkPhone(etPhone.getText().toString().trim())) {
                        showToast("请输入有效的手机号码");
                    }
                }
            }
        });
    }

    //手机号码验证地方
    public boolean checkPhone(String phoneStr) {
        // Accepts exactly 11 characters whose first is '1': "13800138000" returns true, while
        // "23800138000" and "1380013800" return false. The emptiness test comes first because
        // substring(0, 1) would throw on an empty string.
        if (EmptyUtils.isNotEmpty(phoneStr)) {
            if ("1".equals(phoneStr.substring(0, 1)) && phoneStr.length() == 11) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // onTouchEvent only receives touches no child view consumed, such as taps on blank space.
        // If any view holds focus, both fields lose focus and the keyboard is hidden, and the
        // result is whether it was actually hidden; super runs only when nothing is focused.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            etPhone.clearFocus();
            etName.clearFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            result = mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone:
                // The contact picker opens only after the grant callback reaches
                // requestSdcardSuccess; a denial only shows a toast.
                MPermissions.requestPermissions(this, 1006, Manifest.permission.READ_CONTACTS);
                break;
            case R.id.btn_member:
                // Each role case highlights its own button with white text and the selected
                // drawable, dims the other two, then sets type; the three cases differ only in
                // which button is highlighted.
                btnMember.setTextColor(Color.parseColor("#FFFFFF"));
                btnMember.setBackgroundResource(R.drawable.btn_residents_selector);
                btnTenants.setTextColor(Color.parseColor("#FD906C"));
                btnTenants.setBackgroundResource(R.drawable.btn_residents_un_selector);
                btnAdministrator.setTextColor(Color.parseColor("#FD906C"));
                btnAdministrator.setBackgroundResource(R.drawable.btn_residents_un_selector);
                type = "FAMILY_MEMBER";
                break;
            case R.id.btn_tenants:
                btnMember.setTextColor(Color.parseColor("#FD906C"));
                btnMember.setBackgroundResource(R.drawable.btn_residents_un_selector);
                btnTenants.setTextColor(Color.parseColor("#FFFFFF"));
                btnTenants.setBackgroundResource(R.drawable.btn_residents_selector);
                btnAdministrator.setTextColor(Color.parseColor("#FD906C"));
                btnAdministrator.setBackgroundResource(R.drawable.btn_residents_un_selector);
                type = "TENANT";
                break;
            case R.id.btn_administrator:
                btnAdministrator.setTextColor(Color.parseColor("#FFFFFF"));
                btnAdministrator.setBackgroundResource(R.drawable.btn_residents_selector);
                btnMember.setTextColor(Color.parseColor("#FD906C"));
                btnMember.setBackgroundResource(R.drawable.btn_residents_un_selector);
                btnTenants.setTextColor(Color.parseColor("#FD906C"));
                btnTenants.setBackgroundResource(R.drawable.btn_residents_un_selector);
                type = "MANAGER";
                break;
            case R.id.tv_room_management:
                // Opens a local HTML page from the app's assets in WebviewActivity.
                Intent intent = new Intent(AddResidentsActivity.this, WebviewActivity.class);
                intent.putExtra("title_name", "房屋管理员");
                intent.putExtra("webview_url", "file:///android_asset/roomadministrator.html");
                startActivity(intent);
                break;
            case R.id.btn_send:
                MobclickAgent.onEvent(getApplicationContext(), "click_houses_add_house");
                // Checks run in order and stop at the first failure: empty name, empty phone, then
                // fewer than 11 characters. Only when all pass is addResidents called and the
                // send-invitation event logged.
                if (!StringUtils.hasLength(etName.getText().toString().trim())) {
                    showToast("请输入成员昵称");
                } else if (!StringUtils.hasLength(etPhone.getText().toString().trim())) {
                    showToast("请输入电话号码");
                } else if (etPhone.getText().toString().trim().length() < 11) {
                    showToast("请输入正确的手机号码!");
                } else {
                    addResidentsPresenter.addResidents();
                    MobclickAgent.onEvent(getApplicationContext(), "click_houses_add_resident_send_invitation");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; 0 from getContacts is the only request this activity starts
        // for a result.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery ties this cursor to the activity's lifecycle, which is why it is not
            // closed here, unlike phone below.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                //得到联系人ID
                Cursor phone = null;
                try {
                    // If this lookup throws, phone stays null and nothing is filled in or shown.
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    //得到联系人电话号码的数据集
                    phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (phone != null) {
                    // Only the first phone row is examined, because the break at the end of the
                    // body leaves after one pass whether or not that number was valid. Spaces are
                    // removed before checking: "138 0013 8000" becomes "13800138000" and passes,
                    // while "+8613800138000" fails and only toasts.
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (checkPhone(usernumber.replace(" ", "").trim())) {
                            etPhone.setText(usernumber.replace(" ", "").trim());
                            // Moves the cursor to the end so further typing appends.
                            etPhone.setSelection(etPhone.getText().length());
                            //获取联系人的名字
                            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // The name is written only for a valid number; a null display name
                            // clears the field instead of keeping an older one.
                            if (username != null) {
                                etName.setText(username);
                            } else {
                                etName.setText("");
                            }
                        } else {
                            showToast("请选择有效的手机号码");
                        }
                        break;
                    }
                    // phone comes from a plain query, so it is closed here, unlike cursor.
                    phone.close();
                }
            }
        }
    }


    /**
     * Reached through the generated proxy when READ_CONTACTS is denied for code 1006, so its name
     * must stay in step with that proxy.
     */
    @PermissionDenied(1006)
    public void requestSdcardFailed() {
        showToast("未获取到联系人权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只需要调用就好了
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // MPermissions dispatches to the annotated methods before the framework default runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached through the generated proxy when READ_CONTACTS is granted for code 1006.
     */
    @PermissionGrant(1006)
    public void requestSdcardSuccess() {
        getContacts();
    }

    private void getContacts() {
        // The permission is checked again before launching the picker; the pick returns to
        // onActivityResult with request code 0.
        if (ActivityCompat.checkSelfPermission(AddResidentsActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
        } else {
            showToast("未获取到联系人权限");
            return;
        }
    }

    @Override
    public String getType() {
        // the role button chosen; a tenant when none was
        return type != null ? type : "TENANT";
    }

    @Override
    public String getBoundNumber() {
        // Always null: this screen has no input for a bound number.
        return null;
    }

    @Override
    public String getRealName() {
        return etName.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getRoomNumber() {
        return roomNumber;
    }

    @Override
    public void addResidentSuccess(String msg) {
        // The message is not used; this screen stays on the back stack, so going back returns to
        // the filled form.
        Intent intent = new Intent(AddResidentsActivity.this,MessageNoticeActivity.class);
        startActivity(intent);
    }

    @Override
    public void addresidentFailure(String msg) {
        // A null or empty failure message shows nothing.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Messages passed here are dropped.
     */
    @Override
    public void showMsg(String msg) {

    }
}
