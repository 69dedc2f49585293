/*
 * Screen for certifying a license plate. The plate number arrives in the launching Intent and is
 * shown read-only, and the user types a frame number and an engine number. Tapping post runs a
 * local non-empty check, then hands off to a CarNumberCertificatePresenterImpl built with this
 * activity as its view. The three getters return the current field text each time they are called,
 * and the two result callbacks each only show a toast.
 */
package com.pellevex.anjia.home.activities.carnumbercertificate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.carnumbercertificate.CarNumberCertificatePresenter;
import com.pellevex.anjia.home.presenter.carnumbercertificate.CarNumberCertificatePresenterImpl;
import com.pellevex.anjia.home.view.CarNumberCertificateView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_car_number_certificate)
public class CarNumberCertificateActivity extends BaseActivity implements CarNumberCertificateView {

    @ViewInject(R.id.edit_carnumber)
    EditText edit_carnumber;
    @ViewInject(R.id.edit)
    EditText edit_frame;
    @ViewInject(R.id.edit_engineNumber)
    private EditText edit_engineNumber;
    @ViewInject(R.id.post)
    Button post;
    private CarNumberCertificatePresenter presenter;
    String License_plate_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {
        setTitle("车牌认证");
        // If the extra is absent the value is null and the field shows empty. testTxt then returns
        // false, so post does nothing.
        License_plate_number = getIntent().getStringExtra("License_plate_number");
        edit_carnumber.setText(License_plate_number);
        // Not focusable, so the plate number cannot be edited and stays the one passed in the
        // Intent.
        edit_carnumber.setFocusable(false);
        presenter = new CarNumberCertificatePresenterImpl(this);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when the check fails; no message is shown for empty fields.
                if (testTxt()) {
                    presenter.carNumberCertificate();
                }
            }
        });
    }

    /**
     * Returns true only when all three fields hold at least one character. Whitespace counts, so a
     * frame field of "  " passes.
     */
    private boolean testTxt() {
        boolean isFlag = false;
        if (edit_carnumber.getText().toString().length() > 0
                && edit_frame.getText().toString().length()>0
                && edit_engineNumber.getText().toString().length()>0) {
            isFlag = true;
        }
        return isFlag;
    }

    @Override
    public String getEngineNumber() {
        return edit_engineNumber.getText().toString();
    }

    @Override
    public String getCarNum() {
        return edit_carnumber.getText().toString();
    }

    @Override
    public String getCarFrame() {
        return edit_frame.getText().toString();
    }

    @Override
    public void onCertificateSuccess() {
        // Only shows a toast; the activity stays open and the fields keep their text.
        showToast("认证成功");
    }

    @Override
    public void onCertificateFailure(String msg) {
        // Shows the message exactly as given, so a null or empty msg yields an empty toast.
        showToast(msg);
    }
}
