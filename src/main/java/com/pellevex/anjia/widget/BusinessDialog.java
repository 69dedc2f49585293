/*
 * A static factory returns a dialog in the my_dialog_style theme showing the use-card-time layout,
 * and a tap anywhere on its content dismisses it.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

public class BusinessDialog extends Dialog {
    public BusinessDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }
    public static BusinessDialog getDialog(Context content){
        final BusinessDialog cardDialog=new BusinessDialog(content);
        // With a non-null root, the inflater attaches the layout and returns the new LinearLayout,
        // so the click target wraps the whole layout; each call builds a new dialog.
        View view = LayoutInflater.from(content).inflate(R.layout.layout_usecard_time_dailog, new LinearLayout(content));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            cardDialog.dismiss();
            }
        });
        cardDialog.setContentView(view);
        return cardDialog;
    }


}
