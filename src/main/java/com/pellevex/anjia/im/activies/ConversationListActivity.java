/*
 * Activity whose layout is injected through the xUtils ContentView annotation; init does nothing,
 * so everything shown comes from that layout.
 */
package com.pellevex.anjia.im.activies;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 我的私信：会话列表。会话由聊天服务（RongCloud）提供，列表为空时显示提示。
 */
@ContentView(R.layout.activity_conversation_list)
public class ConversationListActivity extends BaseActivity {

    @Override
    protected void init() {
    }
}
