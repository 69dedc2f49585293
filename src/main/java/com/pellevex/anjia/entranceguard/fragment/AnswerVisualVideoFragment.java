/*
 * Runs the video and intercom side of a visual access call. The host sets the device and account
 * values and calls connectCamera, and later calls answerAccessResp. The view attaches a Monitor to
 * the camera and starts the picture if camera info is already known. Replies from the door unit
 * arrive on the P2P thread and are posted to the main thread, where answerReplyPending,
 * waitingOpen and a five-second timeout decide whether an open is reported as a success or a
 * failure. A cameraclose reply or a closed session calls the hang-up listener, and destoryCamera
 * releases the camera.
 */
package com.pellevex.anjia.entranceguard.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.view.MonitorView;
import com.pellevex.anjia.listeners.HangUpListener;
import com.pellevex.anjia.listeners.OpenVisualEntranceListener;
import com.pellevex.anjia.listeners.QVTHandlerCloseListener;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.visualentrance.wsc.IRegisterIOTCListener;
import com.pellevex.anjia.visualentrance.wsc.Monitor;
import com.pellevex.anjia.visualentrance.wsc.MyCamera;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import java.nio.ByteBuffer;

import wsc.P2pAPI;

/**
 * 可视门禁通话画面：在来电时（界面显示前）就连接门口机的P2P摄像头，接听后显示视频并对讲。
 * answerAccessResp 向门口机发送应答：1接听，2挂断，3开门（带开门密码）；
 * 门口机回复开门结果、挂断或断开会话时通知界面。
 */
public class AnswerVisualVideoFragment extends Fragment implements IRegisterIOTCListener, QVTHandlerCloseListener {
    /**
     * Only this type arms the open-door wait and its timeout.
     */
    private static final int ANSWER_OPEN_DOOR = 3;
    /**
     * 开门后等待门口机回复的时间
     */
    private static final long OPEN_TIMEOUT = 5000;
    /**
     * Told about a hang-up from a cameraclose reply or a closed session. If it is null, hang-ups
     * go unreported.
     */
    private HangUpListener hangUpListener;
    /**
     * Both the reply path and the timeout clear waitingOpen before calling this listener, so one
     * open request yields one result.
     */
    private OpenVisualEntranceListener listener;
    /**
     * Kept so it can be handed to the Monitor whenever one exists, whether the view was built
     * before or after it was set.
     */
    private MonitorView monitorListener;
    /**
     * The host must set these before connectCamera. devUID, account, password and accessNumber
     * build the camera, and communityNum and accessNumber go into every answer.
     */
    private String devUID, account, password, communityNum, accessPass, accessNumber;
    /**
     * Null until connectCamera creates it and null again after destoryCamera, and every user
     * checks it first.
     */
    private MyCamera camera;
    private Monitor monitor;
    private SurfaceView surfaceView;
    /**
     * True from sending an open command until a doorbell result or the timeout clears it.
     */
    private boolean waitingOpen;
    /** 接听命令的回复还没到：门口机对接听和开门都用 doorbell 回复，先到的那个不是开门结果 */
    private boolean answerReplyPending;
    /**
     * Bound to the main looper so that the posted replies and the timeout both run on the UI
     * thread, which is the thread that reads and writes the flags.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable openTimeout = new Runnable() {
        @Override
        public void run() {
            // Reports failure only if no reply has already cleared the flag.
            if (waitingOpen) {
                waitingOpen = false;
                if (listener != null) {
                    listener.onOpenFail();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_visual_video, container, false);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        // 直接解码的画面要盖在鱼眼画面上面
        surfaceView.setZOrderMediaOverlay(true);
        monitor = (Monitor) view.findViewById(R.id.monitor);
        // The Monitor gets this fragment, the surface and the view listener before any camera is
        // attached.
        monitor.setContext(this);
        monitor.setSurface(surfaceView);
        monitor.setmMonitorView(monitorListener);
        // camera is null if connectCamera has not run or P2P is unavailable, and then the view
        // shows without a picture.
        if (camera != null) {
            monitor.attachCamera(camera, 0, 0);
            // 摄像头信息在界面出现前已经拿到时，Monitor 收不到那次事件，这里补发开始视频
            if (camera.isGetCamInfo()) {
                camera.startShow(0, -1);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the picture and detaches the Monitor but leaves the camera connected, so a rebuilt
        // view can attach it again.
        if (monitor != null && camera != null) {
            camera.stopShow(0);
            monitor.deattachCamera();
        }
        // Clearing monitor lets destoryCamera and setMonitorListener skip a view that is gone.
        monitor = null;
    }

    public void setHangUpListener(HangUpListener hangUpListener) {
        this.hangUpListener = hangUpListener;
    }

    public void setListener(OpenVisualEntranceListener listener) {
        this.listener = listener;
    }

    public void setMonitorListener(MonitorView monitorListener) {
        this.monitorListener = monitorListener;
        // If the view already exists, the new listener is passed on at once. Otherwise
        // onCreateView passes it later.
        if (monitor != null) {
            monitor.setmMonitorView(monitorListener);
        }
    }

    public void setDevUID(String devUID) {
        this.devUID = devUID;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCommunityNum(String communityNum) {
        this.communityNum = communityNum;
    }

    public void setAccessPass(String accessPass) {
        this.accessPass = accessPass;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    /**
     * 连接门口机的摄像头（P2P）。
     */
    public void connectCamera() {
        // 没有 P2P 库（没有 API 实例）时不连摄像头：接听没有画面，开门显示失败
        if (camera != null || P2pAPI.getAPIInstance() == null) {
            return;
        }
        // A repeat call returns early while camera is set, so one camera serves the whole call.
        // accessNumber, devUID, account and password must already be set.
        camera = new MyCamera(accessNumber, devUID, account, password);
        // Listeners are registered before connect so that events from the new connection reach
        // this fragment.
        camera.setQVTHandlerCloseListener(this);
        camera.registerIOTCListener(this);
        camera.connect(devUID);
        camera.start(MyCamera.DEFAULT_AV_CHANNEL, account, password);
    }

