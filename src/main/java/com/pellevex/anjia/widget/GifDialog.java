/*
 * Shows a GIF in a non-cancelable dialog and keeps one shared instance, which is rebuilt whenever
 * build gets a context whose string form differs from the last one. Callers take the instance from
 * build, set the GIF resource and scale, then show it. setPaused stops the GIF and fades the view
 * out before dismissing. The close area notifies the dismiss listener and then dismisses, and the
 * back key dismisses only while the open-door flag is off.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.pellevex.anjia.R;

/**
 * 显示Gif的Dialog
 *
 */
public class GifDialog extends Dialog implements View.OnClickListener{
    //同一个时刻不要显示两个本Dialog
    //本Dialog的单例模式
    private static GifDialog gifDialog;
    private GifView gifView;
    private OnDialogDismissListener dismissListener;
    /**
     * Holds the string form of the context the shared instance was built with; build compares it
     * to decide whether to rebuild.
     */
    private static String oldObjectAddress;
    private boolean isOpenDoorLoading;
    public interface OnDialogDismissListener{
        void onDismiss();
    }
    /**
     * When the context string matches, the instance is dismissed and reused, so callers get a
     * hidden dialog either way and must show it again.
     */
    public static GifDialog build(Context context){
        if(gifDialog==null){
            //1、首次创建，记录当前上下文
            oldObjectAddress=context.toString();
            gifDialog=new GifDialog(context);
        }else{
            //2、已存在实例，对比当前上下文和oldObjectAddress
            if(!oldObjectAddress.equals(context.toString())){
                //上下文不同，重新创建
                oldObjectAddress=context.toString();
                gifDialog=null;
                gifDialog=new GifDialog(context);
            }else{
                //上下文相同，复用已有实例
                gifDialog.dismiss();
            }
        }
        return gifDialog;
    }
    //Gif显示完成
    public void setPaused() {
        gifView.setPaused(true);
        /*透明渐变动画*/
        final AlphaAnimation alphaAnim = new AlphaAnimation(1,0);
        // The fade runs from fully opaque to transparent over 1000 ms. fillAfter keeps the view
        // transparent until the end listener clears the animation and dismisses.
        alphaAnim.setDuration(1000);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                //动画停止后dismiss对话框&清除动画
                gifView.clearAnimation();
                dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        alphaAnim.setFillAfter(true);
        gifView.startAnimation(alphaAnim);
    }

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isOpenDoorLoading() {
        return isOpenDoorLoading;
    }

    public void setOpenDoorLoading(boolean openDoorLoading) {
        isOpenDoorLoading = openDoorLoading;
    }

    /**
     * 设置缩放比例
     * @param xScale x轴放大比例
     * @param yScale y轴放大比例
     */
    public void setScale(float xScale,float yScale){
        gifView.setScale(xScale, yScale);
    }

    public void setGifPath(int srcId){
        gifView.setMovieResource(srcId);
    }
    public int getDuration(){
        return gifView.getDuration();
    }
    private GifDialog(Context context) {
        super(context, R.style.my_dialog_style);
        init(context);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // isTracking is true only when the matching key-down was tracked. All other keys return
        // false without calling the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !isOpenDoorLoading) {
            dismiss();
            return true;
        }
        return false;
    }
    public void close(){
        gifView.setMovie(null);
    }
    private void init(Context context) {
        // The dialog is not cancelable, so outside touches and the default back handling do not
        // close it; onKeyUp handles the back key itself.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.gif_layout, null);
        view.findViewById(R.id.dismiss_dialog).setOnClickListener(this);
        gifView = (GifView) view.findViewById(R.id.gif_img);
        // This sets the default scale, which setScale can override later.
        gifView.setScale(0.42f,0.47f);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {//点击关闭区域快速dismiss
        // The listener runs before dismiss. The fade that setPaused starts never calls it.
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
        dismiss();
    }
}
