/*
 * Reuses the consult screen's layout to post a review of the current goods from MyApp. onCreate
 * makes the rating row and its two dividers visible, then sets up the same code image, counter and
 * goods summary. onClick requires a rating, some text and a matching code before submitReview
 * posts them with the score to ApiConstants.SAVE_REVIEWS_URL and hands the reply to
 * ReviewCallback. verifyCode links the image last drawn to the check made on submit.
 */
package com.cc.anjia.AppMain.GoodService.PlaceOrder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.smartHome.model.GoodsInfo;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.PublicClass.ImageLoader;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.presenter.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class GoodReviewsActivity extends BaseActivity implements TextWatcher {
    private LinearLayout backButton;
    private LinearLayout reviewsLayout;     //评论层
    private View divider1;
    private View divider2;

    private EditText contentInput;
    private EditText codeInput;
    private ImageView codeImage;
    private TextView descText;
    private TextView titleText;
    private TextView promptText;        //限制128字
    private ImageView goodImage;    //商品图片
    private TextView goodNameText;  //商品名字
    private TextView goodPriceText; //商品价格
    /**
     * Its value is both a precondition for submitting and the score field sent to the server.
     */
    private RatingBar ratingBar;    //评分
    private GoodsInfo goods;

    private String verifyCode;      //验证码
    private String serialNumber;

    AddressPresenter requester;

    GoodReviewsActivity activity;

    private String documentCode;
    private String userName;

    @Override
    public int getHeaderLayout() {
        return 0;
    }

    @Override
    public int getHeaderStyle() {
        return 0;
    }

    @Override
    public void onSetViewParameter(View headerView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Same layout as the consult screen; the review-only views are switched on just below.
        setContentView(R.layout.activity_good_consult);

        descText = (TextView) findViewById(R.id.descText);
        descText.setVisibility(View.VISIBLE);

        ratingBar = (RatingBar) findViewById(R.id.assess_bar);
        reviewsLayout = (LinearLayout) findViewById(R.id.reviewsLayout);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        // Shown explicitly because this screen shares its layout with the consult form.
        reviewsLayout.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);


        serialNumber = getIntent().getStringExtra("sn");
        titleText = (TextView) findViewById(R.id.title1);
        descText.setText("商品评论"+" ");
        backButton = (LinearLayout) findViewById(R.id.back_super);
        backButton.setOnClickListener(this);                                                            //返回
        findViewById(R.id.button_post).setOnClickListener(this);                                        //提交
        contentInput = (EditText) findViewById(R.id.edit_oponion);           //描述内容
        codeInput = (EditText) findViewById(R.id.et_codes);                  //验证码输入框
        promptText = (TextView) findViewById(R.id.text_prompt);                                         //128字提示
        goodImage = (ImageView) findViewById(R.id.goodImage);                                           //商品图片
        goodNameText = (TextView) findViewById(R.id.goodNameTv);                                        //商品名字
        goodPriceText = (TextView) findViewById(R.id.goodPirceTv);                                      //商品价格
        contentInput.addTextChangedListener(this);
        codeImage = (ImageView) findViewById(R.id.iv_showCode);
        // The code is read right after drawing, here and on refresh, so the stored code goes with
        // the visible image.
        codeImage.setImageBitmap(VerifyCodeGenerator.getInstance().createBitmap());
        verifyCode = VerifyCodeGenerator.getInstance().getCode();
        codeImage.setOnClickListener(this);
        // The current goods must be set beforehand, because its fields are read without a null
        // check.
        goods = MyApp.getInstance().getCurrentGoods();
        goodNameText.setText(goods.getName());
        goodPriceText.setText("￥"+goods.getPrice());
        if (goods.getImages() != null && goods.getImages().length > 0) {
            ImageLoader.display(goods.getImages()[0].getUrl(),goodImage, R.drawable.img_load_defaut);
        }

        requester = new AddressPresenter();

        // Fixed values sent as documentCode and userName with every review.
        documentCode = "123456";
        userName = "aaaaa";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_super:
                finish();
                break;
            case R.id.iv_showCode:      //验证码
                codeImage.setImageBitmap(VerifyCodeGenerator.getInstance().createBitmap());
                verifyCode = VerifyCodeGenerator.getInstance().getCode();
                break;
            case R.id.button_post:      //提交评论
                // A rating of 0 blocks the submit before the text and code checks run, so the user
                // is asked to rate first.
                if(ratingBar.getRating() == 0){
                    ToastUtil.show(activity,"请给该物品打分");
                    return;
                }
                if(contentInput.getText().toString().length() == 0){
                    ToastUtil.show(R.string.t363);
                    return;
                }
                // Compared ignoring case; a mismatch leaves the current image and code unchanged.
                if(!codeInput.getText().toString().equalsIgnoreCase(verifyCode)){
                    ToastUtil.show(activity,"验证码错误");
                    return;
                }
                requester.attach(this);
                String content = contentInput.getText().toString();
                String url = ApiConstants.SAVE_REVIEWS_URL;

                submitReview(documentCode,userName,content,url);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Remaining characters by plain subtraction, e.g. 100 typed shows 28/128, and past 128 the
        // count goes negative.
        promptText.setText(128-contentInput.length()+"/128");
    }

    /**
     * Sends five fields under the tag SaveReviews; score is the float rating as text, so four
     * stars are sent as 4.0.
     */
    private void submitReview(String documentCode,String userName,String content, String url){
        Map<String,String> params = new HashMap<>();
        params.put("documentCode",documentCode);
        params.put("userName",userName);
        params.put("goodsId", goods.getGoodsId());
        params.put("score",ratingBar.getRating()+"");
        params.put("content",content);
        HttpRequest.request("SaveReviews",url,params,new ReviewCallback(this),null);
    }
}
