/*
 * Shows a help screen: xUtils inflates the layout from @ContentView, and init only sets the title.
 */
package com.pellevex.anjia.wifilock.activity;

import android.os.Bundle;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_user_help)
public class UserHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("使用帮助");//设置标题
    }
}
