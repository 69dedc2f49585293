/*
 * Shows the temporary password passed in as "cerCode" with "#" appended, and lets the user send it
 * by SMS. If the code is empty or missing, it shows "未知" and disables the button.
 */
package com.pellevex.anjia.lock.lockmanage.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.util.StringUtils;

public class TemporaryFragment extends BaseFragment {
    private TextView tvPwd;
    private String cerCode;
    private Button button;

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view=inflater.inflate (R.layout.activity_temporary_password,container,false);
        ininView (view);
        return view;
    }

    private void ininView (View view){
        // The arguments must be present, or getString is called on null. A missing key leads to
        // the disabled state below.
        cerCode = getArguments ().getString ("cerCode");
        tvPwd= (TextView) view.findViewById (R.id.tv_pwd);
        button= (Button) view.findViewById (R.id.btn_ok);
        if (StringUtils.hasLength (cerCode)){
            tvPwd.setText (cerCode+"#");
        }else {
            tvPwd.setText ("未知");
            button.setEnabled (false);
            button.setBackgroundResource (R.drawable.button_temporary_shape);
        }
        button.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // "smsto:" names no recipient, so the user picks one in the messaging app. The
                // body is the bare code, without the "#" shown on screen.
                Uri uri = Uri.parse ("smsto:");
                Intent intent = new Intent (Intent.ACTION_SENDTO,uri);
                intent.putExtra ("sms_body",cerCode);
                startActivity (intent);
            }
        });
    }
}