    public void destoryCamera() {
        // The pending timeout is removed first so that no open failure is reported after teardown.
        mainHandler.removeCallbacks(openTimeout);
        if (camera != null) {
            if (monitor != null) {
                // The Monitor is detached while the camera is still live, before the listener is
                // removed and the connection closes.
                monitor.deattachCamera();
            }
            camera.unregisterIOTCListener(this);
            camera.stopShow(0);
            camera.disconnect();
            camera.unregMyCamera();
            // With camera null, connectCamera can build a fresh camera, and a later open request
            // reports failure at once.
            camera = null;
        }
    }

    /**
     * @param type       1接听，2挂断，3开门
     * @param accessPass 开门密码（只在开门时用）
     */
    public void answerAccessResp(int type, String accessPass) {
        // With no camera nothing can be sent. Only an open request reports failure, and an answer
        // or hang-up is dropped silently.
        if (camera == null) {
            if (type == ANSWER_OPEN_DOOR && listener != null) {
                listener.onOpenFail();
            }
            return;
        }
        // The user id is read from shared preferences file "AXD", key "userId", and defaults to an
        // empty string.
        String phone = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        camera.setAnswerCall(0, type, communityNum, accessNumber, phone, accessPass);
        // For example, after an answer (type 1) followed by an open (type 3), the first doorbell
        // reply clears this flag and is ignored, and the second reply settles the open.
        if (type == 1) {
            answerReplyPending = true;
        }
        if (type == ANSWER_OPEN_DOOR) {
            waitingOpen = true;
            // Removing before posting restarts the 5000 ms wait, so a second open press gets a
            // full wait and only one timeout stays queued.
            mainHandler.removeCallbacks(openTimeout);
            mainHandler.postDelayed(openTimeout, OPEN_TIMEOUT);
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void HandlePacketCallback(long channel, int nCodecID, long nTS, ByteBuffer packet) {
    }

    @Override
    public void HandleEventCallback(long channel, int nEvent, String checkinfo) {
        // Events are only logged here. State changes come from the reply callback and from
        // SessionCloseListener.
        LogUtil.e("可视门禁事件：" + nEvent);
    }

    /**
     * 门口机的回复：开门结果（doorbell 的 response 中 errcode 为0表示成功）、挂断（cameraclose）。
     */
    @Override
    public boolean HandleVPRespCallback(long channel, int nVPType, String clientID, String strKey, String strValue, int nNum) {
        // cameraclose is handled directly on the delivering thread, so the hang-up listener runs
        // there and not on the main thread.
        if ("cameraclose".equals(strKey)) {
            onHangUp();
        } else if ("response".equals(strKey) && strValue != null && strValue.contains("\"name\":\"doorbell\"") && strValue.contains("errcode")) {
            boolean success;
            try {
                // For example, {"name":"doorbell","errcode":0} gives success, and errcode 1 gives
                // failure.
                success = new JSONObject(strValue).getInt("errcode") == 0;
            } catch (JSONException e) {
                // A body that is not valid JSON, or whose errcode is missing or not an int, counts
                // as a failure.
                success = false;
            }
            // Copied into a final local so the anonymous Runnable can capture it.
            final boolean opened = success;
            // 回复在 P2P 库的线程上到达，结果对话框要在主线程显示
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The first doorbell reply after an answer belongs to that answer and is
                    // dropped, even while an open is waiting.
                    if (answerReplyPending) {
                        answerReplyPending = false;
                        return;
                    }
                    // A reply that comes after the timeout has fired, or when no open is pending,
                    // is ignored.
                    if (!waitingOpen) {
                        return;
                    }
                    waitingOpen = false;
                    // Cancelled so the timeout cannot report a failure after this result.
                    mainHandler.removeCallbacks(openTimeout);
                    if (listener != null) {
                        if (opened) {
                            listener.onOpenSuccess();
                        } else {
                            listener.onOpenFail();
                        }
                    }
                }
            });
        }
        // Returns false in every case, whether the reply was handled or ignored.
        return false;
    }

    @Override
    public void SessionCloseListener() {
        // A dropped session is reported the same way as a hang-up from the door unit.
        onHangUp();
    }

    /**
     * This does not switch threads, so the listener runs on whichever thread delivered the close.
     */
    private void onHangUp() {
        if (hangUpListener != null) {
            hangUpListener.HangUpReceive();
        }
    }
}
