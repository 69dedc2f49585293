/*
 * Builds and shows the app's first-run guide overlays on top of an Activity. Each static init
 * method inflates a guide layout and sizes and positions it from a highlighted view's location. It
 * then passes the highlight, the guide view and a click listener to a new manager through a
 * chained builder, and posts the display. The instance methods only forward to one NewbieGuide.
 * Constant.bottomDeviceLocation is shared between calls: the two home guides fill it with a screen
 * position, and initHomeAccessBieGuide reads that position first, then overwrites the array with
 * its own computed offsets.
 */
package com.pellevex.anjia.widget.bieguide;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.UiUtils;

import org.xutils.common.util.LogUtil;

/**
 * Thin wrapper whose builder methods return this, so highlight, extra views and listener can be
 * chained before show.
 */
public class NewbieGuideManager {
    /**
     * One guide per manager; every instance method delegates to it.
     */
    private NewbieGuide mNewbieGuide;

    public NewbieGuideManager(Activity activity) {
        // Resets the close-guide flag on the shared TempConstant singleton each time a manager is
        // constructed.
        TempConstant.getInstance().setCloseGuide(false);
        mNewbieGuide = new NewbieGuide(activity);
    }

    public void hide() {
        mNewbieGuide.remove();
    }

    /*
     * 将mGuideView引用设置为null
     * */
    public void setmGuideViewNull() {
        mNewbieGuide.setmGuideView(null);
    }

    public void recycler() {
        mNewbieGuide.recycler();
    }

    /**
     * @param view  要高亮显示的View
     * @param shape 高亮的形状
     * @return NewbieGuideManager
     */
    public NewbieGuideManager addView(View view, int shape) {
        // Shape is passed through unchanged; the init methods below pass 0, except the "my page"
        // guide, which passes 1.
        mNewbieGuide.addHighLightView(view, shape);
        return this;
    }

    /**
     * @param view   添加到新手引导层的View
     * @param params 布局参数
     * @return NewbieGuideManager
     */
    public NewbieGuideManager addView(View view, ViewGroup.LayoutParams params) {
        mNewbieGuide.addView(view, params);
        return this;
    }

    /**
     * 给高亮的View设置监听
     *
     * @param onHighLightClickListener OnHighLightClickListener
     * @return NewbieGuideManager
     */
    public NewbieGuideManager setHighLightClick(NewbieGuide.OnHighLightClickListener onHighLightClickListener) {
        mNewbieGuide.setHighLightClick(onHighLightClickListener);
        return this;
    }

    /**
     *
     * @param view  添加到新手引导层的View
     * @return NewbieGuideManager
     */
    public NewbieGuideManager addView(View view) {
        mNewbieGuide.addView(view);
        return this;
    }

    /**
     * 显示新手引导层
     *
     * @param everyWhereTouchable 是否需要在新手引导层的任意地方都能接收点击事件
     */
    public void show(final boolean everyWhereTouchable) {
        // Shows with no delay.
        show(0, everyWhereTouchable);
    }

