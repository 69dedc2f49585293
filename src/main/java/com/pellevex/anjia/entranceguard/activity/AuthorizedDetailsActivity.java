/*
 * Lets the user edit an existing door-access authorization: the launching Intent supplies the
 * phone, nickname, end time and previously granted units, and the community's full unit list is
 * fetched through the access presenter. In that list callback each unit is marked unselected
 * ("1"), then previously granted ids are marked selected ("0"), and the list is sorted so selected
 * units come first. Toggling all units, picking a duration in MandateActivity and typing a
 * nickname each update three flags. switchBtnSaveBg turns those flags into the save button's look
 * and enabled state. Saving calls the authorize presenter, which reads the form back through this
 * class's getters (nickname, phone, duration, custom date, joined access ids).
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.AuthorizationDetailsAdapter;
import com.pellevex.anjia.entranceguard.dto.CommunityAccessListDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.entranceguard.presenter.AuthorizePresenter;
import com.pellevex.anjia.entranceguard.presenter.AuthorizePresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.CommunityAccessPresenter;
import com.pellevex.anjia.entranceguard.presenter.CommunityAccessPresenterImpl;
import com.pellevex.anjia.entranceguard.view.AuthorizeView;
import com.pellevex.anjia.entranceguard.view.CommunityAccessView;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @description：授权详情页
 */
@ContentView(R.layout.activity_authorized_details)
public class AuthorizedDetailsActivity extends BaseActivity implements View.OnClickListener, AuthorizeView, CommunityAccessView {
    @ViewInject(R.id.btn_save)
    private Button btnSave;
    @ViewInject(R.id.view_time)
    private View viewTime;
    @ViewInject(R.id.rl_all_select)
    private RelativeLayout rlAllSelect;

    /**
     * Duration code handed to the presenter: "0" for permanent, "-1" when a custom end date is
     * held in date, otherwise the preset string matching the label picked in onActivityResult.
     */
    private String time = null;
    /**
     * Custom end date string; non-null only when time is "-1".
     */
    private String date = null;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    private AuthorizePresenter authorizePresenter = new AuthorizePresenterImpl(this);
    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    //所有的单元
    private List<CommunityAccessListDto.CommunityAccessDto> smartAccessAllDtos = new ArrayList<>();
    //被授权的单元
    private List<SmartAccessDto> smartAccessDtoList;
    /**
     * Reusable buffer that getAccessList clears and refills with selected unit ids on each call.
     */
    List<String> list = new ArrayList<>();
    /**
     * Comma-joined result of getAccessList.
     */
    private String accessList = null;

    @ViewInject(R.id.et_nickname)
    private EditText etNickName;

    @ViewInject(R.id.et_phone)
    private TextView etPhone;

    private AuthorizationDetailsAdapter adapter;
    @ViewInject(R.id.rv_authorization)
    private RecyclerView recyclerView;

    private String communityNumber;

    private String roomBoundNumber;
    private CommunityAccessPresenter mAccessPresenter = new CommunityAccessPresenterImpl(this);

