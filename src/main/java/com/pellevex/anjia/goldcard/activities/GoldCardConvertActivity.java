/*
 * Lets the user redeem a parking card code and lists the card types that can be bought below the
 * input. init sets the title and a link to the exchange records. When online, it then asks the
 * presenter for card types, and findGoldCardTypesSuccess binds them to the list. The redeem button
 * sends the trimmed code to the presenter. A successful exchange opens the success screen with
 * that code and the returned card type.
 */
package com.pellevex.anjia.goldcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.goldcard.adapter.GoldCardPayAdapter;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.goldcard.presenter.GoldCardManagerPresenter;
import com.pellevex.anjia.goldcard.presenter.GoldCardManagerPresenterImpl;
import com.pellevex.anjia.goldcard.view.GoldCardConvertView;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：兑换码兑换界面
 */
@ContentView(R.layout.activity_gold_card_convert)
public class GoldCardConvertActivity extends BaseActivity implements View.OnClickListener, GoldCardConvertView {
    private GoldCardManagerPresenter presenter;
    /**
     * Stored on each redeem tap so that the success callback can pass the same code on.
     */
    private String code;//停车卡兑换码
    @ViewInject(R.id.convert_edit)
    private EditText convertEdit;
    @ViewInject(R.id.gold_card_lv)
    private MyListView goldCardLv;
    @ViewInject(R.id.card_convert_button)
    private Button cardConvertBtn;

    public GoldCardConvertActivity(){
        // The presenter is built in the constructor, so it exists before any lifecycle method
        // runs; both the type lookup and the code exchange use it.
        presenter = new GoldCardManagerPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(GoldCardConvertActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("兑换码");
        setRightTitle("兑换记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AxdApplication.getInstance(),ExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        cardConvertBtn.setOnClickListener(this);
        // When offline, only a message is shown and no lookup starts, so the list stays empty.
        if(!NetUtil.isNetOnline()){
            showMsg("当前无网络连接,请稍候再试");
        } else {
            showProgressDialog("正在查找可购买套餐...");
            presenter.findGoldCardTypes();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_convert_button:
                code = convertEdit.getText().toString().trim();
                // Only a code that StringUtils.hasLength accepts after trimming reaches the
                // presenter; otherwise a toast asks for a valid code.
                if (StringUtils.hasLength(code)){
                    presenter.exchangeGoldCardCode(code);
                }else {
                    showToast("请输入正确的停车卡兑换码");
                }
                break;
        }
    }

    @Override
    public void findGoldCardTypesSuccess(List<GoldCardTypeDto> dtos) {
        dismissProgressDialog();
        GoldCardPayAdapter adapter = new GoldCardPayAdapter(this,dtos);
        goldCardLv.setAdapter(adapter);
    }

    @Override
    public void findGoldCardTypesFailure(String msg) {
        dismissProgressDialog();
        // A failure with an empty message closes the dialog without showing a toast.
        if (StringUtils.hasLength(msg)){
            showMsg(msg);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void exchangeGoldCardCodeSuccess(GoldCardTypeDto dto) {
        Intent it = new Intent(this,ExchangeSuccessActivity.class);
        // The success screen receives the code under 'convertCode' and the card type under
        // 'convertDto'.
        it.putExtra("convertCode",code);
        it.putExtra("convertDto",dto);
        startActivity(it);
    }
}
