/*
 * Lets the user rate a laundry service with a star bar and a text message, then submits both for
 * the order number in the "outTradeno" extra. The rating bar listener keeps the latest star count
 * in number. The submit button checks, in order, that a rating was given, that the text is not
 * empty once spaces are removed, and that the order number is present, before sending an
 * AppraiseVo tagged "LaundryService". On success the screen shows the message and closes; on
 * failure it shows the message and stays open.
 */
package com.pellevex.anjia.washclothes.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.vo.AppraiseVo;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenter;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenterImpl;
import com.pellevex.anjia.washclothes.view.AppraiseView;
import com.pellevex.anjia.widget.ReviewRatingBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_laundry_review)
public class LaundryReviewActivity extends BaseActivity implements AppraiseView{

    @ViewInject(R.id.review_rating)
    private ReviewRatingBar reviewRatingBar;
    @ViewInject(R.id.et_mag)
    private EditText etMsg;
    @ViewInject(R.id.btn_yes)
    private Button button;
    private AppraisePresenter appraisePresenter = new AppraisePresenterImpl(this);
    /**
     * 0 means no rating yet; the submit handler refuses to send while it is 0.
     */
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("评分");
          reviewRatingBar.setOnRatingChangeListener(new ReviewRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // Updated on every change, so the value at submit time is the last count the bar
                // reported.
                number = countSelected;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number==0){
                    showToast("请对本次服务进行评分！");
                }else {
                    // Only plain spaces are removed for this check, so text made only of spaces
                    // counts as empty; the text actually sent is trimmed at the ends, so inner
                    // spaces are kept.
                    String msg = etMsg.getText().toString().replaceAll(" ", "");
                    if (TextUtils.isEmpty(msg)){
                        showToast("请给此次服务进行评价！");
                    }else {
                        // Read at click time rather than in init, and checked for null because the
                        // extra may be absent.
                        String outTradeno = getIntent().getStringExtra("outTradeno");
                        if (outTradeno != null) {
                            appraisePresenter.getAppraises(new AppraiseVo(outTradeno, number, "LaundryService",etMsg.getText().toString().trim()));
                        } else {
                            showToast("未获取到订单编号,请稍后再试！");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getAppraiseSucccess(String msg) {
        showToast(msg);
        // The screen closes only after a successful submit, so the user can retry after a failure.
        finish();
    }

    @Override
    public void getAppraiseFailure(String msg) {
       showToast(msg);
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

    }
}
