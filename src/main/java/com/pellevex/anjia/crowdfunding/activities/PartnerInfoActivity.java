/*
 * First partner step: once the preferential info arrives, it fills the community, phone and
 * per-share price from the project DTO passed in, and shows total = share count × per-share price
 * together with a reward line. The share count field is not editable by keyboard; only the minus
 * and plus buttons change it, within 1 to max, and a text watcher recomputes the total on each
 * change. The next button checks name and phone, reads the total back from its displayed text, and
 * starts the agreement step with string extras. Success depends on myProjectDto, which init reads
 * from the intent.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.presenter.PartnerPreferentialPresenter;
import com.pellevex.anjia.crowdfunding.presenter.PartnerPreferentialPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.PartnerPreferentialPresenterView;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.dto.PartnerPreferentialDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 合伙信息
 */
@ContentView(R.layout.activity_partner_info)
public class PartnerInfoActivity extends BaseActivity implements View.OnClickListener, PartnerPreferentialPresenterView {

    @ViewInject(R.id.peartner_info_back)
    TextView backText;

    @ViewInject(R.id.stepView_partner_info)
    StepView stepView;

    @ViewInject(R.id.num_jian_txt)
    TextView subtractText;

    @ViewInject(R.id.num_jia_txt)
    TextView addText;

    @ViewInject(R.id.rl_partner_info)
    RelativeLayout rl_button;

    @ViewInject(R.id.support_address_txt)
    TextView address;

    @ViewInject(R.id.name_txt)
    EditText nameText;

    @ViewInject(R.id.altogether_money_txt)
    TextView altogetherMoneyTxt;

    @ViewInject(R.id.each_txt)
    TextView eachTxt;

    @ViewInject(R.id.rewards_txt)
    TextView rewardsTxt;

    @ViewInject(R.id.phone_txt)
    EditText phone;

    @ViewInject(R.id.peartner_num_txt)
    EditText peartnerNumTxt;

