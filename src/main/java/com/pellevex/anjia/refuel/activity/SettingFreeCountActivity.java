/*
 * Lets the user pick a limit for password-free payment, either from four preset radio buttons
 * (200, 500, 800, 1000) or by typing a custom amount, and passes it to SettingFreePayActivity. The
 * presets and the custom field exclude each other: choosing a preset clears the field and unchecks
 * the other presets, and tapping the field empties freePaymentQuota and unchecks every preset. The
 * next button checks the chosen value against the 200 to 1000 range and forwards gasNum and
 * businessNum from the incoming intent along with the amount. The activity registers with
 * AxdApplication in init and unregisters in onDestroy, which lets the next screen close it by
 * class after a successful setup.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置免密支付限额
 */
@ContentView(R.layout.activity_setting_freecount)
public class SettingFreeCountActivity extends BaseActivity  {

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @ViewInject(R.id.rb_two_hundrer)
    private RadioButton rb_two_hundrer;

    @ViewInject(R.id.rb_five_hundrer)
    private RadioButton rb_five_hundrer;

    @ViewInject(R.id.rb_eight_hundrer)
    private RadioButton rb_eight_hundrer;

    @ViewInject(R.id.rb_one_thuthsond)
    private RadioButton rb_one_thuthsond;

    @ViewInject(R.id.et_free_count)
    private EditText et_free_count;

    @ViewInject(R.id.rl_bottom_text)
    private RelativeLayout rl_bottom_text;

    @ViewInject(R.id.tv_free_text)
    private TextView tv_free_text;

    @ViewInject(R.id.iv_up_bottom)
    private ImageView iv_up_bottom;

    /**
     * Holds the chosen preset amount as text. It starts at "200" so the first preset counts as
     * chosen before any tap, and an empty string means the custom field is in use.
     */
    private String freePaymentQuota="200";


