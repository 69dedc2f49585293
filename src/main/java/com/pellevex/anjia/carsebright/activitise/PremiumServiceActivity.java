/*
 * Shows the premium service layout and sets its title to the premium-service label; it holds no
 * state and no listeners.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.os.Bundle;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_premium_service)
public class  PremiumServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("溢价服务");
    }
}
