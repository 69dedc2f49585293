/*
 * Lets the user turn the answer (应答) setting for one room on or off. On every resume it asks
 * AnwserSettingPresenter for the current setting, keeps the first AnwserDto returned and draws the
 * toggle from its enableApplyResp. A tap sets enable to ENABLE, or to DISABLE after a confirmation
 * dialog, and asks the presenter to save it. The presenter reads room, user and enable values back
 * through the AnwserSettingView getters.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.dto.AnwserDto;
import com.pellevex.anjia.entranceguard.presenter.AnwserSettingPresenter;
import com.pellevex.anjia.entranceguard.presenter.AnwserSettingPresenterImpl;
import com.pellevex.anjia.entranceguard.view.AnwserSettingView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_anwsersetting)
public class AnwserSettingActivity extends BaseActivity implements AnwserSettingView {
    @ViewInject(R.id.iv_toggleButton)
    private ImageView iv_toggleButton;

    private String userType;
    private String accessUserId;
    private String roomBoundNumber;
    private String roomNumber;
    private AnwserDto anwserDto;
    /**
     * This stays null until the toggle leads to a save. It then holds ENABLE or DISABLE for the
     * presenter to read through getEnable.
     */
    private String enable;
    private AnwserSettingPresenter anwserSettingPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        MobclickAgent.onEvent(getApplicationContext(), "click_temporary_visitor_answer_setting");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("应答设置");
        userType=getIntent().getStringExtra("userType");
        accessUserId=getIntent().getStringExtra("accessUserId");
        roomBoundNumber=getIntent().getStringExtra("roomBoundNumber");
        roomNumber=getIntent().getStringExtra("roomNumber");
        // Any non-empty userType except the literal string "null" becomes AccessAuthorization, so
        // "owner" maps to AccessAuthorization. A missing, empty or "null" extra becomes
        // AccessUser.
        if (!TextUtils.isEmpty(userType)&&!userType.equals("null")){
            userType="AccessAuthorization";
        }else{
            userType="AccessUser";
        }
        iv_toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrClose();
            }
        });
        // The presenter is created last in init. getAnwserSettingDatas and anwserSetting both
        // dereference it, so they depend on init having run first.
        anwserSettingPresenter = new AnwserSettingPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume keeps the toggle current after the user returns from another
        // screen.
        getAnwserSettingDatas();
    }
    /**
    * 获取应答设置列表
    */
    private void getAnwserSettingDatas() {
        showProgressDialog("请稍后...");
        anwserSettingPresenter.getAnwserSetting();
    }
    /**
    * 应答设置
    */
    private void anwserSetting() {
        showProgressDialog("请稍后...");
        anwserSettingPresenter.anwserSetting();
    }
    /**
    * 允许开关
    */
    public void openOrClose() {
        // Without a loaded setting nothing is sent. A value of 0 enables at once, while any other
        // value, not only 1, goes through the confirmation dialog before disabling.
        if (EmptyUtils.isNotEmpty(anwserDto)){
            if(anwserDto.getEnableApplyResp()==0){
                enable="ENABLE";
                anwserSetting();//设置
            }else{
                showConfirmDialog();
            }
        }else{
            showToast("未获取到应答设置信息");
        }
    }

    /**
     * 确认对话框
     */
    private void showConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_anwser_setting, null, false);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // enable is assigned only when OK is pressed, so cancelling keeps the previous
                // value and sends nothing.
                enable="DISABLE";
                anwserSetting();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
    * 获取应答设置信息接口
    */
    @Override
    public void getAnwserSettinListSuccess(List<AnwserDto> list) {

        dismissProgressDialog();
        // Only the first entry is used. A null or empty list clears anwserDto, so a later tap
        // shows the 未获取到 toast, and the toggle image stays as it was.
        anwserDto=(list != null && !list.isEmpty()) ? list.get(0) : null;
        if (anwserDto!=null){
            // Only the value 1 draws the switch on; every other value, including 0, draws it off.
            if(anwserDto.getEnableApplyResp()==1){
                iv_toggleButton.setImageResource(R.drawable.ios7_switch_on);
            }else{
                iv_toggleButton.setImageResource(R.drawable.ios7_switch_off);
            }
        }
    }

    @Override
    public void getAnwserSettinListFailuer(String msg) {
        // This only hides the progress dialog, so anwserDto keeps whatever an earlier fetch
        // stored.
        dismissProgressDialog();
    }

    /**
     * 应答设置
     */
    @Override
    public void anwserSettinSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg);
        // Fetching again after a save redraws the toggle from the returned setting instead of
        // assuming the change took effect.
        getAnwserSettingDatas();
    }

    @Override
    public void anwserSettinFailuer(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public String getBoundNumber() {
        return roomBoundNumber;
    }

    @Override
    public String getSubBoundNumber() {
        return roomNumber;
    }

    @Override
    public String getEnable() {
        return enable;
    }
    @Override
    public String getAccessUserId() {
        return accessUserId;
    }

    @Override
    public String getuserType() {
        return userType;
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }
}
