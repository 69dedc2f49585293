/*
 * Draws a vertical column of index letters and reports which one the finger is over. Touch
 * handling maps the y position to a letter, notifies the listener and an optional TextView, and
 * stores the choice, which onDraw then highlights. Once a drag moves more than 30 px from the
 * press, drawing switches to a magnified mode. In that mode the chosen letter and up to four
 * neighbours on each side are enlarged and pushed left until the finger lifts.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.util.DisplayUtil;

public class NewSideBar extends View {

    private Context mContext;
    //默认的字母索引,根据实际需求自行改变
    private String[] barTitle = {"A","B","C","D","E","F","G","H","J","K","L","M","N","P","Q","R","S","T","W","X","Y","Z"};
    //触摸事件
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    /**
     * Index of the selected letter in barTitle. -1 means none, and the value is kept after
     * release.
     */
    private int choose = -1;//默认起始颜色不是蓝色的

    private int textSize=10;
    /**
     * Scratch value for the leftward shift of neighbouring letters, recomputed while drawing.
     */
    private int addTextSize=10;
    private int width;
    private int addX=3;

    public NewSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Column width used to centre each letter: 30 dp converted to pixels.
        width = DisplayUtil.dip2px(context,30);
    }

    /**
     * Set by a drag of more than 30 px and cleared on release. It switches onDraw to the magnified
     * mode.
     */
    private boolean isScroll;
    private Paint paint = new Paint();

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setBarTitle(String[] barTitle) {
        this.barTitle = barTitle;
    }

    private TextView mTextDialog;

    public void setmTextDialog(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public NewSideBar(Context context) {
        this(context, null);
    }

    public NewSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取控件的高度
        int height = getHeight();
        // Each letter owns an equal slice of the height, and its baseline sits at the bottom of
        // that slice.
        int singleHeight = height / barTitle.length;    // 获取每一个字母的高度
        //循环画布将字画上去
        for (int i = 0; i < barTitle.length; i++) {
            paint.setColor(Color.parseColor("#007aff"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(DisplayUtil.dip2px(mContext,textSize));
            //计算x坐标
            float xPos;
            // Views wider than 100 dp draw the whole column 120 dp further right.
            if (getWidth()<= DisplayUtil.dip2px(mContext,100)){
                xPos = width / 2 - paint.measureText(barTitle[i]) / 2;
            }else
                xPos = width / 2 - paint.measureText(barTitle[i]) / 2 + DisplayUtil.dip2px(mContext,120);
            //计算y坐标
            float yPost = singleHeight * i + singleHeight;
            //设置颜色
            if (isScroll){
                if (i == choose) {
                    // The chosen letter moves 200 px left and grows to textSize+25 dp.
                    xPos=xPos-200;
                    paint.setColor(Color.parseColor("#007aff"));
                    paint.setTextSize(DisplayUtil.dip2px(mContext,textSize+25));
                }else if (choose< i && i< choose+5){
                    // For the four letters below the choice, let d = i - choose and k = 6 - d. The
                    // shift is 5k² px, alpha is 150+8k and size is 3k+10 dp. So d=1 gives 125 px,
                    // alpha 190 and 25 dp, while d=4 gives 20 px, alpha 166 and 16 dp.
                    addTextSize=(choose-i+6)*5*(choose-i+6);
                    xPos=xPos-addTextSize;
                    paint.setColor(Color.parseColor("#007aff"));
                    paint.setAlpha((int) (150+80*((choose-i+6)/10.0)));
                    paint.setTextSize(DisplayUtil.dip2px(mContext,(choose-i+6)*3+10));
                }else if (choose> i && i> choose-5){
                    // The four letters above use the same shift and size with k = 6 - (choose -
                    // i), but alpha is 255-8k: 215 next to the choice and 239 four away.
                    addTextSize=(6-choose+i)*5*(6-choose+i);
                    xPos=xPos-addTextSize;
                    paint.setColor(Color.parseColor("#007aff"));
                    paint.setAlpha((int) (255-80*((6-choose+i)/10.0)));
                    paint.setTextSize(DisplayUtil.dip2px(mContext,(6-choose+i)*3+10));
                }
            }else {
                // Outside a drag, only the chosen letter changes, to a lighter blue with fake
                // bold.
                if (i == choose) {
                    paint.setColor(Color.parseColor("#3399ff"));
                    paint.setFakeBoldText(true);
                }
            }
            //开始绘制
            canvas.drawText(barTitle[i], xPos, yPost, paint);
            // Reset clears alpha, size and fake bold so they do not carry over to the next letter.
            // The loop re-applies colour, typeface, anti-aliasing and size each time, and this
            // also clears the settings of a Paint passed to setPaint.
            paint.reset();
        }
    }


    private float oldY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Letter index from the touch fraction: height 440 with 22 letters and y 100 gives 5,
        // which is "F". Negative or too-large values arise when the finger leaves the view.
        final int c = (int) (y / getHeight() * barTitle.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // On release the dialog stays visible and choose keeps its value. Only the
                    // magnified mode ends.
                    listener.onTouchingLetterAfter();
                }
                isScroll=false;
                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                // A press only records where it started, so no letter is selected until the finger
                // moves.
                oldY=event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float NowY=event.getY();
                // A press exactly at y 0 leaves oldY at 0, so that gesture never turns on the
                // magnified mode.
                if (oldY!=0&&Math.abs(oldY-NowY)>30)isScroll=true;
                // Listener and dialog are notified only when the letter changes and the index is
                // in range.
                if (oldChoose != c) {
                    if (c >= 0 && c < barTitle.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(barTitle[c]);
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(barTitle[c]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;

            default:
                break;
        }
        // Always returns true without calling super, so this view's own touch listener and
        // onTouchEvent are never run.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * Called with the new letter each time a move lands on a different letter.
         */
        public void onTouchingLetterChanged(String s);
        /**
         * Called on every release.
         */
        public void onTouchingLetterAfter();
    }
}
