/*
 * A compound view that inflates a two-TextView layout into a vertical LinearLayout and configures
 * it from the tow_top_and_bottom styleable. It has only the attribute constructor, so it is built
 * by XML inflation; the public fields and setters change both texts afterwards.
 */
package com.pellevex.anjia.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class TextViewTow_TopAndBottom extends LinearLayout {
    public TextView mTextViewBottom;
    public TextView mTextViewContext;

    public TextViewTow_TopAndBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        addView(View.inflate(context, R.layout.tow_textview_top_and_bottom, null));
        mTextViewBottom = (TextView) findViewById(R.id.bottom_text);
        mTextViewContext = (TextView) findViewById(R.id.context_text);
        //获得这个控件对应的属性。
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tow_top_and_bottom);
        // Styleable index 0 is read as a string resource for the bottom text; -1 means it is
        // absent, and the layout's own text is kept.
        int BottomTextId = typedArray.getResourceId(0,-1);
        if(BottomTextId!=-1)
        mTextViewBottom.setText(typedArray.getResourceId(0,-1));
        //根据这些值做工作
        boolean cir = typedArray.getBoolean(1, false);
        // Index 1 is a boolean, false by default; when true, lin_vertical is hidden but still
        // takes space.
        if (cir)
            findViewById(R.id.lin_vertical).setVisibility(INVISIBLE);

        // The TypedArray is recycled only after both reads.
        typedArray.recycle();
    }

    public void setBottomText(String string) {
        mTextViewBottom.setText(string);
    }

    public void setContextText(String string) {
        mTextViewContext.setText(string);
    }
}
