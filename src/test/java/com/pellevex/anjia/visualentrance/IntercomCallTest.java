/*
 * Starts the call screen from an intent shaped like an incoming call's and waits until its video
 * fragment's camera has fetched the door's info. It then clicks answer, speaker, open and hang-up,
 * and checks the screen text, the dialog hints, the answer and hang-up broadcasts and the camera's
 * own replies. Private fields are reached by reflection, and replies that arrive on the camera's
 * thread are polled with Host.waitFor. The answer state lives in static fields of the activity, so
 * setUp resets it before every test.
 */
package com.pellevex.anjia.visualentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceVideoActivity;
import com.pellevex.anjia.entranceguard.fragment.AnswerVisualVideoFragment;
import com.pellevex.anjia.visualentrance.wsc.IRegisterIOTCListener;
import com.pellevex.anjia.visualentrance.wsc.MyCamera;
import com.pellevex.anjia.testing.Host;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import wsc.P2pAPI;

/**
 * Job: answer a video-intercom call (core's UDPService broadcast → HomeFragment → the call screen),
 * talk, open the door, hang up. The door's camera is the P2P library's stand-in (stubs/native/qvtp2p.c):
 * it connects and answers the door commands, and sends no video.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    /**
     * Shared between setUp, ring and tearDown; call stays set so tearDown can end a screen the
     * test left open.
     */
    Application app;
    ActivityController<VisualEntranceVideoActivity> call;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006004");
        app = RuntimeEnvironment.getApplication();
        // the phone's ringtone, as a device has one
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // ANSWER_STATUES and CAN_ANSWER are static, so values left by an earlier call screen would
        // otherwise carry into this test.
        VisualEntranceVideoActivity.ANSWER_STATUES = 0;
        VisualEntranceVideoActivity.CAN_ANSWER = 0;
    }

    /** The intent HomeFragment builds from the call broadcast's extras. */
    Intent callIntent() {
        // buildingName and unitName make up the ringing text checked later, accessNumber is echoed
        // in the answer and hang-up broadcasts, and accessPass is the extra the refusal test
        // removes.
        Intent it = new Intent(app, VisualEntranceVideoActivity.class);
        it.putExtra("accessNum", "QVT-000123-abcd");
        it.putExtra("account", "admin");
        it.putExtra("passWord", "8888");
        it.putExtra("buildingName", "3栋");
        it.putExtra("unitName", "2单元");
        it.putExtra("accessNumber", "1001");
        it.putExtra("communityNum", "4401000001");
        it.putExtra("accessPass", "123456");
        return it;
    }

    @After
    public void tearDown() {
        // the call screen's end hangs the camera up, as leaving it does
        if (call != null && !call.get().isDestroyed()) {
            // Guarded so a screen that is already destroyed isn't taken through destroy a second
            // time.
            call.destroy();
        }
    }

    VisualEntranceVideoActivity ring(Intent it) throws Exception {
        // setup() runs the screen through create, start and resume, so the fragment and its camera
        // exist before their fields are read.
        call = Robolectric.buildActivity(VisualEntranceVideoActivity.class, it).setup();
        // Both the fragment's camera and the activity's fragment are read by reflection, with
        // setAccessible letting non-public fields be read.
        Field camera = AnswerVisualVideoFragment.class.getDeclaredField("camera");
        camera.setAccessible(true);
        AnswerVisualVideoFragment video = (AnswerVisualVideoFragment) getField(call.get(), "answerVisualViedo");
        // Every test starts from here, so its clicks come only after isGetCamInfo turns true. The
        // reflection exception is not expected after setAccessible, and it is rethrown unchecked
        // as an AssertionError.
        Host.waitFor("the door camera's info", () -> {
            try {
                return ((MyCamera) camera.get(video)).isGetCamInfo();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return call.get();
    }

    static Object getField(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    String hint() {
        // Reads the hint of the newest dialog. Callers first check that a dialog exists, since
        // findViewById on a null dialog would throw.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString();
    }

    String info(VisualEntranceVideoActivity a) {
        return ((TextView) a.findViewById(R.id.tv_visual_entrance_info)).getText().toString();
    }

    Intent lastBroadcast(String action) {
        // Scans from the end so the newest broadcast with that action wins; returns null when none
        // was sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void answersTalksAndOpensTheDoorThroughTheCamera() throws Exception {
        VisualEntranceVideoActivity a = ring(callIntent());
        assertEquals("3栋2单元门禁正在呼叫您开门…", info(a));

        a.findViewById(R.id.ll_answar_visual_call).performClick();
        // Idling the main looper runs the work the answer click posted, so the text, broadcast and
        // fragment checks that follow see its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3栋2单元门禁通话中…", info(a));
        // The answer broadcast carries the intent's accessNumber back out.
        assertEquals("1001", lastBroadcast("com.pellevex.anjia.receive_udp_answer").getStringExtra("accessNumber"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_visual_entrance).getClass().getSimpleName()
                .equals("AnswerVisualVideoFragment"));

        // A second click on the same view, now that the call is answered, toggles the loudspeaker,
        // and its label then offers to switch it off.
        a.findViewById(R.id.ll_answar_visual_call).performClick();
        assertEquals("关闭免提", ((TextView) a.findViewById(R.id.tv_answer_info)).getText().toString());

        a.findViewById(R.id.ll_answar_visual_open).performClick();
        // The hint comes from the camera's reply on another thread, so it is polled rather than
        // read once.
        Host.waitFor("the door's answer", () -> ShadowDialog.getLatestDialog() != null && "开门成功".equals(hint()));

        // the speaker off, the hang-up still reaches the door (a door-bell command it answers)
        List<String> answers = new CopyOnWriteArrayList<>();   // the camera hands answers on from its own thread
        // The listener is added only after the door has opened, so the list holds replies to the
        // hang-up alone.
        AnswerVisualVideoFragment video = (AnswerVisualVideoFragment) getField(a, "answerVisualViedo");
        ((MyCamera) getField(video, "camera")).registerIOTCListener(new IRegisterIOTCListener() {
            public void HandlePacketCallback(long channel, int nCodecID, long nTS, ByteBuffer packet) {
            }

            public void HandleEventCallback(long channel, int nEvent, String checkinfo) {
            }

            public boolean HandleVPRespCallback(long channel, int nVPType, String clientID, String strKey, String strValue, int nNum) {
                answers.add(strValue);
                return false;
            }
        });
        a.findViewById(R.id.ll_answar_visual_on_hook).performClick();
        // Hanging up asks for confirmation. btn_right confirms, and the screen finishes straight
        // away while the door's reply arrives later.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(a.isFinishing());
        Host.waitFor("the door's answer to the hang-up", () -> answers.contains("{\"name\":\"doorbell\",\"errcode\":0}"));
    }

    @Test
    public void theDoorRefusesToOpenWithoutItsPassword() throws Exception {
        Intent it = callIntent();
        // Without accessPass the door command is refused, and the hint reports the failure.
        it.removeExtra("accessPass");
        VisualEntranceVideoActivity a = ring(it);
        a.findViewById(R.id.ll_answar_visual_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ll_answar_visual_open).performClick();
        Host.waitFor("the door's answer", () -> ShadowDialog.getLatestDialog() != null && "开门失败,稍后再试".equals(hint()));
    }

    @Test
    public void aDoorStationWithOneStreamStillRings() throws Exception {
        VisualEntranceVideoActivity a = ring(callIntent());
        List<Integer> events = new CopyOnWriteArrayList<>();
        AnswerVisualVideoFragment video = (AnswerVisualVideoFragment) getField(a, "answerVisualViedo");
        ((MyCamera) getField(video, "camera")).registerIOTCListener(new IRegisterIOTCListener() {
            public void HandlePacketCallback(long channel, int nCodecID, long nTS, ByteBuffer packet) {
            }

            public void HandleEventCallback(long channel, int nEvent, String checkinfo) {
                events.add(nEvent);
            }

            public boolean HandleVPRespCallback(long channel, int nVPType, String clientID, String strKey, String strValue, int nNum) {
                return false;
            }
        });
        // the camera's info as a door station with a single stream sends it
        P2pAPI.getAPIInstance().HandleVPRespCallback(1, 2, "qvt-000123-abcd", "response",
                "{\"name\":\"camera\",\"errcode\":0,\"camname\":\"QVT-000123-abcd\",\"vendor\":\"v\",\"model\":\"m\","
                        + "\"vcodec\":0,\"vrtype\":0,\"channel\":1,\"stream\":1,\"resolution\":6,\"version\":1,\"function\":0}", 1);
        // The injected reply reaches the listener as event 1; after it arrives the screen must
        // still show the ringing text.
        Host.waitFor("the camera's info", () -> events.contains(1));
        assertEquals("3栋2单元门禁正在呼叫您开门…", info(a));
    }

    @Test
    public void hangingUpWhileRingingTellsTheDoor() throws Exception {
        VisualEntranceVideoActivity a = ring(callIntent());
        a.findViewById(R.id.ll_answar_visual_on_hook).performClick();
        // btn_left dismisses the confirmation and leaves the call ringing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.ll_answar_visual_on_hook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Confirming sends a hang-up broadcast with accessNumber even though the call was never
        // answered.
        assertEquals("1001", lastBroadcast("com.pellevex.anjia.receive_udp_hang_up").getStringExtra("accessNumber"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aQuietAnsweredCallHangsUpAfterTwentySeconds() throws Exception {
        VisualEntranceVideoActivity a = ring(callIntent());
        a.findViewById(R.id.ll_answar_visual_call).performClick();
        // idleFor advances the main looper's clock. The screen is still open at 19 s and finished
        // by 21 s, so the answered call's timeout falls after 19 and no later than 21 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(!a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }
}
