/*
 * Lets a signed-in user send a consultation question about the product held on the application
 * object. onCreate fills in the product name, price and first thumbnail. It also draws a captcha
 * image, stores its text in realCode, and picks the title and flag from the productType extra.
 * onClick checks that the question is not empty and that the typed code matches realCode ignoring
 * case, then shows the progress dialog and calls GoodConsult. GoodConsult sends a GET through
 * VolleyUtil; a response code of "200" shows the server message and closes the screen, and both
 * callbacks close the dialog.
 */
package com.pellevex.anjia.market.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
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

/**
 * One object is the text watcher of the question field and the click listener of the back panel,
 * captcha image and submit button, so a single onClick switch on view id handles all three clicks.
 */
public class GoodConsultActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    //标题
    private TextView title1;
    //返回按钮
    private TextView descText;
    private ImageView right_icon;
    private EditText edit_oponion;
    private EditText et_code;

    private TextView text_prompt,title0_super;

    private DialogAsyncTask dialog;

    private ImageView iv_showCode;
    /**
     * Replaced together with the bitmap on every redraw, so it holds the text of the image
     * currently on screen.
     */
    private String realCode;// 实际的图片显示验证码
    private LinearLayout head_title_panel;

    private good goodBean;

    private ImageView goodImage;

    private TextView goodNameTv,goodPirceTv;

    /**
     * productType decides the branch. "general" gives the product title, flag 1 and the openId
     * parameter; any other value, null included, gives the service title and flag 0.
     */
    private String sn,productType;
    private GoodConsultActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;

        setContentView(R.layout.activity_good_consult);
        descText = (TextView) findViewById(R.id.descText);
        descText.setVisibility(View.VISIBLE);
        sn = getIntent().getStringExtra("sn");
        title1 = (TextView) findViewById(R.id.title1);
        productType = getIntent().getStringExtra("productType");
        title0_super = (TextView) findViewById(R.id.title0_super);
        head_title_panel = (LinearLayout) findViewById(R.id.back_super);
        head_title_panel.setOnClickListener(this);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setVisibility(View.GONE);

        descText.setText("返回");
        findViewById(R.id.button_post).setOnClickListener(this);
        //咨询内容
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
        // The code is read from the same singleton right after it draws, so realCode pairs with
        // the bitmap just set.
        realCode = Code.getInstance().getCode();
        iv_showCode.setOnClickListener(this);

        // Name, price, image and the goodsId sent in GoodConsult all come from this one object.
        goodBean = AxdApplication.getInstance().getGoodBean();
        goodNameTv.setText(goodBean.getName());
        goodPirceTv.setText("￥" + goodBean.getPrice());
        // Only the first image's thumbnail is shown; with no images the view keeps its layout
        // default.
        if (goodBean.getProductImages() != null && goodBean.getProductImages().length > 0) {
            String imageRul = goodBean.getProductImages()[0].getThumbnail();
            UniversalImageLoadUtil.disPlay(imageRul, goodImage, R.drawable.img_load_defaut );
        }
        // The literal is the receiver of equals, so a missing productType extra does not throw and
        // takes the first branch.
        if(!"general".equals(productType)){
            url = "https://admin.shop.example/ws/goods/consultationsave.jhtml";
            title0_super.setText("服务咨询");
        }else {
            url = "https://admin.shop.example/ws/goods/consultationsave.jhtml";
            title0_super.setText("商品咨询");
            flag = 1;
        }
        dialog = new DialogAsyncTask(instance);
        // Captured once, so every submit from this screen sends these values even if UserData
        // changes later.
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
     * Fields documentCode, userName and url are set in onCreate and read here when a submit passes
     * validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // The checks run in order: empty question, empty code, then a code mismatch. The
                // dialog is shown only when all pass, so a rejected submit never opens it.
                if (edit_oponion.getText().toString().length() == 0) {
                    T.showShort_cc("请输入内容！");
                } else {
                    String phoneCode = et_code.getText().toString();
                    if ("".equals(phoneCode)) {
                        T.showLong(instance, "验证码不能为空");
                    } else if (phoneCode.equalsIgnoreCase(realCode)) {
                        dialog.showMyDialog(this);
                        String content = edit_oponion.getText().toString();
                        GoodConsult(documentCode, userName, content, url);
                    } else {
                        T.showLong(instance, "验证码错误");
                    }
                }
                break;
        }
    }

    /*
    * 商品/服务咨询
    * */
    int flag = 0;
    /**
     * Builds the parameter map from the account fields, the question and the product id, and adds
     * openId only for "general" items. It then passes flag, the map and a callback to VolleyUtil.
     */
    private void GoodConsult(String documentCode, String userName, String content, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        map.put("content", content);
        map.put("goodsId", goodBean.getGid());
        if("general".equals(productType)){
            map.put("openId", UserData.getObject().getOpenId());
        }
        VolleyUtil.getStringRequestByGet(flag, "GoodConsult", url, map, new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String t) {
                dialog.closeMyDialog();
                String STATUS_CODE = "", STATUS_MSG = "";
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(t);
                    // getString throws JSONException when a key is missing. The catch then shows
                    // STATUS_MSG, which is still empty unless msg was read first; a body of
                    // {"msg":"x"} fails on code and shows an empty message.
                    STATUS_CODE = jsonResult.getString("code");
                    STATUS_MSG = jsonResult.getString("msg");
                    // Only "200" finishes the screen. Any other code shows the server's message
                    // and leaves the typed text in place for another try.
                    if ("200".equals(STATUS_CODE)) {
                        T.showLong(instance, STATUS_MSG);
                        instance.finish();
                    } else {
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
                dialog.closeMyDialog();
            }
        }, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed from the field's length on every edit, e.g. 20 characters typed gives
        // "65/85".
        text_prompt.setText((85 - edit_oponion.length()) + "/85");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
