/*
 * Sends a Bluetooth brake-opening command and reports the result through broadcasts.
 * onStartCommand stores the car from the "CAROBJECT" extra, and onCreate installs the reply
 * listener and calls startWork. When registration is reported in onResgisOk, send() sends either
 * the "GET" bytes or a command built from the plate number and id. Replies go through getMessage
 * into handlerOpebBrakeCommand, whose callbacks broadcast success or BROAD_COLSEACTIVTY and stop
 * the service. The static number and ISX4444444_HANDLER are shared by every instance.
 */
package com.pellevex.anjia.temp.ConnService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.temp.Class_Super.Service_SeeWakeUpScreen_BLE_conn;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.temp.HandlerOpebBrakeCommandRoutine;
import com.pellevex.anjia.temp.Mark_Bit;
import com.pellevex.anjia.temp.OnSendSmsListener;
import com.pellevex.anjia.temp.VibratorManager;

import org.xutils.common.util.LogUtil;

/**
 * 蓝牙开闸服务：蓝牙注册成功后发送开闸命令，结果通过广播通知。
 */

public class Service_BLE_OperationBrake extends Service_SeeWakeUpScreen_BLE_conn {
    public static final String BROAD_OPENBRAKEOK = "com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK";
    public static final String BROAD_COLSEACTIVTY = "com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY";
    private UserCarDto mUserCarDto;
    boolean isRegis = false;
    protected boolean isSendTimePackage = false;// 已经发送了 时间标签

    boolean isBleRegis = false;
    boolean isThreadRun = true;

    Service_BLE_OperationBrake.Broad broad;

    /**
     * 开门信号广播
     */
    class Broad extends BroadcastReceiver {
        /**
         * A latch that makes onReceive act only once per receiver instance.
         */
        boolean isRun =false;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRun) {
                isRun =true;
                if (isBleRegis) {
                    send();
                } else {
                    new Thread(){
                        @Override
                        public void run() {
                            // The loop ends either after one send or when onDestroy clears
                            // isThreadRun.
                            while (isThreadRun){
                                if (isBleRegis) {
                                    send();
                                    isThreadRun = false;
                                }
                                try {
                                    sleep(500) ;
                                }catch (Exception e) {e.printStackTrace();}
                            }
                        };
                    }.start();
                }
            }
        }

    }

    @Override
    public void onPleaseReService() {

    }

    @Override
    public void onResgisOk() {
        // Setting this also lets a polling thread started by Broad see that registration is done.
        isBleRegis = true;
        send();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android calls onCreate before this method, so mUserCarDto stays null until the first
        // start command arrives. send() reads its plate number and id.
        mUserCarDto = (UserCarDto) intent.getSerializableExtra("CAROBJECT");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * With this set to 0, the test number >= MAX_CONN_NUMBER in onDestroy holds for any
     * non-negative count. For example, number 1 gives 1 >= 0, so BROAD_COLSEACTIVTY is broadcast
     * and number resets to 0.
     */
    public final int  MAX_CONN_NUMBER = 0;

    /**
     * A static flag shared by all instances. When it is true, send() uses the plate command
     * whatever the connection mode is, and onDestroy resets it to false.
     */
    public static boolean ISX4444444_HANDLER =false;
    @Override
    public void getMessage(byte[] value) {
        // Each reply is handed to the routine, which reports through the listener installed in
        // onCreate.
        handlerOpebBrakeCommand.post(value);
    }

    /**
     * A static count of created instances, incremented in onCreate and reset in onDestroy.
     */
    public static int number = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ISX4444444_HANDLER  = false;
        // Stops any polling thread that Broad started.
        isThreadRun =false;
        if (isRegis) {
        }
        // The flag lives on the shared Mark_Bit object, so it is cleared here and does not carry
        // over to the next service.
        if (Mark_Bit.getObject().isBrake_ConnTA) {
            Mark_Bit.getObject().isBrake_ConnTA = false;
            isTaskOver = true;//任务结束
        }
        if (number >= MAX_CONN_NUMBER) {
            sendBroadcast(new Intent(BROAD_COLSEACTIVTY));
            number = 0;
        }else {
            if (isTaskOver)  number = 0;
        }
    }

    public Service_BLE_OperationBrake() {
    }

    void send() {
        // In brake-only mode with isBrake_ConnTA set, the ASCII bytes of "GET" are sent in the
        // default charset. Otherwise getBlueIO builds the command from the plate number, the plate
        // id, 1 and true.
        if (ISX4444444_HANDLER) {
            sendTimer( Brake_CommandCode.getBlueIO(mUserCarDto.getLicense_plate_number() ,mUserCarDto.getLicense_plate_id() ,1,true));
        } else {
            // Outside the ISX4444444_HANDLER path, only the brake-only connection mode sends; other
            // modes do nothing.
            switch (Mark_Bit.getObject().getConnMode()) {
                case Mark_Bit.connMode_Single_Brake:
                    if (Mark_Bit.getObject().isBrake_ConnTA) {
                        sendTimer("GET".getBytes());
                    }else {
                        sendTimer(Brake_CommandCode.getBlueIO(mUserCarDto.getLicense_plate_number(), mUserCarDto.getLicense_plate_id(),1,true));
                    }
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * A field initializer, so the routine already exists before onCreate sets its listener.
     */
    HandlerOpebBrakeCommandRoutine handlerOpebBrakeCommand = new HandlerOpebBrakeCommandRoutine();

    @Override
    public void onCreate() {
        super.onCreate();
        number++;
        isRegis = true;
        if (ISX4444444_HANDLER) {
        }else {
        }
        handlerOpebBrakeCommand.setOnSendSmsListener(new OnSendSmsListener() {
            @Override
            public void onSendTiemSuccess() {
                sendBroadcast(new Intent(BROAD_OPENBRAKEOK));
                // Vibrates for 200 ms.
                VibratorManager.getObject(c).getVb().vibrate(200L);
                isCanClose = true;
                stopSelf();
            }

            @Override
            public void onSendCarnumberSuccess() {
                if (!isTaskOver) {
                    isConnOk =true;
                    sendTimePackage();
                    // Keeps a repeated car-number reply from sending the time package a second
                    // time.
                    isTaskOver = true;
                }
            }

            @Override
            public void onOpenFail() {
                isCanClose =true;
                stopSend();
                LogUtil.e("开闸失败");
                AxdApplication.getInstance().sendBroadcast(new Intent(BROAD_COLSEACTIVTY));
                stopSelf();
            }
        });
        // Called only once the reply listener is in place.
        startWork();
    }
}