    /**
     * The three flags hasNikeName, selectedFlag and hasTime must all be true for the save button
     * to be enabled and for a click on it to open the save dialog.
     */
    private boolean hasNikeName = false;
    private boolean hasTime = false;
    private boolean selectedFlag = false;//判断有没有点击按钮
    /**
     * True after "select all" was applied, so the next tap on rl_all_select clears every unit
     * instead.
     */
    private boolean selectedAll = false;//判断状态 是否点击全部授权按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //silde上移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        interceptorUserLogin(AuthorizedDetailsActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("授权详情");
        // Only the first element of this list is read, in onCommunityAccessListSuccess, for its
        // comma-separated granted ids.
        smartAccessDtoList = (List<SmartAccessDto>) getIntent().getSerializableExtra("smartAccessDto");
        communityNumber = getIntent().getStringExtra("community");
        roomBoundNumber = getIntent().getStringExtra("boundNumber");
        String phone = getIntent().getStringExtra("phone");
        String name = getIntent().getStringExtra("name");
        String endTime = getIntent().getStringExtra("endTime");
        String selectEndTime = "";
        // substring(0, 4) needs an end time of at least four characters. A year of "2099" means
        // permanent (time "0", no date). Any other year keeps the full string as a custom date
        // with time "-1".
        if(EmptyUtils.isNotEmpty(endTime)){
            String endTimeYear = endTime.substring(0,4);
            if("2099".equals(endTimeYear)){
                tvTime.setText("永久");
                selectEndTime = "永久";
                time = "0";
                date = null;
                hasTime = true;
            }else{
                selectEndTime = endTime;
                tvTime.setText(selectEndTime);
                time = "-1";
                date = selectEndTime;
                hasTime = true;
            }
        }
        if(EmptyUtils.isNotEmpty(name)){
            hasNikeName = true;
        }
        etPhone.setText(phone);
        etNickName.setText(name);
        // Sets the label again: the same text when an end time came in, or an empty label when
        // none did.
        tvTime.setText(selectEndTime);
        // The progress dialog stays up until one of the access-list callbacks hides it.
        showProgress();
        mAccessPresenter.reqCommunityAccessList();
        viewTime.setOnClickListener(this);
        //全部选中
        rlAllSelect.setOnClickListener(this);
        //授权按钮
        btnSave.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter holds the same list instance that the access-list callback fills later, so
        // notifyDataSetChanged is enough to show the data.
        adapter = new AuthorizationDetailsAdapter(this, smartAccessAllDtos);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so clearing the nickname disables saving again.
                hasNikeName = s.toString().trim().length() != 0;
                switchBtnSaveBg();
            }
        });
    }

    /**
     * The left button closes the screen without saving. The right button asks the presenter to
     * submit, and the presenter pulls the current form values through this class's getters.
     */
    private void showSaveDiaLog() {
        String[] tip = {"你有已经修改项目，是否要保存"};
        String[] btnStr = {"放弃","保存"};
        DialogUtils.showSimpleDialog(this, tip, btnStr, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                DialogUtils.dismiss();
                switch (v.getId()) {
                    case R.id.btn_left:
                        finish();
                        break;
                    case R.id.btn_right:
                        authorizePresenter.getAuthor();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_time:
                Intent intent = new Intent(this, MandateActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_save:
                // The button is also disabled by switchBtnSaveBg unless these flags hold. This
                // check repeats that rule on click.
                if (hasNikeName && selectedFlag && hasTime) {
                    showSaveDiaLog();
                }
                break;
            case R.id.rl_all_select:
                // With selectedAll false, every unit is marked "0" (selected) and the hint
                // switches to "全部取消". With it true, every unit is marked "1" and the hint returns
                // to "全部授权". selectedAll is flipped inside the hint setters.
                if (!selectedAll) {
                    for (CommunityAccessListDto.CommunityAccessDto dto : smartAccessAllDtos) {
                        dto.setIsSelector("0");
                    }
                    setButtonSelector();
                    setUnSelectorHint();
                } else {
                    for (CommunityAccessListDto.CommunityAccessDto dto : smartAccessAllDtos) {
                        dto.setIsSelector("1");
                    }
                    setButtonUnSelector();
                    setSelectorHint();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void setButtonUnSelector() {
        selectedFlag = false;
        switchBtnSaveBg();//自定义方法
    }

    public void setButtonSelector() {
        selectedFlag = true;
        switchBtnSaveBg();
    }

    /**
     * 提交按钮背景更换
     */
    private void switchBtnSaveBg(){
        // Picks the active or inactive background and sets enabled from the same three-flag
        // condition, so look and state never diverge.
        if(hasNikeName && selectedFlag && hasTime){
            btnSave.setBackground(getResources().getDrawable(R.drawable.essential_radius_button));
        }else{
            btnSave.setBackground(getResources().getDrawable(R.drawable.essential_radius_unbutton));
        }
        btnSave.setEnabled(hasNikeName && selectedFlag && hasTime);
    }

    /**
     * Shown when nothing is bulk-selected, so the next toggle selects all.
     */
    public void setSelectorHint() {
        tvHint.setText("全部授权");
        selectedAll = false;
    }

    public void setUnSelectorHint() {
        tvHint.setText("全部取消");
        selectedAll = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call for view_time. Result code 1 and
        // a "bundle" extra are needed to accept a choice.
        if (requestCode == 0 && resultCode == 1 && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            String times = bundle.getString("time");
            if (StringUtils.hasLength(times)) {
                // Each fixed label maps to its own preset duration string with no date.
                if ("永久".equals(times)) {
                    tvTime.setText("永久");
                    time = "0";
                    date = null;
                } else if ("两年".equals(times)) {
                    tvTime.setText("两年");
                    time = "1051200";
                    date = null;
                } else if ("一年".equals(times)) {
                    tvTime.setText("一年");
                    time = "525600";
                    date = null;
                } else if ("半年".equals(times)) {
                    tvTime.setText("半年");
                    time = "262800";
                    date = null;
                } else if ("三个月".equals(times)) {
                    tvTime.setText("三个月");
                    time = "129600";
                    date = null;
                } else {
                    tvTime.setText(times);
                    time = "-1";
                    date = times;
                }
                // A duration now exists, so the save button may become enabled if the other two
                // flags hold.
                hasTime = true;
                switchBtnSaveBg();//自定义方法
            }
        }
    }

    /**
     * Splits a comma-separated id string into a mutable list, e.g. "12,15" gives ["12","15"] and
     * "12" gives ["12"]. Callers pass only non-empty strings.
     */
    private List<String> strToList(String accessStr) {
        List<String> list = new ArrayList<>();
        if (accessStr.contains(",")) {
            List<String> asList = Arrays.asList(accessStr.split(","));
            list.addAll(asList);
        } else {
            list.add(accessStr);
        }
        return list;
    }

    @Override
    public String getRoomBoundNumber() {
        return roomBoundNumber;
    }

    //获取单元列表的回调方法
    @Override
    public void onCommunityAccessListSuccess(CommunityAccessListDto entranceGuardListDto) {
        hideProgress();
        List<CommunityAccessListDto.CommunityAccessDto> smartAccessAllList = entranceGuardListDto.getAccessList();
        if (EmptyUtils.isNotEmpty(smartAccessAllList)) {
            smartAccessAllDtos.addAll(smartAccessAllList);
            for (CommunityAccessListDto.CommunityAccessDto dto : smartAccessAllDtos) {
                dto.setIsSelector("1");
            }
            if(EmptyUtils.isNotEmpty(smartAccessDtoList)){
                SmartAccessDto smartAccessDto = smartAccessDtoList.get(0);
                String accessStr = smartAccessDto.getAccessList();
                if (EmptyUtils.isNotEmpty(accessStr)) {
                    List<String> accessStrList = strToList(accessStr);
                    for (CommunityAccessListDto.CommunityAccessDto d : smartAccessAllDtos) {
                        for (String str : accessStrList) {
                            if (d.getId() == Long.parseLong(str)) {
                                d.setIsSelector("0");
                                selectedFlag = true;
                            }
                        }
                    }
                    // Counts match only when every unit was granted, e.g. 3 granted ids against 3
                    // units, so the hint offers "cancel all".
                    if (accessStrList.size() == smartAccessAllDtos.size()) {
                        setUnSelectorHint();
                    }
                }

                // Compares the "0"/"1" strings, putting selected units first. Collections.sort is
                // stable, so the server order is kept within each group. Sorting happens only when
                // granted entries were passed in.
                Collections.sort(smartAccessAllDtos, new Comparator<CommunityAccessListDto.CommunityAccessDto>() {
                    @Override
                    public int compare(CommunityAccessListDto.CommunityAccessDto first, CommunityAccessListDto.CommunityAccessDto two) {
                        return first.getIsSelector().compareTo(two.getIsSelector());
                    }
                });
            }
            switchBtnSaveBg();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommunityAccessListFailure(String msg) {
        hideProgress();
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getNickName() {
        return etNickName.getText().toString().trim();
    }

    @Override
    public String getAuthorizeUserName() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getAuthorizeDuration() {
        return time;
    }

    /**
     * Rebuilds the comma-joined ids of units marked "0", e.g. units with ids 3 and 7 selected give
     * "3,7".
     */
    @Override
    public String getAccessList() {
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }
        for (int i = 0; i < smartAccessAllDtos.size(); i++) {
            if ("0".equals(smartAccessAllDtos.get(i).getIsSelector())) {
                list.add(smartAccessAllDtos.get(i).getId() + "");
            }
        }

        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                accessList = list.get(0);
            } else {
                accessList += "," + list.get(i);
            }
        }
        return accessList;
    }

    @Override
    public String getAuthorizeCustomizeDate() {
        return date;
    }

    /**
     * A successful save shows any message and closes the screen. A failure only shows the message,
     * so the user can retry.
     */
    @Override
    public void getAuthorizeSuccess(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        finish();
    }

    @Override
    public void getAuthorizeFailure(String msg) {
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

    @Override
    public void showMsg(String msg) {

    }
}
