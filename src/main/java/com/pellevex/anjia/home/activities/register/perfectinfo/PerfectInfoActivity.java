/*
 * Collects name, ID and village address on the basic-info form and passes submission to a
 * presenter. init creates the presenter with this activity as its PerfectInfoView, and the done
 * button calls its post(). The three getters return the fields' current text so that a presenter
 * holding this view can read them.
 */
package com.pellevex.anjia.home.activities.register.perfectinfo;

import android.view.View;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.register.perfectinfo.PerfectInfoPersenter;
import com.pellevex.anjia.home.presenter.register.perfectinfo.PerfectInfoPersenterImpl;
import com.pellevex.anjia.home.view.PerfectInfoView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_perfectinfo)
public class PerfectInfoActivity extends BaseActivity implements PerfectInfoView {
    @ViewInject(R.id.et_perfectionfo_name)
    EditText et_name;
    @ViewInject(R.id.et_perfectionfo_id)
    EditText et_id;
    @ViewInject(R.id.et_perfectionfo_village_address)
    EditText et_address;

    PerfectInfoPersenter mPerfectInfoPersenter;

    @Override
    protected void init() {
        setTitle(R.string.basic_info);
        // The presenter must exist before the done button is tapped, because next() calls it
        // without a null check.
        mPerfectInfoPersenter = new PerfectInfoPersenterImpl(this);
    }

    @Event(R.id.btn_perfectinfo_done)
    private void next(View view){
        mPerfectInfoPersenter.post();
    }

    @Override
    public String getName() {
        // Returns the raw text as typed: it may be empty and is not trimmed, and the same holds
        // for the other two getters.
        return et_name.getText().toString();
    }

    @Override
    public String getID() {
        return et_id.getText().toString();
    }

    @Override
    public String getVillageAddress() {
        return et_address.getText().toString();
    }
}
