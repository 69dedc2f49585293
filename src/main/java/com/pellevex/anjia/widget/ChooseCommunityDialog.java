/*
 * A static factory returns a dialog in the my_dialog_style theme showing the community-choice
 * layout, and a tap anywhere on its content dismisses it; each call builds a new dialog.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;

public class ChooseCommunityDialog extends Dialog {
    public ChooseCommunityDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }
    public static ChooseCommunityDialog getListDialog(Context context){
        final ChooseCommunityDialog chooseCommunityDialog=new ChooseCommunityDialog(context);
        // Here the root is a RelativeLayout; the inflater attaches the layout to it and returns
        // that wrapper, so the click target covers the whole layout.
        View view = LayoutInflater.from(context).inflate(R.layout.choosecommunity_dialog_layout, new RelativeLayout(context));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCommunityDialog.dismiss();
            }
        });
        chooseCommunityDialog.setContentView(view);
        return chooseCommunityDialog;
    }


}
