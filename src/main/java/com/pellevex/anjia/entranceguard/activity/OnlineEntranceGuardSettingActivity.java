/*
 * Shows one online access card, passed in the "AccessCardDto" intent extra, and lets the user
 * report it lost or reactivate it. init renders the card's community, masked number, validity,
 * start date and resident, and sets the single button's label from the card status. A click sends
 * the request through OnlineAccessCardPresenterImpl, which reads the card number, room number and
 * loss flag back through this view's getters. The presenter's callbacks then close the loading
 * dialog and do one of three things: open OnlineEntranceCardStatusActivity and finish, switch the
 * button in place, or offer a retry dialog.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;
import com.pellevex.anjia.entranceguard.presenter.OnlineAccessCardPresenter;
import com.pellevex.anjia.entranceguard.presenter.OnlineAccessCardPresenterImpl;
import com.pellevex.anjia.entranceguard.view.OnlineAccessCardView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_online_entrance_guard_setting)
public class OnlineEntranceGuardSettingActivity extends BaseActivity implements OnlineAccessCardView {
    /**
     * The index picked here tells OnlineEntranceCardStatusActivity which state to show: 0 after
     * activation succeeds, 1 while activation is pending, 2 while loss is pending. It travels
     * under the "entranceCardStatus" extra.
     */
    public static String[] entranceCardStatus = {"activateSuccess", "activating", "losing"};//activateSuccess 激活成功, activating  激活中, losing 挂失中
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.tv_garden)
    private TextView tv_garden;
    @ViewInject(R.id.tv_card_num)
    private TextView tv_card_num;
    @ViewInject(R.id.tv_indate)
    private TextView tv_indate;
    @ViewInject(R.id.tv_lost)
    private TextView tv_lost;
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_residents)
    private TextView tvResidents;

    /**
     * The presenter is built with this view so it can pull request fields from the getters below
     * and report results to the callbacks.
     */
    private OnlineAccessCardPresenter mOnlineAccessCardPresenter = new OnlineAccessCardPresenterImpl(this);
    /**
     * Status 1 means the card is lost and can be activated, and status 0 means it is active and
     * can be reported lost. The field is updated locally after a successful loss report.
     */
    private OnlineCardAllDto.OnlineAccessCardDto mAccessCardDto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(OnlineEntranceGuardSettingActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void init() {
        setTitle("门禁卡设置");
        initListener();
        mAccessCardDto = (OnlineCardAllDto.OnlineAccessCardDto) getIntent().getSerializableExtra("AccessCardDto");
        if(mAccessCardDto!=null){
            String communityName=mAccessCardDto.getCommunityName();
            // A literal "null" string is blanked like an empty one, so the label reads only 门禁卡
            // rather than null门禁卡.
            if(TextUtils.isEmpty(communityName)||communityName.equals("null")) communityName="";
            tv_garden.setText(communityName+"门禁卡");
            String cardNum=mAccessCardDto.getCardNumber();
            // Only the last three characters of the card number are shown after a fixed mask, e.g.
            // "12345678" becomes "* * * *  * * *  678". A number shorter than three characters is
            // shown whole after the mask.
            if (cardNum.length()>=3){
                tv_card_num.setText("* * * *  * * *  " + cardNum.substring(cardNum.length() - 3,cardNum.length()));
            }else{
                tv_card_num.setText("* * * *  * * *  " + cardNum);
            }
            // The end time is divided by 1000 before formatting, then split on '-' into year,
            // month and day, which are rejoined with 年, 月 and 日.
            String[] strs= DateUtil.formatDate("yyyy-MM-dd",mAccessCardDto.getEndEffective()/1000L).split("-");
            String date=strs[0]+"年"+strs[1]+"月"+strs[2]+"日";
            // A year part of 2099 marks a card that never expires, so no date is shown.
            if(strs[0].equals("2099")){
                tv_indate.setText("此卡永久有效");
            }else{
                tv_indate.setText("此卡有效期至"+date);
            }
            // The button label follows the status the click handler switches on: 1 offers 激活, any
            // other value offers 挂失.
            if(mAccessCardDto.getStatus()==1){
                tv_lost.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.GONE);
                btn_confirm.setText("激活");
            }else {
                tv_lost.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);
                btn_confirm.setText("挂失");
            }

            if(EmptyUtils.isNotEmpty(mAccessCardDto.getStartEffective())){
                String  time = DateUtil.formatDate("yyyy/MM/dd", mAccessCardDto.getStartEffective() / 1000L);
                tvTime.setText(time);
            }else{
                tvTime.setText("未知");
            }
            // Masking keeps the first three characters of the user name, inserts ****, and resumes
            // from index 7, e.g. "abcdefghijk" becomes "abc****hijk". The Math.min bounds keep
            // short names from throwing: "abcde" gives "abc****".
            if(StringUtils.hasLength(mAccessCardDto.getRealName())&&StringUtils.hasLength(mAccessCardDto.getUserName())){
                tvResidents.setText(mAccessCardDto.getRealName()+"  "+mAccessCardDto.getUserName().substring(0,Math.min(3,mAccessCardDto.getUserName().length()))+"****"
                        +mAccessCardDto.getUserName().substring(Math.min(7,mAccessCardDto.getUserName().length()),mAccessCardDto.getUserName().length()));
            }else if(StringUtils.hasLength(mAccessCardDto.getRealName())){
                tvResidents.setText(mAccessCardDto.getRealName());
            }else if(StringUtils.hasLength(mAccessCardDto.getUserName())){
                tvResidents.setText(mAccessCardDto.getUserName().substring(0,Math.min(3,mAccessCardDto.getUserName().length()))+"****"
                        +mAccessCardDto.getUserName().substring(Math.min(7,mAccessCardDto.getUserName().length()),mAccessCardDto.getUserName().length()));
            }



        }
    }

    private void initListener() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 sends a loss report and status 1 sends an activation. Any other status
                // does nothing on click.
                switch (mAccessCardDto.getStatus()){
                    case 0:// 激活状态 点击 挂失
                        lostWifiAccessCard();
                        break;

                    case 1:
                        activiteWifiAccessCard();
                        break;
                }


            }
        });
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    private void activiteWifiAccessCard() {
        // The loading dialog does not close by itself. It stays up until a success or failure
        // callback calls DialogUtils.dismiss. A retry from the failure dialog comes back here and
        // opens a fresh one.
        final AnimationDrawable animationDrawable=DialogUtils.showUnAutoDismissToastDialog(OnlineEntranceGuardSettingActivity.this,"正在激活中",R.drawable.loading_anim);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        mOnlineAccessCardPresenter.activateOnlineAccessCard();

    }

    private void lostWifiAccessCard() {
        // Mirrors activiteWifiAccessCard: the same non-dismissing loading dialog, followed by the
        // loss request.
        final AnimationDrawable animationDrawable=DialogUtils.showUnAutoDismissToastDialog(OnlineEntranceGuardSettingActivity.this,"正在解除绑定",R.drawable.loading_anim);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        mOnlineAccessCardPresenter.loseOnlineAccessCard();
    }

    @Override
    public String getCardNumber() {
        return mAccessCardDto.getCardNumber();
    }

    @Override
    public String getRoomNumber() {
        return mAccessCardDto.getRoomNumber();
    }

    @Override
    public String getLoss() {
        // The loss flag sent with every request is the fixed string "0".
        return "0";
    }

    @Override
    public void activateOnlineAccessCardSuccess(String msg) {
        // The loading dialog is closed first. The status page then takes over, and finish() keeps
        // Back from returning to this screen.
        DialogUtils.dismiss();
        Intent intent=new Intent(OnlineEntranceGuardSettingActivity.this, OnlineEntranceCardStatusActivity.class);
        intent.putExtra("entranceCardStatus",entranceCardStatus[0]);
        startActivity(intent);
        finish();
    }

    @Override
    public void activateOnlineAccessCardFailure(String msg) {
        DialogUtils.dismiss();
        // Code "20002" gets the controller-offline message, and any other message gets the generic
        // failure text. In both dialogs only the right button (重试) repeats the activation; other
        // buttons just close the dialog.
        if(msg.equals("20002")){
            DialogUtils.showSimpleDialog(this, new String[]{"门禁机不在线，请稍后重试"}, new String[]{"取消", "重试"}, new DialogUtils.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view) {

                    DialogUtils.dismiss();
                    switch (view.getId()){
                        case R.id.btn_right:
                            activiteWifiAccessCard();
                            break;

                    }
                }
            });
        }else {
            DialogUtils.showSimpleDialog(this, new String[]{"激活失败"}, new String[]{"取消", "重试"}, new DialogUtils.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view) {

                    DialogUtils.dismiss();
                    switch (view.getId()){
                        case R.id.btn_right:
                            activiteWifiAccessCard();
                            break;

                    }
                }
            });
        }

    }

    @Override
    public void lostOnlineAccessCardSuccess(String msg) {
        DialogUtils.dismiss();
        DialogUtils.showToastDialog(OnlineEntranceGuardSettingActivity.this, "解绑成功!", R.drawable.connect_checked);
        // Unlike activation, a successful loss report keeps this screen open. Setting status to 1
        // and relabelling the button makes the next click activate the card.
        mAccessCardDto.setStatus(1);
        btn_confirm.setText("激活");
    }

    @Override
    public void lostOnlineAccessCardFailure(String msg) {
        DialogUtils.dismiss();

        // Same split as activation failure: "20002" gets the offline text and a retry repeats the
        // loss request.
        if (msg.equals("20002")) {
            DialogUtils.showSimpleDialog(this, new String[]{"门禁机不在线，请稍后重试"}, new String[]{"取消", "重试"}, new DialogUtils.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view) {

                    DialogUtils.dismiss();
                    switch (view.getId()) {
                        case R.id.btn_right:
                            lostWifiAccessCard();
                            break;

                    }
                }
            });
        }else {
            DialogUtils.showSimpleDialog(this, new String[]{"解绑失败"}, new String[]{"取消", "重试"}, new DialogUtils.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view) {

                    DialogUtils.dismiss();
                    switch (view.getId()){
                        case R.id.btn_right:
                            lostWifiAccessCard();
                            break;

                    }
                }
            });
        }
    }

    @Override
    public void activatingOnlineAccessCard() {
        // The presenter reports a pending activation. The status page is shown with "activating"
        // and this screen closes.
        Intent intent=new Intent(OnlineEntranceGuardSettingActivity.this, OnlineEntranceCardStatusActivity.class);
        intent.putExtra("entranceCardStatus",entranceCardStatus[1]);
        startActivity(intent);
        finish();
    }

    @Override
    public void losingOnlineAccessCard() {
        // The presenter reports a pending loss. The status page is shown with "losing" and this
        // screen closes.
        Intent intent=new Intent(OnlineEntranceGuardSettingActivity.this, OnlineEntranceCardStatusActivity.class);
        intent.putExtra("entranceCardStatus",entranceCardStatus[2]);
        startActivity(intent);
        finish();
    }
}
