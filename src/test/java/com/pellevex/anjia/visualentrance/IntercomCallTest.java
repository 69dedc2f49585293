package com.pellevex.anjia.visualentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceVideoActivity;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import wsc.P2pAPI;

/**
 * Job: answer a video-intercom call (core's UDPService broadcast → HomeFragment → the call screen),
 * talk, open the door, hang up. The door's P2P camera library can't be had: the call runs with no
 * camera, so there is no video and opening through it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006004");
        app = RuntimeEnvironment.getApplication();
        // the phone's ringtone, as a device has one
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        VisualEntranceVideoActivity.ANSWER_STATUES = 0;
        VisualEntranceVideoActivity.CAN_ANSWER = 0;
    }

    /** The intent HomeFragment builds from the call broadcast's extras. */
    Intent callIntent() {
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

    String info(VisualEntranceVideoActivity a) {
        return ((TextView) a.findViewById(R.id.tv_visual_entrance_info)).getText().toString();
    }

    Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void answersTalksAndOpenFailsWithNoCamera() {
        assertNull("no P2P library, no camera API", P2pAPI.getAPIInstance());
        VisualEntranceVideoActivity a = Robolectric.buildActivity(VisualEntranceVideoActivity.class, callIntent()).setup().get();
        assertEquals("3栋2单元门禁正在呼叫您开门…", info(a));

        a.findViewById(R.id.ll_answar_visual_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3栋2单元门禁通话中…", info(a));
        assertEquals("1001", lastBroadcast("com.pellevex.anjia.receive_udp_answer").getStringExtra("accessNumber"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_visual_entrance).getClass().getSimpleName()
                .equals("AnswerVisualVideoFragment"));

        a.findViewById(R.id.ll_answar_visual_call).performClick();
        assertEquals("关闭免提", ((TextView) a.findViewById(R.id.tv_answer_info)).getText().toString());

        a.findViewById(R.id.ll_answar_visual_open).performClick();
        assertEquals("开门失败,稍后再试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());

        a.findViewById(R.id.ll_answar_visual_on_hook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void hangingUpWhileRingingTellsTheDoor() {
        VisualEntranceVideoActivity a = Robolectric.buildActivity(VisualEntranceVideoActivity.class, callIntent()).setup().get();
        a.findViewById(R.id.ll_answar_visual_on_hook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.ll_answar_visual_on_hook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("1001", lastBroadcast("com.pellevex.anjia.receive_udp_hang_up").getStringExtra("accessNumber"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aQuietAnsweredCallHangsUpAfterTwentySeconds() {
        VisualEntranceVideoActivity a = Robolectric.buildActivity(VisualEntranceVideoActivity.class, callIntent()).setup().get();
        a.findViewById(R.id.ll_answar_visual_call).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(!a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }
}
