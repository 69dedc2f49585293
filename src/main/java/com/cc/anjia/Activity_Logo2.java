/*
 * Logo carousel that shows the three images in logoImages in a ViewPager and advances through them
 * with a Timer that fires AutoScrollTask every 2 s. The handler and click listener are built in
 * the constructor for the helper classes to use. enterMain marks the logo as shown, opens the main
 * fragment activity and closes this one.
 */
package com.cc.anjia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.anjia.AppMain.FragmentMain.Activity_Fragment_main;

import java.util.ArrayList;
import java.util.Timer;

public class Activity_Logo2 extends Activity{
    ViewPager viewPager;
    ArrayList pageViews = new ArrayList();
    int pageCount;
    int currentPage;
    Timer timer;
    Handler handler;
    View.OnClickListener clickListener;
    int[] logoImages = { R.drawable.logo0, R.drawable.logo1, R.drawable.logo2 };

    public Activity_Logo2()
    {
        currentPage = 0;
        // The constructor runs on the main thread, so this Handler posts to the main looper, while
        // Timer callbacks run on the Timer's own thread.
        handler = new AutoPageHandler(this);
        clickListener = new LogoClickListener(this);
    }

    void enterMain()
    {
        AppState.getInstance().setLogoShown(true);
        startActivity(new Intent(this, Activity_Fragment_main.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo2);
        pageCount = logoImages.length;
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(new LogoPagerAdapter(this));
        viewPager.setOnPageChangeListener(new LogoPageChangeListener(this));
        timer = new Timer();
        timer.schedule(new AutoScrollTask(this), 2000L, 2000L);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling ends the 2 s schedule so AutoScrollTask stops firing once the activity is
        // gone.
        if(timer != null)
            timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		//竖屏并不是反向的
    }
}
