/*
 * Draws a symmetric row of volume bars that scroll outward from the centre, redrawing every 30 ms
 * for as long as the view is drawn. setVolume stores the latest level. Each frame drops the oldest
 * height, appends that level, and lays out mirrored bars from the stored heights. Bar colour,
 * width, spacing and base offset come from layout attributes when the view is inflated with
 * attributes.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pellevex.anjia.R;

import java.util.LinkedList;
import java.util.List;

public class MyVoiceView extends View {

    private int voiceColor = Color.parseColor("#FFCAA2");
    private int rectWidth = 12;
    private int defHeight=20;
    /**
     * Half-height in pixels given to each new bar. It starts at the resting value.
     */
    private int volume=defHeight;
    private int rectSpace=5;
    private int rectInitHeight=4;//最小高度
    private Paint paintVoicLine;
    private List<Integer> lefts;
    private List<Rect> rectList;
    /**
     * Half-heights for the left half only, oldest first. The right half mirrors them.
     */
    private List<Integer> height;

    /**
     * Keeps the field defaults, because no attributes are read here.
     */
    public MyVoiceView(Context context) {
        super(context);
    }

    public MyVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAtts(context, attrs);
    }

    public MyVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAtts(context, attrs);
    }

    private void initAtts(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        // Entries are read by position in the voiceView styleable, from index 3 down to 0, with
        // the field defaults as fallbacks.
        voiceColor = typedArray.getColor(3, Color.parseColor("#FFCAA2"));
        rectWidth = (int) typedArray.getDimension(2, 12);
        rectSpace = (int) typedArray.getDimension(1, 5);
        rectInitHeight = (int) typedArray.getDimension(0, 4);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawVoiceRect(canvas);
        run();
    }

    private void drawVoiceRect(Canvas canvas) {
        int rectWithSpace = rectSpace +rectWidth;
        int sWidth = getWidth();
        int hWidth=sWidth;
        // Bar count is how many width-plus-gap slots fit, made even so both halves match. For
        // example, width 340 with 12+5 px gives 20 bars and midIndex 10.
        sWidth=sWidth/rectWithSpace;
        // Vertical centre line of the bars, raised by half of rectInitHeight.
        int sHeight = getHeight() / 2 -rectInitHeight/2;
        if (sWidth % 2 != 0) {
            sWidth = sWidth-1;
        }
        int midIndex=sWidth/2;

        if (paintVoicLine == null) {
            paintVoicLine = new Paint();
            paintVoicLine.setColor(voiceColor);
            paintVoicLine.setAntiAlias(true);
            paintVoicLine.setStyle(Paint.Style.FILL);
            paintVoicLine.setStrokeWidth(2);
        }
        if (rectList==null){
            rectList=new LinkedList<>();
            lefts=new LinkedList<>();
            height=new LinkedList<>();
            // Splits the leftover width to centre the row: 350 px leaves 10, so the first bar
            // starts at 5. An exact fit starts at half a gap.
            int add=hWidth%rectWithSpace==0?rectSpace/2:hWidth%rectWithSpace/2;
            for (int i=0;i<sWidth;i++){
                lefts.add(add+(rectSpace+rectWidth)*i);
                if (i<midIndex)height.add(defHeight);
            }
        }else{
            // After the first frame, the newest volume enters at the centre and each older value
            // moves one bar outward. The list length stays at midIndex.
            height.remove(0);
            height.add(volume);
        }
        int top,left,width,height1;
        Rect rect;
        if (rectList.size()>0)rectList.clear();
        for (int i=0;i<sWidth;i++){
            if (i<midIndex){
                left=lefts.get(i);
                // Each bar spans its height above and below the centre line, so a stored 20 draws
                // 40 px tall.
                top=sHeight-height.get(i);
                width=lefts.get(i)+rectWidth;
                height1=height.get(i)+sHeight;
                rect=new Rect(left,top,width,height1);
            }else {
                left=lefts.get(i);
                // Right bar i mirrors left bar sWidth-i-1, so bar midIndex matches bar midIndex-1
                // at the centre.
                top=sHeight-height.get(sWidth-i-1);
                width=lefts.get(i)+rectWidth;
                height1=height.get(sWidth-i-1)+sHeight;
                rect=new Rect(left,top,width,height1);
            }
            rectList.add(rect);
        }
        for (int i=rectList.size()-1;i>=0;i--){
            rect=rectList.get(i);
            canvas.drawRect(rect,paintVoicLine);
        }
    }

    public void setVolume(int vo){
        // Levels above 5 are scaled by 5, so 10 gives 50. Anything up to 5 falls back to the
        // resting 20.
        volume=vo>5?vo*5:defHeight;
    }

    private void run(){
        // Called from every onDraw, so the view keeps animating at about 33 frames per second
        // until it stops being drawn.
        postInvalidateDelayed(30);
    }
}
