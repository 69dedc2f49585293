/*
 * Shows the agreement layout named in the ContentView annotation and sets the screen title in
 * init; it adds no other behaviour to the base activity.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.os.Bundle;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_card_agreement)
public class AgreementActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("服务协议");
    }
}
