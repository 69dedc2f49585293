/*
 * Opens a chat screen and takes its title from the "title" query parameter of the URI that
 * launched it, so the launching intent must carry data.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

/**
 * 功能：chat
 */
public class TalkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_main);
        String title = getIntent().getData().getQueryParameter("title");
        setTitle(title);
    }

    @Override
    protected void init() {

    }
}
