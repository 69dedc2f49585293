/*
 * Lets the user send a set of bills to another person for payment. The bills come in through the
 * "payList" extra, fill a RecyclerView, and are joined into a comma list by getBillNos. The user
 * types a phone number or picks one from contacts. Picking goes through a READ_CONTACTS request
 * with code 1006, then onRequestPermissionsResult, which hands the result to the library, then
 * requestSdcardSuccess, the contact picker and onActivityResult. Confirm checks the number and
 * calls the presenter. On success the screen opens the payment-success screen with the phone
 * number, closes PropertyCostActivity and finishes.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.community.adapter.BillAgencyPayAdapter;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.presenter.SendAgentPayPresenter;
import com.pellevex.anjia.community.presenter.SendAgentPayPresenterImpl;
import com.pellevex.anjia.community.view.SendAgentPayView;
import com.pellevex.anjia.util.StringUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bill_agency_pay)
public class BillAgencyPayActivity extends BaseActivity implements View.OnClickListener,SendAgentPayView {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recycler_view;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.rl_contacts)
    private RelativeLayout rl_contacts;

    private BillAgencyPayAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The adapter receives this same list, so it must be told of changes after dtos is altered.
     */
    private List<MyBillDto> dtos = new ArrayList<>();
    /**
     * Created during field initialisation, before onCreate, with this activity as its
     * SendAgentPayView.
     */
    private SendAgentPayPresenter present = new SendAgentPayPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(BillAgencyPayActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("账单代缴");
        btn_confirm.setOnClickListener(this);
        rl_contacts.setOnClickListener(this);
        initLayout();
    }


    private void initLayout() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new BillAgencyPayAdapter(this, dtos);
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new SpaceItmeDecoration(2));
        // Requires the "payList" extra. Without it lists is null and addAll throws a
        // NullPointerException.
        List<MyBillDto> lists = (List<MyBillDto>)getIntent().getSerializableExtra("payList");
        dtos.addAll(lists);
        // Needed because rows were added to the list the adapter already holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The number is checked before the presenter runs. getAgentUserName returns this
                // same text.
                if(!StringUtils.validateMobileNumber(et_phone.getText().toString())){
                    showToast("请输入正确的手机号");
                    return;
                }
                present.sendAgentPay();
                break;
            case R.id.rl_contacts:
                MPermissions.requestPermissions(this, 1006, Manifest.permission.READ_CONTACTS);
                break;
            // A click on the title goes back to PropertyCostActivity and closes this screen.
            case R.id.title:
                startActivity(new Intent(this, PropertyCostActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. The sole request started here is the contact pick with code
        // 0.
        if (Activity.RESULT_OK == resultCode) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            Cursor phone = null;
            try {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Looks up every phone row that belongs to the picked contact's _ID. An exception
                // here leaves phone null, and the field is left unchanged.
                phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (phone != null) {
                // Each number overwrites the field, so the contact's last number is the one kept.
                // Spaces are stripped, so "138 1234" becomes "1381234".
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    et_phone.setText(usernumber.replace(" ", "").trim());
                    et_phone.setSelection(et_phone.getText().length());
                }
                // Only the phone cursor is closed here. The first cursor comes from managedQuery.
                phone.close();
            }
        }
    }


    @PermissionDenied(1006)
    public void requestSdcardFailed() {
        showToast("未获取到联系人权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the library so it can call the @PermissionGrant or @PermissionDenied
        // method for code 1006.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 调用通讯录权限
     */
    @PermissionGrant(1006)
    public void requestSdcardSuccess() {
        getContacts();
    }

    private void getContacts() {
        // Checks the permission again before opening the picker. Without it a toast is shown
        // instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
        }else{
            showToast("未获取到联系人权限");
        }
    }

    @Override
    public String getBillNos() {
        // Joins the bill numbers with commas and no trailing comma: bills A1, B2 and C3 give
        // "A1,B2,C3". An empty list gives "".
        String bill = "";
        if(dtos.size() > 0){
            for(int x = 0 ; x < dtos.size() ; x++){
                if(x != dtos.size()-1){
                    bill = bill + dtos.get(x).getBillNo() + ",";
                }else{
                    bill = bill + dtos.get(x).getBillNo();
                }
            }
        }
        return bill;
    }

    @Override
    public String getAgentUserName() {
        return et_phone.getText().toString();
    }

    @Override
    public void sendAgentPaySuccess(String msg) {
        Intent it = new Intent(this,PaySuccessCommunityActivity.class);
        // Passes the number that was entered, read back from the field.
        it.putExtra("phone",getAgentUserName());
        // Closes PropertyCostActivity before opening the success screen, then this screen
        // finishes.
        AxdApplication.clearSpecifyActivities(new Class[]{PropertyCostActivity.class});
        startActivity(it);
        finish();
    }

    @Override
    public void sendAgentPayFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {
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
}
