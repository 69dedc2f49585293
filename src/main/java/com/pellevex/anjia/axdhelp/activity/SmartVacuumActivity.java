/*
 * Drives one P2P vacuum device from a control screen. onCreate reads the device id and password
 * from the "info" Intent extra, initialises DCamAPI and calls connect(), which opens a session on
 * a background thread. The session handle is published through setSession only after callback
 * registration and the version queries, and every click handler checks it before sending. Power,
 * function and charge buttons send an eight-byte I/O control payload on channel 13, while the four
 * direction views send PTZ commands through sendMoveContrl. onDestroy disconnects the library and
 * drops the current Wi-Fi network.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.WifiSetting;
import com.p2p.DCamAPI;
import com.p2p.Info;
import com.rjone.tool.LogUtils;

import java.util.Arrays;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_smartvacuum)
public class SmartVacuumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both initial values are replaced in onCreate by the Info extra's id and password before
     * connect() reads them.
     */
    private String didNum = "RJSS-024705-RTKVT";
    private String didPwd = "<DEVICE_PASSWORD_2>";
    private Info infos;
    private DCamAPI mDCamAPI ;
    /**
     * Handed to RJONE_Lib_set_cb as the user data for the session's callback.
     */
    private int pUserData = 4;
    private int userData = 4;
    /**
     * Stays -1 until the connect thread stores a session. Every command path sends only while this
     * is 0 or above, and otherwise shows the disconnected toast.
     */
    private volatile int mSessionHandle = -1;
    private TextView tvPowerStatues ;
    private RelativeLayout rlPowerImg ;
    private TextView tvFunciton1 , tvFunction2 , tvFunction3 ;
    private TextView tvCharge ;
    private RelativeLayout rlFunction1 , rlFunction2 , rlFunction3 ;
    private RelativeLayout rl_back;
    WifiSetting wifiAdmin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SmartVacuumActivity.class , savedInstanceState);
        // Built on the application context and used only in onDestroy to drop the Wi-Fi network.
        wifiAdmin = new WifiSetting(AxdApplication.getInstance());
        // onCreate requires a Serializable Info under "info", which is how the list screen starts
        // this activity; without it infos is null and the next line throws.
        infos = (Info) getIntent().getSerializableExtra("info");
        didNum = infos.getDidNum();
        didPwd = infos.getDidPwd();
        tvPowerStatues = (TextView) findViewById(R.id.tv_open_close);
        tvPowerStatues.setOnClickListener(this);
        rlPowerImg = (RelativeLayout) findViewById(R.id.rl_bg);
        tvFunciton1 = (TextView) findViewById(R.id.tv_one);
        tvFunction2 = (TextView) findViewById(R.id.tv_two);
        tvFunction3 = (TextView) findViewById(R.id.tv_three);
        tvFunciton1.setOnClickListener(this);
        tvFunction2.setOnClickListener(this);
        tvFunction3.setOnClickListener(this);
        tvCharge = (TextView) findViewById(R.id.btn_ok);
        tvCharge.setOnClickListener(this);
        findViewById(R.id.top).setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        rlFunction1 = (RelativeLayout) findViewById(R.id.rl_one);
        rlFunction2 = (RelativeLayout) findViewById(R.id.rl_two);
        rlFunction3 = (RelativeLayout) findViewById(R.id.rl_three);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list screen passes the same string on channel 1 to RJONE_Lib_Init. Init has to run
        // before connect() uses the library.
        String Parameter = "EFGBFFBJKFJMGAJGEEHOFAEPHNNHHANMHMFGBJCAAGJCLOLCDOAICBOMGKLLJFLJAOMILJDNOLMABKCOJMMI";
        mDCamAPI = new DCamAPI();
        mDCamAPI.RJONE_Lib_Init(1,Parameter.getBytes());
        // Returns at once, so taps made before the session is set show the disconnected toast.
        connect();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // Closes the session that connect() opened; the library has no call to release itself.
        mDCamAPI.RJONE_LibDisconnect(1, 0x01);
                try {
            // Drops whichever network WifiSetting reports as current. Any exception is only
            // logged, so the rest of teardown still completes.
            wifiAdmin.disconnectWifi(wifiAdmin.getNetworkId());
            wifiAdmin.removeNetwork(wifiAdmin.getNetworkId());
        }catch (Exception e){
            LogUtils.e("aa" , e +"");
        }

    }

    /**
     * Runs the native connect call on its own thread so it never blocks the UI thread. Its result
     * reaches the UI only through mSessionHandle.
     */
    private void connect()
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                // Channel 1 and mode 0x01 match the disconnect in onDestroy. Id and password go in
                // as default-charset bytes, each with its own byte length, and the last argument
                // 0x05 is passed as is.
                int nSess = mDCamAPI.RJONE_LibConnect(1,
                        0x01,didNum.getBytes(),
                        didNum.getBytes().length,
                        didPwd.getBytes(),
                        didPwd.getBytes().length,
                        0x05);

                // A negative return is a failure that is only logged, with no retry.
                // mSessionHandle then stays -1 and every command shows the toast until the screen
                // is opened again.
                if (nSess >= 0)
                {
                    mDCamAPI.RJONE_Lib_set_cb(nSess, pUserData);
                    mDCamAPI.RJONE_LibSethandle(nSess);
                    mDCamAPI.RJONE_LiBGetSysVer(nSess);
                    mDCamAPI.RJONE_LibInquireMachineVersion(nSess);
                    // Published last, so the UI thread never sends on a session whose callback and
                    // handle setup are still running.
                    setSession(nSess);
                    LogUtils.e("" ,"CONNECT_SUCCESS");
                }
                else
                {

                    LogUtils.e("" ,"Failed did="+ didNum + ", nSess="+nSess);

                }
            }
        };
        new Thread(r).start();
    }

    /**
     * The volatile write makes a handle stored by the connect thread visible to click handlers on
     * the UI thread.
     */
    private void setSession(int session)
    {
        mSessionHandle = session;
    }
    /**
     * Callers check mSessionHandle first. This sends the control byte and speed and leaves the
     * last two PTZ arguments at zero.
     */
    private void sendMoveContrl(byte contrl ,byte speed)
    {
        mDCamAPI.RJONE_LiBPtzCommand( mSessionHandle, contrl,speed,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_open_close:
                // The label and background image swap before the session check, so the screen
                // toggles even while disconnected. On and off both send the same 0x12 payload.
                if ("开启".equals(tvPowerStatues.getText().toString())){
                    rlPowerImg.setBackgroundResource(R.drawable.image_remote_close);
                    tvPowerStatues.setText("关闭");
                }else if ("关闭".equals(tvPowerStatues.getText().toString())){
                    rlPowerImg.setBackgroundResource(R.drawable.image_remote_open);
                    tvPowerStatues.setText("开启");
                }
                if (mSessionHandle >= 0) {

                    // Payload layout: byte 0 is the command code (0x12 here), byte 1 is 0x01 and
                    // bytes 2 to 7 stay zero, sent on channel 13 with length 8.
                    byte[] pData = new byte[8];
                    Arrays.fill(pData, (byte) 0);
                    byte power = 0x12;
                    pData[0] = power;
                    pData[1] = 0x01;
                    mDCamAPI.DCAM_SendIOCtrl2(mSessionHandle, 13, pData, pData.length);
                }
                else {
                    Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                }

                break;
            // Highlights the tapped tab with the rounded drawable and resets the other two to a
            // white background with dark text.
            case R.id.tv_one:
                rlFunction2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rlFunction1.setBackgroundResource(R.drawable.shape_smart_vacuum);
                rlFunction3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvFunction2.setTextColor(Color.parseColor("#444444"));
                tvFunciton1.setTextColor(Color.parseColor("#FFFFFF"));
                tvFunction3.setTextColor(Color.parseColor("#444444"));
                // All three tabs call functionOption, which sends the same 0x13 payload, so only
                // the highlighting tells them apart.
                functionOption();
                break;
            case R.id.tv_two:
                rlFunction1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rlFunction2.setBackgroundResource(R.drawable.shape_smart_vacuum);
                rlFunction3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvFunciton1.setTextColor(Color.parseColor("#444444"));
                tvFunction2.setTextColor(Color.parseColor("#FFFFFF"));
                tvFunction3.setTextColor(Color.parseColor("#444444"));
                functionOption();
                break;
            case R.id.tv_three:
                rlFunction1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rlFunction2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rlFunction3.setBackgroundResource(R.drawable.shape_smart_vacuum);
                tvFunciton1.setTextColor(Color.parseColor("#444444"));
                tvFunction2.setTextColor(Color.parseColor("#444444"));
                tvFunction3.setTextColor(Color.parseColor("#FFFFFF"));
                functionOption();
                break;
            // Same payload layout as the power button, with command code 0x16.
            case R.id.btn_ok:
                if (mSessionHandle >= 0) {

                    byte[] pData = new byte[8];
                    Arrays.fill(pData, (byte) 0);
                    byte power = 0x16;
                    pData[0] = power;
                    pData[1] = 0x01;
                    mDCamAPI.DCAM_SendIOCtrl2(mSessionHandle, 13, pData, pData.length);
                }
                else {
                    Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                }
                break;
            // Direction views map to control bytes: top 0x0e, bottom 0x0f, left 0x10 and right
            // 0x11, all at speed 0x01.
            case R.id.top:
                if (mSessionHandle >= 0) {
                    sendMoveContrl((byte)0x0e , (byte)0x01);
                }
                else {
                    Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bottom:
                if (mSessionHandle >= 0) {
                    sendMoveContrl((byte)0x0f , (byte)0x01);
                }
                else {
                    Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.right:
                if (mSessionHandle >= 0) {
                    sendMoveContrl((byte)0x11 , (byte)0x01);
                }
                else {
                    Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.left:
                if (mSessionHandle >= 0) {
                    sendMoveContrl((byte)0x10 , (byte)0x01);
                }
                else {
                    Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends command 0x13 in the same eight-byte layout on channel 13, or shows the disconnected
     * toast when no session exists.
     */
    private void functionOption(){
        if (mSessionHandle >= 0) {
            byte[] pData = new byte[8];
            Arrays.fill(pData, (byte) 0);
            byte power = 0x13;
            pData[0] = power;
            pData[1] = 0x01;
            mDCamAPI.DCAM_SendIOCtrl2(mSessionHandle, 13, pData, pData.length);
        }
        else {
            Toast.makeText(this, R.string.disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
