/*
 * Shows the car model selection screen. onCreate runs the login check and registers the activity
 * with AxdApplication. init then writes the centre title directly on the injected title views and
 * hides the right title button and its divider.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.MyExplandableListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_selectcar)
public class SelectCarActivity extends BaseActivity {

    @ViewInject(R.id.tiele_title)
    private TextView title_center;
    @ViewInject(R.id.title_enter)
    private TextView title_right;
    @ViewInject(R.id.divider)
    private TextView divider;
    @ViewInject(R.id.myExplandableListView)
    private MyExplandableListView mMyExplandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interceptorUserLogin(SelectCarActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        title_center.setText("选择车型");
        // 没有右上角按钮
        title_right.setVisibility(View.INVISIBLE);
        // The divider is hidden along with the right button, so the title bar keeps only the
        // centred title.
        divider.setVisibility(View.INVISIBLE);
    }
}