    public void show(final int delayTime, final boolean everyWhereTouchable) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread; the Runnable then runs there after delayTime
        // milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewbieGuide.setEveryWhereTouchable(everyWhereTouchable).show(false);
            }
        }, delayTime);
    }

    /*
    * 初始化首页新手引导
    * */
    public static NewbieGuideManager initHomeBieGuide(Activity mActivity, View highLightView, NewbieGuide.OnHighLightClickListener listener) {
        View guideView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bie_guide_home, null);
        // The guide box wraps its content in width and is fixed at 160dp tall.
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dip2px(mActivity, 160));
        guideParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        //获取控件的Y位置以便于定位高亮的位置
        Constant.bottomDeviceLocation = new int[2];
        // Stores the highlight's on-screen x/y in the shared array, which initHomeAccessBieGuide
        // later reads.
        highLightView.getLocationOnScreen(Constant.bottomDeviceLocation);
        // Places the 160dp box so it ends 15dp above the highlight's screen top; e.g. y = 1800px
        // and 175dp = 525px gives topMargin 1275.
        guideParams.topMargin = Constant.bottomDeviceLocation[1] - DisplayUtil.dip2px(mActivity, 175);
        NewbieGuideManager newbieGuideManager = new NewbieGuideManager(mActivity);
        newbieGuideManager.
                addView(highLightView, 0).
                addView(guideView, guideParams).
                setHighLightClick(listener);
        newbieGuideManager.show(true);
        return newbieGuideManager;
    }

    /**
     * Same layout math as initHomeBieGuide with a different guide layout, plus a log of the stored
     * location.
     */
    public static NewbieGuideManager initHomeBieGuide2(Activity mActivity, View highLightView, NewbieGuide.OnHighLightClickListener listener) {
        View guideView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bie_guide_home2, null);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dip2px(mActivity, 160));
        guideParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        //获取控件的Y位置以便于定位高亮的位置
        Constant.bottomDeviceLocation = new int[2];
        highLightView.getLocationOnScreen(Constant.bottomDeviceLocation);
        LogUtil.e("Constant.bottomDeviceLocation="+Constant.bottomDeviceLocation[0]+"--->"+Constant.bottomDeviceLocation[1]);
        guideParams.topMargin = Constant.bottomDeviceLocation[1] - DisplayUtil.dip2px(mActivity, 175);
        NewbieGuideManager newbieGuideManager = new NewbieGuideManager(mActivity);
        newbieGuideManager.
                addView(highLightView, 0).
                addView(guideView, guideParams).
                setHighLightClick(listener);
        newbieGuideManager.show(true);
        return newbieGuideManager;
    }

    /*
    * 初始化Tab首页门禁界面新手引导
    * */
    public static NewbieGuideManager initHomeAccessBieGuide(Activity mActivity, View highLightView, NewbieGuide.OnHighLightClickListener listener) {
        View guideView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bie_guide_home_access, null);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The title block's margins are edited in place on its existing RelativeLayout params.
        RelativeLayout title_bie_guide_layout = (RelativeLayout) guideView.findViewById(R.id.title_bie_guide_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_bie_guide_layout.getLayoutParams();
        LogUtil.e("屏幕的宽高:"+ UiUtils.getScreenWidthPixels(AxdApplication.getInstance())+""+UiUtils.getScreenHeightPixels(AxdApplication.getInstance()));
        // Saves the y left in the shared array by an earlier home guide before the array is zeroed
        // below.
        int countData = Constant.bottomDeviceLocation[1];
        LogUtil.e("Constant.bottomDeviceLocation="+Constant.bottomDeviceLocation[0]+"--->"+Constant.bottomDeviceLocation[1]);
        // The title's x comes from the earlier stored x, not from this highlight's computed x.
        params.leftMargin = Constant.bottomDeviceLocation[0];//x轴
        LogUtil.e("title_bie_guide_layout.params.leftMargin="+params.leftMargin);
        //获取控件的Y位置以便于定位高亮的位置
        Constant.bottomDeviceLocation[1] = 0;
        Constant.bottomDeviceLocation[0] = 0;
        // getXY adds getLeft/getTop of the view and each ancestor to the zeroed array. These are
        // parent-relative positions, so scrolling and translations are not included.
        getXY(highLightView);
        LogUtil.e("计算后" + Constant.bottomDeviceLocation[0] + "-->"  + Constant.bottomDeviceLocation[1]);
        LogUtil.e("160f="+DisplayUtil.dip2px(AxdApplication.getInstance(),160f));
        // When the summed y is below the saved screen y, the saved y is added. E.g. a summed 300
        // and a saved 1500 become 1800.
        if(Constant.bottomDeviceLocation[1]<countData){
            LogUtil.e("当前计算没有将ViewPager父类的间距计算进去,计算前"+Constant.bottomDeviceLocation[0]+"-->"+Constant.bottomDeviceLocation[1]);
            Constant.bottomDeviceLocation[1]=Constant.bottomDeviceLocation[1]+countData;
            LogUtil.e("当前计算没有将ViewPager父类的间距计算进去,计算后"+Constant.bottomDeviceLocation[0]+"-->"+Constant.bottomDeviceLocation[1]);
        }
        // Returns null before any manager is created or shown, so callers must handle a null
        // result; the shared array keeps the computed values.
        if (Constant.bottomDeviceLocation[0] <= 0) {
            return null;
        }
        // With more than three devices the title sits 160dp above the saved y; otherwise it sits
        // 160dp above the computed y.
        if(TempConstant.getInstance().getDeviceCount()>3){
            params.topMargin=countData-DisplayUtil.dip2px(AxdApplication.getInstance(), 160f);
            LogUtil.e("数据大于3时，title_bie_guide_layout.params.topMargin="+params.topMargin);
        }else {
            params.topMargin=Constant.bottomDeviceLocation[1] - DisplayUtil.dip2px(AxdApplication.getInstance(), 160f);
            LogUtil.e("数据小于3时，title_bie_guide_layout.params.topMargin="+params.topMargin);
        }
        title_bie_guide_layout.setLayoutParams(params);
        //线条的位置
        ImageView bie_guide_line_iv = (ImageView)guideView.findViewById(R.id.bie_guide_line_iv);
        RelativeLayout.LayoutParams lineLayoutParams=(RelativeLayout.LayoutParams) bie_guide_line_iv.getLayoutParams();
        // Unlike the title, the connecting line is aligned to the newly computed x.
        lineLayoutParams.leftMargin=Constant.bottomDeviceLocation[0];//x轴
        LogUtil.e("bie_guide_line_iv.params.leftMargin="+lineLayoutParams.leftMargin);
        bie_guide_line_iv.setLayoutParams(lineLayoutParams);
        // The guide view fills the overlay, since its params are MATCH_PARENT both ways and the
        // inner views carry the positioning.
        NewbieGuideManager newbieGuideManager = new NewbieGuideManager(mActivity);
        newbieGuideManager.
                addView(highLightView, 0).
                addView(guideView, guideParams).
                setHighLightClick(listener);
        newbieGuideManager.show(true);
        return newbieGuideManager;
    }

    /*
    * 初始化我的页面新手引导
    * */
    public static NewbieGuideManager initMyBieGuide(Activity mActivity, View highLightView, NewbieGuide.OnHighLightClickListener listener) {
        View guideView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bie_guide_my, null);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Fixed 150dp offset with no location lookup; the highlight uses shape 1 instead of 0.
        guideParams.topMargin = DisplayUtil.dip2px(mActivity, 150);
        NewbieGuideManager newbieGuideManager = new NewbieGuideManager(mActivity);
        newbieGuideManager.
                addView(highLightView, 1).
                addView(guideView, guideParams).
                setHighLightClick(listener);
        newbieGuideManager.show(true);
        return newbieGuideManager;
    }

    /*
    * 初始化社区主页新手引导
    * */
    public static NewbieGuideManager initCommunityBieGuide(Activity mActivity, View highLightView, NewbieGuide.OnHighLightClickListener listener) {
        View guideView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bie_guide_community, null);
        // The 195dp height pairs with the 215dp offset below, so the box ends 20dp above the
        // highlight.
        int guideHeight = DisplayUtil.dip2px(mActivity, 195);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                guideHeight);
        guideParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        //获取控件的Y位置以便于定位高亮的位置
        int[] communityBottomRadioLocation = new int[2];
        // Uses a local array, so the community guides leave Constant.bottomDeviceLocation
        // untouched.
        highLightView.getLocationOnScreen(communityBottomRadioLocation);
        guideParams.topMargin = communityBottomRadioLocation[1] - DisplayUtil.dip2px(mActivity, 215);
        NewbieGuideManager newbieGuideManager = new NewbieGuideManager(mActivity);
        newbieGuideManager.
                addView(highLightView, 0).
                addView(guideView, guideParams).
                setHighLightClick(listener);
        newbieGuideManager.show(true);
        return newbieGuideManager;
    }

    /**
     * Same as initCommunityBieGuide with another layout and no CENTER_HORIZONTAL rule, which has
     * no effect at MATCH_PARENT width.
     */
    public static NewbieGuideManager initCommunityBieGuide2(Activity mActivity, View highLightView, NewbieGuide.OnHighLightClickListener listener) {
        View guideView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bie_guide_community2, null);
        int guideHeight = DisplayUtil.dip2px(mActivity, 195);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                guideHeight);
        int[] communityBottomRadioLocation = new int[2];
        highLightView.getLocationOnScreen(communityBottomRadioLocation);
        guideParams.topMargin = communityBottomRadioLocation[1] - DisplayUtil.dip2px(mActivity, 215);
        NewbieGuideManager newbieGuideManager = new NewbieGuideManager(mActivity);
        newbieGuideManager.
                addView(highLightView, 0).
                addView(guideView, guideParams).
                setHighLightClick(listener);
        newbieGuideManager.show(true);
        return newbieGuideManager;
    }


    /**
     * 将当前控件及其所有父控件的left/top累加到Constant.bottomDeviceLocation（递归）
     */
    private static void getXY(View view) {
        // Recursion ends at a null view or at the first parent that is not a View, i.e. the top of
        // the window hierarchy. E.g. view left 40 inside a parent at left 100 whose own parent is
        // at left 0 gives x 140. Because it adds with +=, callers must zero the array first, as
        // initHomeAccessBieGuide does.
        if (view != null) {
            Constant.bottomDeviceLocation[0] += view.getLeft();
            Constant.bottomDeviceLocation[1] += view.getTop();
            if (view.getParent() != null && (view.getParent()) instanceof View) {
                getXY((View) view.getParent());
            }
        }
    }
}
