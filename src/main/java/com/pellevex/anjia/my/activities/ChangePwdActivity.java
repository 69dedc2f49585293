/*
 * Sets up the title bar of the password reset screen: the title is set, the divider hidden, the
 * header background replaced, and the title text, back text and back icon are tinted white.
 */
package com.pellevex.anjia.my.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_changepwd)
public class ChangePwdActivity extends BaseActivity{
    @ViewInject(R.id.tiele_title)
    private TextView title_center;
    @ViewInject(R.id.title_back)
    private TextView title_back;
    @ViewInject(R.id.im_title_back)
    private ImageView img_back;
    @ViewInject(R.id.divider)
    private TextView divider;
    @ViewInject(R.id.title_area)
    private RelativeLayout title_area;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void init() {
        title_center.setText("重置密码");
        divider.setVisibility(View.GONE);
        title_area.setBackgroundResource(R.drawable.shape_pwd_bg);
        // A six-digit color string is parsed as RGB with full opacity, so all three title elements
        // become opaque white.
        title_center.setTextColor(Color.parseColor("#FFffff"));
        title_back.setTextColor(Color.parseColor("#FFffff"));
        img_back.setColorFilter(Color.parseColor("#FFffff"));
    }




}
