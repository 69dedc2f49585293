/*
 * A static factory returns a dialog in the my_dialog_style theme showing the card layout, and a
 * tap anywhere on its content dismisses it.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

public class CardDialog extends Dialog {
    public CardDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }
    public static CardDialog getDialog(Context content){
        final CardDialog cardDialog=new CardDialog(content);
        // With a non-null root, the inflater attaches the layout and returns the new LinearLayout,
        // so the click target wraps the whole layout.
        View view = LayoutInflater.from(content).inflate(R.layout.carddialog_layout, new LinearLayout(content));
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
