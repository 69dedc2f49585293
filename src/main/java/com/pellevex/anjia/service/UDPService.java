/*
 * Keeps a UDP session to a configured host open while the service lives, sends two periodic
 * keep-alive packets over it, and answers two app broadcasts with a reply packet. Each start reads
 * the stored user id into eleven byte fields, then posts a runnable to a private handler thread;
 * the runnable closes any earlier session, connects again and restarts both timers. The receiver
 * registered in onCreate fills six MAC bytes from the broadcast and writes a 29-byte reply whose
 * last byte depends on the action. onDestroy cancels the timers, closes the session and stops the
 * thread.
 */
package com.pellevex.anjia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pellevex.anjia.home.fragments.HomeFragment;
import com.pellevex.anjia.udpservice.ClientIoHandler;
import com.pellevex.anjia.udpservice.UDPUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;
import org.xutils.common.util.LogUtil;

public class UDPService extends Service{

    private byte MAC1,MAC2,MAC3,MAC4,MAC5,MAC6;//byte类型的mac地址

    /**
     * Set by initUserName and copied into every long heartbeat and every reply; they stay zero
     * until an id of at least eleven characters is read.
     */
    private byte PHONE_NUMBER_POSITION_1,PHONE_NUMBER_POSITION_2,PHONE_NUMBER_POSITION_3,PHONE_NUMBER_POSITION_4,
            PHONE_NUMBER_POSITION_5,PHONE_NUMBER_POSITION_6,PHONE_NUMBER_POSITION_7,PHONE_NUMBER_POSITION_8,
            PHONE_NUMBER_POSITION_9,PHONE_NUMBER_POSITION_10,PHONE_NUMBER_POSITION_11;
    private MessageReceiver messageReceiver;
    private final String TAG = "UDPService";
    private HandlerThread handlerThread;
    private Handler netWorkHandler;
    private Runnable netWorkRunnable;
    /**
     * Replaced on the handler thread and read from timer threads and the main thread, hence
     * volatile.
     */
    private volatile UDPUtils udpClient;
    private volatile IoConnector connector;
    private Timer UDPTimer;
    private Timer UDPHeartBeatTimer;
    public UDPService() {
        super();
        // Runs on the handler thread each time the service is started, so one start means one full
        // reconnect.
        netWorkRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("UDPService,onHandleIntent");
                    // Releasing the previous session and connector first keeps repeated starts
                    // from leaving earlier sockets open.
                    if(udpClient != null && udpClient.getSession() != null){
                        udpClient.getSession().closeNow();
                    }
                    if(connector != null){
                        connector.dispose();
                    }
                    // Host and port come from system properties; Integer.getInteger falls back to
                    // the default when the property is unset or not an integer.
                    udpClient = new UDPUtils(System.getProperty("anjia.udp.host", "203.0.113.10"),
                            Integer.getInteger("anjia.udp.port", 12345));//UDP长连接IP地址与端口
                    NioDatagramConnector nioDatagramConnector = new NioDatagramConnector();
                    udpClient.setConnector(nioDatagramConnector);
                    // The handler has to be in place before connect so incoming datagrams reach
                    // ClientIoHandler.
                    udpClient.getConnector().setHandler(new ClientIoHandler());// 设置事件处理器
                    connector = udpClient.getConnector();
                    ConnectFuture connectFuture = connector.connect(udpClient.getInetSocketAddress());
                    // Blocks the handler thread until the connect attempt ends; if it failed,
                    // getSession throws and the catch below runs, so no timers start.
                    connectFuture.awaitUninterruptibly();
                    udpClient.setSession(connectFuture.getSession());
                    // Cancels timers from an earlier run so heartbeats are not doubled after a
                    // reconnect.
                    initTimer();
                    UDPTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 22 bytes: the fixed six-byte header, five fixed bytes, then the
                            // eleven phone bytes, read at each tick so a later initUserName
                            // changes the next packet.
                            byte[] heartBeatPackge = new byte[]{0x41,0x52,0x46,0x58,0x58,0x58,
                                    0x70,0x01,0x0D,0x01,0x0B,PHONE_NUMBER_POSITION_1,PHONE_NUMBER_POSITION_2,PHONE_NUMBER_POSITION_3,PHONE_NUMBER_POSITION_4,PHONE_NUMBER_POSITION_5,
                                    PHONE_NUMBER_POSITION_6,PHONE_NUMBER_POSITION_7,PHONE_NUMBER_POSITION_8,PHONE_NUMBER_POSITION_9,PHONE_NUMBER_POSITION_10,PHONE_NUMBER_POSITION_11};
                            IoBuffer buf = IoBuffer.allocate(heartBeatPackge.length);
                            buf.put(heartBeatPackge);
                            // flip sets the limit to the bytes just written and rewinds, so write
                            // sends exactly those 22 bytes instead of nothing.
                            buf.flip();
                            if(udpClient != null && udpClient.getSession() != null){
                                udpClient.getSession().write(buf);
                            }
                            Log.e(TAG,"run: 180S心跳");
                        }
                    }, 0L,90000L);
                    UDPHeartBeatTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Carries only the six header bytes.
                            byte[] heartBeatPackge = new byte[]{0x41,0x52,0x46,0x58,0x58,0x58};
                            IoBuffer buf = IoBuffer.allocate(heartBeatPackge.length);
                            buf.put(heartBeatPackge);
                            buf.flip();
                            if(udpClient != null && udpClient.getSession() != null){
                                udpClient.getSession().write(buf);
                            }
                            Log.e(TAG,"run: 爆头心跳");
                        }
                    }, 1000L * 25,1000L*30);
                } catch (Exception e) {
                    // A failure is only printed; no retry is scheduled, and the next reconnect
                    // waits for another start command.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerMessageReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Reached through the default onStartCommand, so every startService call rereads the user
        // id and reconnects.
        super.onStart(intent, startId);
        initUserName();
        initUdpService();
    }

    /**
     * 启动定时器
     */
    private void initTimer(){
        // A cancelled Timer accepts no new tasks, so both are always replaced with fresh
        // instances.
        if(UDPTimer != null){
            UDPTimer.cancel();
        }
        if(UDPHeartBeatTimer != null){
            UDPHeartBeatTimer.cancel();
        }
        UDPTimer = new Timer();
        UDPHeartBeatTimer = new Timer();
    }

    /**
     * 开启udp服务
     */
    private void initUdpService(){
        // The thread is created once; later starts post the same runnable again, so reconnects run
        // one after another on it.
        if(handlerThread == null){
            handlerThread = new HandlerThread("netWorkHandler");
            handlerThread.start();
            netWorkHandler = new Handler(handlerThread.getLooper());
        }
        netWorkHandler.post(netWorkRunnable);
    }

    /**
     * 获得用户的11位手机号码
     */
    private void initUserName(){
        // Casting a char to byte keeps its low eight bits, so the digit '1' becomes 0x31. Only the
        // first eleven characters are used, and a shorter or missing id leaves the bytes as they
        // were.
        String userName = SharedPreferencesUtil.read("AXD","userId",String.class,"");
        if(EmptyUtils.isNotEmpty(userName) && userName.length() >= 11){
            PHONE_NUMBER_POSITION_1 = (byte) userName.charAt(0);
            PHONE_NUMBER_POSITION_2 = (byte) userName.charAt(1);
            PHONE_NUMBER_POSITION_3 = (byte) userName.charAt(2);
            PHONE_NUMBER_POSITION_4 = (byte) userName.charAt(3);
            PHONE_NUMBER_POSITION_5 = (byte) userName.charAt(4);
            PHONE_NUMBER_POSITION_6 = (byte) userName.charAt(5);
            PHONE_NUMBER_POSITION_7 = (byte) userName.charAt(6);
            PHONE_NUMBER_POSITION_8 = (byte) userName.charAt(7);
            PHONE_NUMBER_POSITION_9 = (byte) userName.charAt(8);
            PHONE_NUMBER_POSITION_10 = (byte) userName.charAt(9);
            PHONE_NUMBER_POSITION_11 = (byte) userName.charAt(10);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default returns its standard flag after calling onStart, which does the actual work.
        return  super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop incoming broadcasts, stop the timers that write to the session,
        // then close the session, free the connector and end the thread.
        super.onDestroy();
        LogUtil.e("onDestroy");
        if (messageReceiver != null){
            unregisterReceiver(messageReceiver);
        }
        if (UDPTimer != null){
            UDPTimer.cancel();
            UDPTimer = null;
        }
        if (UDPHeartBeatTimer != null){
            UDPHeartBeatTimer.cancel();
            UDPHeartBeatTimer = null;
        }
        if(udpClient != null && udpClient.getSession() != null){
            udpClient.getSession().closeNow();
        }
        if(connector != null){
            connector.dispose();
        }
        if(netWorkHandler != null && netWorkRunnable != null) {
            netWorkHandler.removeCallbacks(netWorkRunnable);
        }
        if(handlerThread != null){
            // quitSafely still runs messages already due, and the thread ends after them.
            handlerThread.quitSafely();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    /**
     * 注册消息广播
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority matters only for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction("com.pellevex.anjia.receive_udp_hang_up");
        filter.addAction("com.pellevex.anjia.receive_udp_answer");
        // Only senders holding the HomeFragment.APP_BROADCAST permission reach this receiver; with
        // no scheduler given, onReceive runs on the main thread.
        registerReceiver(messageReceiver, filter, HomeFragment.APP_BROADCAST, null);
    }

    public class MessageReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e(intent.getAction());
            // When present, accessNumber must have at least twelve characters or substring throws.
            // Each two-character slice goes through InstructionSet.hexStringToBytes, and only the
            // first byte of the result is kept.
            String accessNum = intent.getStringExtra("accessNumber");
            if(EmptyUtils.isNotEmpty(accessNum)){
                MAC1 = InstructionSet.hexStringToBytes(accessNum.substring(0,2))[0];
                MAC2 = InstructionSet.hexStringToBytes(accessNum.substring(2,4))[0];
                MAC3 = InstructionSet.hexStringToBytes(accessNum.substring(4,6))[0];
                MAC4 = InstructionSet.hexStringToBytes(accessNum.substring(6,8))[0];
                MAC5 = InstructionSet.hexStringToBytes(accessNum.substring(8,10))[0];
                MAC6 = InstructionSet.hexStringToBytes(accessNum.substring(10,12))[0];
            }

            // Both replies have the same 29 bytes except the last one: 0x02 here and 0x01 for the
            // answer action. Other actions send nothing.
            if("com.pellevex.anjia.receive_udp_hang_up".equals(intent.getAction())){
                // 失败
                byte[] failResp = new byte[]{0x41,0x52,0x46,0x58,0x58,0x58,
                        (byte) 0x72,0x02,0x02,0x01,0x0B,PHONE_NUMBER_POSITION_1,PHONE_NUMBER_POSITION_2,PHONE_NUMBER_POSITION_3,PHONE_NUMBER_POSITION_4,PHONE_NUMBER_POSITION_5,
                        PHONE_NUMBER_POSITION_6,PHONE_NUMBER_POSITION_7,PHONE_NUMBER_POSITION_8,PHONE_NUMBER_POSITION_9,PHONE_NUMBER_POSITION_10,PHONE_NUMBER_POSITION_11,
                        MAC1,MAC2,MAC3,MAC4,MAC5,MAC6,0x02};
                IoBuffer buf = IoBuffer.allocate(failResp.length);
                buf.put(failResp);
                buf.flip();
                if(udpClient != null && udpClient.getSession() != null){
                    udpClient.getSession().write(buf);
                }
            }else if("com.pellevex.anjia.receive_udp_answer".equals(intent.getAction())){
                //成功
                byte[] successResp = new byte[]{0x41,0x52,0x46,0x58,0x58,0x58,
                        (byte) 0x72,0x02,0x02,0x01,0x0B,PHONE_NUMBER_POSITION_1,PHONE_NUMBER_POSITION_2,PHONE_NUMBER_POSITION_3,PHONE_NUMBER_POSITION_4,PHONE_NUMBER_POSITION_5,
                        PHONE_NUMBER_POSITION_6,PHONE_NUMBER_POSITION_7,PHONE_NUMBER_POSITION_8,PHONE_NUMBER_POSITION_9,PHONE_NUMBER_POSITION_10,PHONE_NUMBER_POSITION_11,
                        MAC1,MAC2,MAC3,MAC4,MAC5,MAC6,0x01};
                IoBuffer buf = IoBuffer.allocate(successResp.length);
                buf.put(successResp);
                buf.flip();
                if(udpClient != null && udpClient.getSession() != null){
                    udpClient.getSession().write(buf);
                }
            }
        }
    }
}