    private List<String> titles = new ArrayList<String>();
    private PartnerPreferentialPresenter presenter;
    private MyProjectDto myProjectDto;
    private PartnerPreferentialDto partnerPreferentialDto;
    /**
     * num is the share count, each the per-share price in yuan, money their product; all stay 0
     * until Success.
     */
    int num;
    int each;
    int money;
    /**
     * Upper bound for the plus button, 0 until Success; with num also 0, neither button changes
     * the count before then.
     */
    private int max;
    private String describe = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PartnerInfoActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        presenter = new PartnerPreferentialPresenterImpl(this);
        // The request starts here; its result arrives in Success or Fail.
        presenter.partnerPreferential();
        peartnerNumTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped so parseInt never sees "". When the change comes from the
                // buttons, Success has already set partnerPreferentialDto.
                if (peartnerNumTxt.getText().length() != 0) {
                    num = Integer.parseInt(peartnerNumTxt.getText().toString());
                    money = num * each;
                    setPearnerInfo();
                }
            }
        });

        // Without focus, the keyboard cannot change the count, so it stays a number set by the
        // buttons.
        peartnerNumTxt.setFocusable(false);
    }

    @Override
    protected void init() {

        addText.setOnClickListener(this);
        backText.setOnClickListener(this);
        subtractText.setOnClickListener(this);
        rl_button.setOnClickListener(this);

        titles.add("合伙信息");
        titles.add("创业协议");
        titles.add("支付");

        stepView.setStepTitles(titles);
        stepView.setLargeRadius(50);
        stepView.setSmallRadius(25);
        stepView.setDoneColor(Color.parseColor("#F97952"));

        myProjectDto = (MyProjectDto) getIntent().getSerializableExtra("myProjectDto");

    }

    /**
     * Writes the total as "<money>元", the format onClick later cuts at "元". The reward line
     * appends the server description to the amount, or a fixed default text when the description
     * is null.
     */
    private void setPearnerInfo() {

        LogUtil.d(">>>>>>>>"+money);

        altogetherMoneyTxt.setText(money + "元");

        describe = partnerPreferentialDto.getPreferential_description();
        if (describe != null) {
            LogUtil.d(describe);
            rewardsTxt.setText(money + describe);
        } else {
            rewardsTxt.setText(money + "元洗车券（有效期5年）");
        }
    }

    @Override
    protected void onDestroy() {
        AxdApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showMsg(String s) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.peartner_info_back:
                finish();
                break;
            case R.id.num_jian_txt:
                // The count never goes below 1: from 1, a tap does nothing.
                if (num > 1) {
                    num--;
                    peartnerNumTxt.setText(num+"");
                }

                break;
            case R.id.num_jia_txt:
                // Example: with max 5 and num 5, a plus tap is ignored; with num 4 it becomes 5
                // and the watcher updates the total.
                if (num < max) {

                    num++;
                    peartnerNumTxt.setText(num+"");
                }
                break;
            case R.id.rl_partner_info:

                // Only an empty name is rejected; any non-empty text passes.
                if (nameText.length() == 0) {
                    showToast("请输入正确的姓名");
                } else {
                    String telephone = phone.getText().toString().trim();
                    if (!StringUtils.hasLength(telephone)) {
                        showToast("请输入您的手机号码");
                    } else if (!StringUtils.validateMobileNumber(telephone)) {
                        showToast("请输入正确的手机号码");
                    } else {
                        Intent intent = new Intent(this, PartnerAgreementActivity.class);
                        intent.putExtra("name", nameText.getText().toString());
                        intent.putExtra("phone", phone.getText().toString());

                        String moneys = altogetherMoneyTxt.getText().toString();
                        // Recovers the total from its displayed text: "300元" has "元" at index 3,
                        // so substring(0,3) gives "300" and then 300.
                        int getMoney = Integer.parseInt(moneys.substring(0,moneys.indexOf("元")));
                        intent.putExtra("money",getMoney+"");
                        // Address, project id and community come from the project DTO given to
                        // this screen, not from user input.
                        intent.putExtra("address",myProjectDto.getCommunity_address());
                        intent.putExtra("id",myProjectDto.getProject_id());
                        intent.putExtra("comminity",myProjectDto.getCommunity_name());
                        startActivity(intent);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void Success(PartnerPreferentialDto dtoList) {

        partnerPreferentialDto = dtoList;
        // Sets the plus-button limit from the project's maximum share count.
        max = myProjectDto.getCrowdfunding_count_max();
        address.setText("支持社区:" + myProjectDto.getCommunity_name() + "(" + myProjectDto.getCommunity_address() + ")");

        // 用户电话
        UserDto userDto = SharedPreferencesUtil.read("user_"+SharedPreferencesUtil.read("AXD", "userId", String.class, "") , "userInfo", UserDto.class, null);
        // The stored user record is keyed by "user_" plus the userId saved under "AXD". Its user
        // name prefills the phone field, and read returns null if the record is absent.
        phone.setText(userDto.getUserName());

        // The price is shown as "<amount>元/份" and then parsed back below up to "元". Example: 100
        // gives "100元/份" and then each = 100.
        eachTxt.setText(myProjectDto.getLeast_partner_amount() + "元/份");

        LogUtil.d("------"+eachTxt.getText().toString());

        // The starting count comes from the field's current text, which must be digits or parseInt
        // throws.
        num = Integer.parseInt(peartnerNumTxt.getText().toString());
        String each_money = eachTxt.getText().toString();
        each = Integer.parseInt(each_money.substring(0,eachTxt.getText().toString().indexOf("元")));
        // Example: num 3 and each 100 give money 300, displayed as "300元".
        money = num * each;

        setPearnerInfo();
    }

    /**
     * Closes the screen and then shows the failure message as a toast.
     */
    @Override
    public void Fail(String msg) {

        finish();
        showToast(msg);
    }

    @Override
    public String getId() {
        // Project id from the DTO passed in through the intent; null until init has read it.
        return myProjectDto.getProject_id();
    }
}
