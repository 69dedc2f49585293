/*
 * Shows one help image for adding a physical access card, choosing the picture by the kind of
 * entrance passed in the intent.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.type.EntranceType;
import com.pellevex.anjia.util.EmptyUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_entity_card_usinghelp)
public class AddEntityCardUsinghelpActivity extends BaseActivity{
    @ViewInject(R.id.iv_add_entity_card_helper)
    private ImageView ivAddEntittyCardHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(AddEntityCardUsinghelpActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("添加帮助");
        // If the entranceType extra is absent or empty, no background is assigned here.
        if (EmptyUtils.isNotEmpty(getIntent().getStringExtra("entranceType"))){
            String entranceType = getIntent().getStringExtra("entranceType");
            // Only an exact match with the string form of EntranceType.OnlineEntrance selects the
            // Wi-Fi image. Any other non-empty value falls back to the BLE image.
            if (entranceType.equals(EntranceType.OnlineEntrance.toString())){
                ivAddEntittyCardHelper.setBackgroundResource(R.drawable.img_add_card_helper_wifi);
            }else{
                ivAddEntittyCardHelper.setBackgroundResource(R.drawable.img_add_card_helper_ble);
            }
        }
    }
}
