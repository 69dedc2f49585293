/*
 * Shows the waiting state of a visual intercom call: when the bubble view reports that its
 * animation has ended, a real target image replaces it. The target then bounces by resizing its
 * parent layout on a 30 ms timer for two rounds, and after that a second timer cycles a row of
 * three dots every 250 ms. Both CountDownTimers are built in initEvent and chained, so the bounce
 * timer's onFinish starts the dot timer; onDestroy cancels both. The views are inflated once and
 * reused across onCreateView calls. hangUp stops the bounce and sets the hint text and controls
 * according to a status code.
 */
package com.pellevex.anjia.entranceguard.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.widget.MyBubbleView;

/**
 * @类描述：等待应答时显示的可视对讲Fragment
 */

public class WaitAnswerVisualFragment extends BaseFragment implements MyBubbleView.BubbleAnimationListener {
    /**
     * Root view cached after the first inflation, so onCreateView returns the same tree and
     * initView runs only once.
     */
    private View mView;
    private ImageView iv_point1;// 小点1
    private ImageView iv_point2;// 小点2
    private ImageView iv_point3;// 小点3
    private ImageView iv_real;// 假目标
    private MyBubbleView iv_mbv;// 冒泡目标
    private LinearLayout ll_point;// 小点点布局
    private RelativeLayout rl_root;// 假目标和冒泡目标的父布局
    private RelativeLayout.LayoutParams mParams;// 假目标和冒泡目标父布局的布局属性
    private CountDownTimer mDownTimer;// 控制假目标跳动的定时器
    private CountDownTimer mPointTimer;// 控制点阵变化的定时器
    private int time;// 定时器的计时
    private final long SBTIME = Long.MAX_VALUE;// 定时器总时间
    private int type = 0;// 假目标跳动的轮次，0代表第一轮，1代表第二轮
    private int point;// 控制小点的显示和隐藏
    /**
     * Base size of rl_root read in onBubbleAnimationEnd; every bounce size is a fraction of these
     * two values.
     */
    private int mWidth;
    private int mHeight;
    private ImageView ivBack;
    private TextView tvHint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_wait_answer_visual, container, false);
            initView(mView);
        }
        // Creates both timers only when none exist yet, so running timers are kept across onCreateView calls.
        if (null == mPointTimer) {
            initEvent();
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and drops both timers so no tick touches the views after destruction; the nulls
        // also let a later onCreateView rebuild them through initEvent.
        if(mDownTimer!=null){
            mDownTimer.cancel();
            mDownTimer=null;
        }
        if(mPointTimer!=null){
            mPointTimer.cancel();
            mPointTimer=null;
        }
    }

    private void initView(View view) {
        iv_point1 = (ImageView) view.findViewById(R.id.iv_point1);
        iv_point2 = (ImageView) view.findViewById(R.id.iv_point2);
        iv_point3 = (ImageView) view.findViewById(R.id.iv_point3);
        iv_real = (ImageView) view.findViewById(R.id.iv_real);
        iv_mbv = (MyBubbleView) view.findViewById(R.id.iv_mbv);
        rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
        ivBack= (ImageView) view.findViewById(R.id.iv_answer_visual_back);
        tvHint= (TextView) view.findViewById(R.id.tv_answer_visual_hint);
        // The back button stays hidden while waiting; hangUp with status 0 is the only place that
        // shows it.
        ivBack.setVisibility(View.GONE);
        tvHint.setText("\u8bbf\u5ba2\u7b49\u5f85\u4e2d...");
        // Registering this fragment makes the end of the bubble animation call
        // onBubbleAnimationEnd, which starts the bounce.
        iv_mbv.setBubbleAnimationListener(this);
    }

    @Override
    public void onBubbleAnimationEnd() {
        iv_mbv.setVisibility(View.GONE);
        iv_real.setVisibility(View.VISIBLE);
        // mParams is the live params object of rl_root, so the tick handler edits it in place and
        // reapplies it with setLayoutParams, and the width and height read here become the base
        // size. This relies on initEvent having already created mDownTimer.
        mParams = (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
        mWidth = mParams.width;
        mHeight = mParams.height;
        mDownTimer.start();
    }

    // 事件初始化逻辑
    private void initEvent() {
        // 控制假目标跳动的定时器
        mDownTimer = new CountDownTimer(SBTIME, 30) {
            @Override
            public void onTick(long l) {

                // time selects a keyframe: ticks 1 and 2 widen and flatten in two steps, 6 eases
                // back halfway, 10 restores, 13 to 18 narrow and heighten, 20 restores, 23 and 24
                // widen again and 25 restores. Other ticks reapply the unchanged params. Adding
                // 0.5 before the int cast rounds to nearest, e.g. a base of 200x100 at tick 2
                // gives 210x95.
                switch (time) {
                    case 1:
                        mParams.width = (int) (1.025 * mWidth + 0.5);
                        mParams.height = (int) (0.975 * mHeight + 0.5);
                        break;
                    case 2:
                        mParams.width = (int) (1.05 * mWidth + 0.5);
                        mParams.height = (int) (0.95 * mHeight + 0.5);
                        break;
                    case 6:
                    case 24:
                        mParams.width = (int) (1.025 * mWidth + 0.5);
                        mParams.height = (int) (0.975 * mHeight + 0.5);
                        break;
                    case 13:
                    case 18:
                        mParams.width = (int) (0.975 * mWidth + 0.5);
                        mParams.height = (int) (1.025 * mHeight + 0.5);
                        break;
                    case 16:
                        mParams.width = (int) (0.95 * mWidth + 0.5);
                        mParams.height = (int) (1.05 * mHeight + 0.5);
                        break;
                    case 23:
                        mParams.width = (int) (1.05 * mWidth + 0.5);
                        mParams.height = (int) (0.95 * mHeight + 0.5);
                        break;
                    case 10:
                    case 20:
                        mParams.width = mWidth;
                        mParams.height = mHeight;
                        break;
                    case 25:
                        mParams.width = mWidth;
                        mParams.height = mHeight;
                        //判断假目标跳动的轮次
                        if (type == 0) {
                            time = 0;
                            type = 1;
                        } else if (type == 1) {
                            if (null != rl_root) {//rl_root可能被置为空，因此添加空指针检测判断
                                rl_root.setLayoutParams(mParams);
                            }
                            if (mDownTimer != null) {
                                mDownTimer.onFinish();
                            }
                            return;
                        }
                        break;
                }
                if (null != rl_root) {//rl_root可能被置为空，因此添加空指针检测判断
                    rl_root.setLayoutParams(mParams);
                }
                time++;
            }

            @Override
            public void onFinish() {
                // Reached through the manual call in onTick; cancel stops further ticks, and
                // clearing rl_root makes the null checks in onTick skip layout changes from then
                // on.
                mDownTimer.cancel();
                mDownTimer = null;
                rl_root = null;
                // point restarts so the dot cycle begins with all dots hidden.
                point = 0;
                // 假目标跳动动画结束后执行点阵的展示
                ll_point.setVisibility(View.VISIBLE);
                mPointTimer.start();
            }
        };

        // 控制点阵变化的定时器
        mPointTimer = new CountDownTimer(SBTIME, 250) {

            @Override
            public void onTick(long l) {
                // point % 6 steps through six states 250 ms apart, a 1.5 s cycle: no dots, then
                // one dot, then the second and then the third dot, each appearing first with
                // shape_point_7f and switching to shape_point on the next tick.
                switch (point % 6) {
                    case 0:
                        iv_point1.setVisibility(View.GONE);
                        iv_point2.setVisibility(View.GONE);
                        iv_point3.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv_point1.setVisibility(View.VISIBLE);
                        iv_point2.setVisibility(View.GONE);
                        iv_point3.setVisibility(View.GONE);
                        break;
                    case 2:
                        iv_point1.setVisibility(View.VISIBLE);
                        iv_point2.setVisibility(View.VISIBLE);
                        iv_point2.setImageResource(R.drawable.shape_point_7f);
                        iv_point3.setVisibility(View.GONE);
                        break;
                    case 3:
                        iv_point1.setVisibility(View.VISIBLE);
                        iv_point2.setVisibility(View.VISIBLE);
                        iv_point2.setImageResource(R.drawable.shape_point);
                        iv_point3.setVisibility(View.GONE);
                        break;
                    case 4:
                        iv_point1.setVisibility(View.VISIBLE);
                        iv_point2.setVisibility(View.VISIBLE);
                        iv_point3.setVisibility(View.VISIBLE);
                        iv_point3.setImageResource(R.drawable.shape_point_7f);
                        break;
                    case 5:
                        iv_point1.setVisibility(View.VISIBLE);
                        iv_point2.setVisibility(View.VISIBLE);
                        iv_point3.setVisibility(View.VISIBLE);
                        iv_point3.setImageResource(R.drawable.shape_point);

                        break;
                }
                point++;
            }

            // Left empty; the dot timer is stopped only by cancel in onDestroy.
            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * Stops the bounce and shows the ended state for status: 0 also shows the back button, while 4
     * and any other value hide the whole target area and differ only in the hint text. Each view
     * is null-checked because the fields stay null until initView runs.
     */
    public void hangUp(int status){
        if(mDownTimer!=null){
            // Only the bounce timer is cancelled here; the dot timer keeps ticking while its row
            // is hidden below.
            mDownTimer.cancel();
        }
        switch (status){
            case 0:
                if(ll_point!=null){
                    ll_point.setVisibility(View.GONE);
                }
                if(ivBack!=null){
                    ivBack.setVisibility(View.VISIBLE);
                }
                if(tvHint!=null){
                    tvHint.setText("\u8bbf\u5ba2\u5df2\u653e\u5f03\u547c\u53eb");
                }
                break;
            case 4:
                if(ll_point!=null){
                    ll_point.setVisibility(View.GONE);
                }
                if(ivBack!=null){
                    ivBack.setVisibility(View.GONE);
                }
                if(mView!=null){
                    // The target area is looked up through mView because the rl_root field is
                    // cleared when the bounce finishes.
                    mView.findViewById(R.id.rl_root).setVisibility(View.GONE);
                }
                if(tvHint!=null){
                    tvHint.setText("\u5df2\u88ab\u5176\u4ed6\u4f4f\u6237\u63a5\u542c");
                }
                break;
            default:
                    if(ll_point!=null){
                        ll_point.setVisibility(View.GONE);
                    }
                    if(ivBack!=null){
                        ivBack.setVisibility(View.GONE);
                    }
                    if(mView!=null){
                        mView.findViewById(R.id.rl_root).setVisibility(View.GONE);
                    }
                    if(tvHint!=null){
                        tvHint.setText("\u8bbf\u5ba2\u5df2\u4e2d\u65ad\u901a\u8bdd");
                    }
                break;
        }
    }
}