    @Override
    protected void init() {
        AxdApplication.addActivity(this);
        setTitle("设置免密支付");

        // Tapping the bottom row shows or hides the explanatory text and flips the arrow icon to
        // match.
        rl_bottom_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_free_text.getVisibility()==View.VISIBLE){
                    tv_free_text.setVisibility(View.GONE);
                    iv_up_bottom.setImageResource(R.drawable.black_up);
                }else {
                    tv_free_text.setVisibility(View.VISIBLE);
                    iv_up_bottom.setImageResource(R.drawable.black_down);
                }
            }
        });

        et_free_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelect();
            }
        });
        // The click listener does not fire on the tap that gives the field focus, so taps are
        // also watched here.
        et_free_count.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetSelect();
                }
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and opens the keyboard.
                return false;
            }
        });

        // Each preset listener follows the same pattern: when checked, it highlights itself,
        // clears the other presets and the custom text, and records its amount; when unchecked, it
        // returns to grey.
        rb_two_hundrer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rb_two_hundrer.setBackgroundResource(R.drawable.item_oil_custom_select_shape);//两百
                    rb_two_hundrer.setTextColor(Color.parseColor("#FC8D68"));
                    // Unchecking the other presets fires their own listeners with isChecked false,
                    // which greys them out.
                    rb_five_hundrer.setChecked(false);
                    rb_eight_hundrer.setChecked(false);
                    rb_one_thuthsond.setChecked(false);
                    // Clearing the text does not reach resetSelect, which is bound to taps only,
                    // so the preset set next survives.
                    et_free_count.setText("");
                    freePaymentQuota="200";
                }else{
                    rb_two_hundrer.setBackgroundResource(R.drawable.item_oil_custom_unselect_shape);
                    rb_two_hundrer.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }
        });

        rb_five_hundrer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rb_five_hundrer.setBackgroundResource(R.drawable.item_oil_custom_select_shape);//五百
                    rb_five_hundrer.setTextColor(Color.parseColor("#FC8D68"));
                    // In this listener the text is cleared and the quota is set before the other
                    // presets are unchecked. The order does not matter here, because the unchecked
                    // branches only restyle their buttons.
                    et_free_count.setText("");
                    freePaymentQuota="500";
                    rb_two_hundrer.setChecked(false);
                    rb_eight_hundrer.setChecked(false);
                    rb_one_thuthsond.setChecked(false);
                }else{
                    rb_five_hundrer.setBackgroundResource(R.drawable.item_oil_custom_unselect_shape);
                    rb_five_hundrer.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }
        });

        rb_eight_hundrer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    rb_eight_hundrer.setBackgroundResource(R.drawable.item_oil_custom_select_shape);
                    rb_eight_hundrer.setTextColor(Color.parseColor("#FC8D68"));
                    et_free_count.setText("");
                    freePaymentQuota="800";
                    rb_two_hundrer.setChecked(false);
                    rb_five_hundrer.setChecked(false);
                    rb_one_thuthsond.setChecked(false);
                }else{
                    rb_eight_hundrer.setBackgroundResource(R.drawable.item_oil_custom_unselect_shape);
                    rb_eight_hundrer.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }
        });

        rb_one_thuthsond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rb_one_thuthsond.setBackgroundResource(R.drawable.item_oil_custom_select_shape);
                    rb_one_thuthsond.setTextColor(Color.parseColor("#FC8D68"));
                    et_free_count.setText("");
                    freePaymentQuota="1000";
                    rb_two_hundrer.setChecked(false);
                    rb_five_hundrer.setChecked(false);
                    rb_eight_hundrer.setChecked(false);
                }else{
                    rb_one_thuthsond.setBackgroundResource(R.drawable.item_oil_custom_unselect_shape);
                    rb_one_thuthsond.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sources are empty only after the field was tapped, which ran resetSelect,
                // and no digits were typed. In that case the user is asked to enter an amount.
                if (TextUtils.isEmpty(freePaymentQuota) && TextUtils.isEmpty(et_free_count.getText().toString())){
                    showToast("请设置免密支付金额");
                }else if (!TextUtils.isEmpty(freePaymentQuota) && (Integer.parseInt(freePaymentQuota)<200 || Integer.parseInt(freePaymentQuota)>1000)){
                    showToast("免密金额最低200元，最高1000元");
                }else if (!TextUtils.isEmpty(et_free_count.getText().toString()) && (Integer.parseInt(et_free_count.getText().toString())<200 || Integer.parseInt(et_free_count.getText().toString())>1000)){
                    showToast("免密金额最低200元，最高1000元");
                }else {
                    Intent intent = new Intent(SettingFreeCountActivity.this, SettingFreePayActivity.class);
                    intent.putExtra("gasNum", getIntent().getStringExtra("gasNum"));
                    intent.putExtra("businessNum", getIntent().getStringExtra("businessNum"));
                    // The preset takes priority when both sources hold a value, so the custom text
                    // is sent only when freePaymentQuota is empty. The amount travels as the
                    // entered whole number, for example "800".
                    if (!TextUtils.isEmpty(freePaymentQuota)){
                        intent.putExtra("freePaymentQuota",freePaymentQuota);
                    }else if (!TextUtils.isEmpty(et_free_count.getText().toString())){
                        intent.putExtra("freePaymentQuota",et_free_count.getText().toString());

                    }


                    startActivity(intent);
                }



            }
        });
    }

    /**
     * Empties freePaymentQuota so that the next button falls through to the custom text.
     * Unchecking all four presets greys them through their listeners.
     */
    private void resetSelect() {
        freePaymentQuota="";
        rb_two_hundrer.setChecked(false);
        rb_five_hundrer.setChecked(false);
        rb_eight_hundrer.setChecked(false);
        rb_one_thuthsond.setChecked(false);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from AxdApplication's list, undoing the addActivity call in init.
        AxdApplication.removeActivity(this);
    }
}
