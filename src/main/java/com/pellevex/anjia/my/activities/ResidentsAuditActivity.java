/*
 * Shows the result screen after a room binding, using the community, room and
 * householderAuditCount passed in the intent. It always sets the refresh flag and picks the button
 * label from the count. onClick branches on that label, so the texts set in init and compared in
 * onClick must match. Back, from the toolbar or the key, and the "完成" button close the binding
 * screens and reopen HouseAndEntranceGuardActivity. "去开门" closes every other screen and opens
 * MainUI on tab 0.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_residents_audit)
public class ResidentsAuditActivity extends BaseActivity implements View.OnClickListener {

    private String communityName = null;
    private String roomInformation = null;
    @ViewInject(R.id.btn_complete)
    private Button btnComplete;
    @ViewInject(R.id.tv_community_message)
    private TextView tvCommunityMessage;
    /**
     * Read with default 0; only a value of 1 selects the "去开门" path.
     */
    private int householderAuditCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ResidentsAuditActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("绑定成功");
        btnComplete.setOnClickListener(this);
        communityName = getIntent().getStringExtra("communityName");
        roomInformation = getIntent().getStringExtra("roomInformation");
        householderAuditCount = getIntent().getIntExtra("householderAuditCount", 0);
        // Set only when both parts are non-empty, e.g. community "A" and room "B" give "AB住户".
        if (StringUtils.hasLength(communityName) && StringUtils.hasLength(roomInformation)) {
            tvCommunityMessage.setText(communityName + roomInformation + "住户");
        }

        // Raised on every entry, whatever the count.
        Constant.isNeedRefresh = true;

        // Count 1 sets the first-success flag; both back paths reset it to false.
        if (householderAuditCount == 1) {
            btnComplete.setText("去开门");
            Constant.IS_FIRST_RESIDENTS_SUCCESS = true;
        } else {
            btnComplete.setText("完成");
            Constant.IS_FIRST_RESIDENTS_SUCCESS = false;
        }
    }

    @Override
    public void back(View view) {
        Constant.IS_FIRST_RESIDENTS_SUCCESS = false;
        AxdApplication.clearSpecifyActivities(new Class[]{BindRoomActivity.class, GainResidentsCodeActivity.class, HouseAndEntranceGuardActivity.class});
        Intent intent = new Intent(this, HouseAndEntranceGuardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed by returning true and takes the same route as the toolbar back; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constant.IS_FIRST_RESIDENTS_SUCCESS = false;
            AxdApplication.clearSpecifyActivities(new Class[]{BindRoomActivity.class, GainResidentsCodeActivity.class, HouseAndEntranceGuardActivity.class});
            Intent intent = new Intent(this, HouseAndEntranceGuardActivity.class);
            startActivity(intent);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                // The label chosen in init decides the route; trim keeps surrounding spaces from
                // breaking the match.
                if ("去开门".equals(btnComplete.getText().toString().trim())) {
                    // Closes every tracked activity except this one before opening the main screen
                    // on tab 0.
                    AxdApplication.clearAllActivitys(new Class[]{ResidentsAuditActivity.class});
                    Intent intent = new Intent(this, MainUI.class);
                    intent.putExtra("showWhichTab", 0);
                    startActivity(intent);
                    finish();
                } else if ("完成".equals(btnComplete.getText().toString().trim())) {
                    // Same route as back, except the first-success flag is not reset here; init
                    // already set it false for this label.
                    AxdApplication.clearSpecifyActivities(new Class[]{BindRoomActivity.class, GainResidentsCodeActivity.class, HouseAndEntranceGuardActivity.class});
                    Intent intent = new Intent(this, HouseAndEntranceGuardActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
