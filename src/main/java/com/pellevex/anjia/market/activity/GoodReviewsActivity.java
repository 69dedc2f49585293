/*
 * Lets a user rate and review a product or service, reusing the consultation layout with the
 * rating row and two extra views made visible. The item shown comes from the application's good
 * object when one is set. Otherwise it comes from the "OrderItems" serializable extra, with the
 * "sn" extra used as the order id. A submit needs a non-zero rating, non-empty text and a captcha
 * match ignoring case before SaveReviews sends the score, text, goodsId and order id through
 * VolleyUtil. A "200" response sets RESULT_OK and finishes.
 */
package com.pellevex.anjia.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.dto.OrderItem;
import com.pellevex.anjia.market.dto.good;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.Code;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.market.widget.UniversalImageLoadUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class GoodReviewsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TextView  descText;
    private LinearLayout reviewsLayout;
    //标题
    private TextView   title0_super;
    private ImageView right_icon;
    private EditText edit_oponion;
    private EditText et_code;

    private TextView text_prompt;

    private DialogAsyncTask dialog;

    private ImageView iv_showCode;
    /**
     * Kept in step with the captcha bitmap: every redraw reads the new code right after drawing
     * it.
     */
    private String realCode;// 实际的图片显示验证码
    private LinearLayout head_title_panel;

    private good goodBean;

    private ImageView goodImage;

    private TextView goodNameTv,goodPirceTv;

    private RatingBar assess_bar;

    private View view1,view2;
    private String sn,productType;
    /**
     * goodsId comes from whichever source filled the header. orderId stays "" when the product
     * came from the application object, so the request then sends an empty sn.
     */
    private String goodsId,orderId="";
    private GoodReviewsActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;

        // Same layout as the consultation screen. The rating block and view1/view2 are made
        // visible below, which turns it into a review form.
        setContentView(R.layout.activity_good_consult);
        descText = (TextView) findViewById(R.id.descText);
        descText.setVisibility(View.VISIBLE);
        assess_bar = (RatingBar) findViewById(R.id.assess_bar);
        reviewsLayout = (LinearLayout) findViewById(R.id.reviewsLayout);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        reviewsLayout.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);
        sn = getIntent().getStringExtra("sn");
        productType = getIntent().getStringExtra("productType");
        //标题部分
        head_title_panel = (LinearLayout) findViewById(R.id.back_super);
        head_title_panel.setOnClickListener(this);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setVisibility(View.GONE);

        findViewById(R.id.button_post).setOnClickListener(this);
        //评论内容
        edit_oponion = (EditText) findViewById(R.id.edit_oponion);
        et_code = (EditText) findViewById(R.id.et_codes);
        text_prompt = (TextView) findViewById(R.id.text_prompt);
        //商品图片
        goodImage = (ImageView) findViewById(R.id.goodImage);
        //商品名称
        goodNameTv = (TextView) findViewById(R.id.goodNameTv);
        //商品价格
        goodPirceTv = (TextView) findViewById(R.id.goodPirceTv);
        edit_oponion.addTextChangedListener(this);
        //验证码
        iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
        iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode();
        iv_showCode.setOnClickListener(this);

        // There are two sources, the application's product first and the order item extra second.
        // If both are absent, goodsId stays null and the header keeps its layout defaults.
        goodBean = AxdApplication.getInstance().getGoodBean();
        if(goodBean!=null){
            goodsId = goodBean.getGid();
            goodNameTv.setText(goodBean.getName());
            goodPirceTv.setText("￥" + goodBean.getPrice());
            if (goodBean.getProductImages() != null && goodBean.getProductImages().length > 0) {
                String imageRul = goodBean.getProductImages()[0].getThumbnail();
                UniversalImageLoadUtil.disPlay(imageRul, goodImage, R.drawable.img_load_defaut );
            }
        }else {
            OrderItem items = (OrderItem) getIntent().getSerializableExtra("OrderItems");
            // In this branch the "sn" extra, already read into sn above, is sent as the order id.
            orderId =getIntent().getStringExtra("sn");
            if(items!=null){
                goodsId = items.getGid();
                goodNameTv.setText(items.getName());
                goodPirceTv.setText("￥" + items.getPrice());
                // The thumbnail is loaded only when present; a null keeps the default image.
                if (items.getThumbnail() != null) {
                    String imageRul = items.getThumbnail();
                    UniversalImageLoadUtil.disPlay(imageRul, goodImage, R.drawable.img_load_defaut );
                }
            }
        }
        descText.setText("返回");
        title0_super = (TextView) findViewById(R.id.title0_super);
        title0_super.setText("我的订单");
        // This branch sets the title that is finally shown and the flag passed to VolleyUtil,
        // which is 1 only for "general".
        if(!"general".equals(productType)){
            url = "https://admin.shop.example/ws/goods/reviewsave.jhtml";
            title0_super.setText("服务评论");
        }else {
            url = "https://admin.shop.example/ws/goods/reviewsave.jhtml";
            title0_super.setText("商品评论");
            flag = 1;
        }
        dialog = new DialogAsyncTask(instance);
        // Account values are captured once and reused by every submit from this screen.
        documentCode = UserData.getObject().documentCode;
        userName = UserData.getObject().account;
    }

    @Override
    protected void init() {

    }


    /*
   * 点击事件
   * */
    private String documentCode, userName, url = null;
    /**
     * Handles the back panel, the captcha refresh and the submit. Fields documentCode, userName
     * and url are set in onCreate and read here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.back_super:
                finish();
                break;
            //验证码图片
            case R.id.iv_showCode:
                iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
                realCode = Code.getInstance().getCode();
                break;
            //提交按钮
            case R.id.button_post:
                // The rating is checked first, so a rating of 0 stops the submit before the text
                // and captcha checks run.
                if(assess_bar.getRating()==0.0f) {
                    T.showLong(instance,"请给该物品评分,谢谢！");
                }else if (edit_oponion.getText().toString().length() == 0) {
                    T.showShort_cc("请输入内容！");
                } else {
                    String phoneCode = et_code.getText().toString();
                    if ("".equals(phoneCode)) {
                        T.showLong(instance, "验证码不能为空");
                    } else if (phoneCode.equalsIgnoreCase(realCode)) {
                        dialog.showMyDialog(this);
                        String content = edit_oponion.getText().toString();
                        SaveReviews(documentCode, userName, content, url);
                    } else {
                        T.showLong(instance, "验证码错误");
                    }
                }
                break;
        }
    }

    /*
    * 商品/服务评论
    * */
    int flag = 0;
    /**
     * Sends the rating as float text, e.g. four stars becomes "4.0". The openId key is added only
     * for "general" items, and the call passes "SaveReviews" and the current flag to VolleyUtil.
     */
    private void SaveReviews(String documentCode, String userName, String content, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        map.put("sn", orderId);
        map.put("goodsId", goodsId);
        map.put("score", assess_bar.getRating()+"");
        map.put("content", content);
        if("general".equals(productType)){
            map.put("openId", "");
        }
        VolleyUtil.getStringRequestByGet(flag, "SaveReviews", url, map, new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String t) {
                dialog.closeMyDialog();
                String STATUS_CODE = "", STATUS_MSG = "";
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(t);
                    // A missing code or msg key throws JSONException. The catch then shows
                    // STATUS_MSG, which is still empty if msg was never read.
                    STATUS_CODE = jsonResult.getString("code");
                    STATUS_MSG = jsonResult.getString("msg");
                    if ("200".equals(STATUS_CODE)) {
                        T.showLong(instance, STATUS_MSG);
                        // The empty Intent carries no data; RESULT_OK alone reports success to a
                        // caller that started this screen for a result. It is set before finish so
                        // that it is delivered.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        instance.finish();
                    }else {
                        // Any code other than "200" shows the server message and keeps the form
                        // open, with the rating and text still filled in.
                        T.showLong(instance, STATUS_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showLong(instance,STATUS_MSG);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                T.showLong(instance,"连接错误");
                // Logs the Volley error message, while the user sees only the generic connection
                // message.
                LogUtil.d("error:"+error.getMessage());
                dialog.closeMyDialog();
            }
        }, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed on every edit from the field's length, e.g. 30 characters typed shows
        // "55/85".
        text_prompt.setText((85 - edit_oponion.length()) + "/85");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
