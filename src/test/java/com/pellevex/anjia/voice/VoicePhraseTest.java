/*
 * Drives the voice-phrase flow. A car stored for the signed-in user appears in
 * DeviceListActivity's grid, and tapping it yields the intent for SetVoiceLockActivity. On that
 * screen a phrase is recorded, named, saved to the voices store and deleted from the row's swipe
 * menu. Recording is driven by raw touch events plus a long click, with SpeechRecognizer given a
 * fixed answer that tearDown clears so it can't reach other tests. The second test checks that a
 * take cancelled by sliding up offers no name dialog and that the next take does.
 */
package com.pellevex.anjia.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.voice.activity.DeviceListActivity;
import com.pellevex.anjia.voice.activity.SetVoiceLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.xutils.common.util.FileUtil;

/** Record a phrase that opens a car's garage door, see it listed, delete it. */
@RunWith(RobolectricTestRunner.class)
public class VoicePhraseTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // the media player of the device plays the recorded take before it is named
        String take = FileUtil.getCacheDir(Constant.VOICE_CACHE_PATH).getAbsolutePath() + "/temp.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        SpeechRecognizer.setTestAnswer(null);
    }

    @Test
    public void recordListAndDeleteAPhrase() throws Exception {
        String phone = "13900002401";
        Host.signIn(phone);
        // The car is matched to the user by user_name, and its plate becomes the identifyRef that
        // the next screen receives.
        JSONObject car = new JSONObject();
        car.put("user_name", phone);
        car.put("License_plate_number", "粤B24011");
        car.put("License_plate_id", "24011");
        Store.add("cars", car);

        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        GridView grid = devices.findViewById(R.id.gridView);
        // the car, and the empty door cell that the device list always carries
        Host.waitFor("device list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // getNextStartedActivity only returns the intent; the screen itself is built from it
        // afterwards.
        Intent open = shadowOf(devices).getNextStartedActivity();
        assertEquals(SetVoiceLockActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("USER_CAR", open.getStringExtra("deviceType"));
        assertEquals("粤B24011", open.getStringExtra("identifyRef"));

        SetVoiceLockActivity screen = Robolectric.buildActivity(SetVoiceLockActivity.class, open).setup().get();
        // rl_close_voice showing is the screen's empty state, used as the sign that the phrase
        // list has loaded.
        Host.waitFor("no phrases yet", () -> screen.findViewById(R.id.rl_close_voice).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_open_voice).getVisibility());

        // add an opening phrase: hold to record, say it, let go, name it
        screen.findViewById(R.id.iv_add_open).performClick();
        SpeechRecognizer.setTestAnswer("芝麻开门");
        View record = screen.findViewById(R.id.iv_record);
        // Down and up at the same y (10) mean no upward slide, so this take is kept; the long
        // click is what starts recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.performLongClick();
        // The condition is true at once, so this wait only gives pending work whatever run it gets
        // inside waitFor.
        Host.waitFor("recording", () -> true);
        // An eventTime of 3000 against a downTime of 0 reports a three-second hold.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        Host.waitFor("name dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_name) != null);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("车库开门");
        name.findViewById(R.id.btn_right).performClick();
        Host.waitFor("saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = screen.findViewById(R.id.sml_open);
        Host.waitFor("listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        JSONObject saved = Store.first("voices", v -> phone.equals(v.getString("userName")));
        assertEquals("芝麻开门", saved.getString("text"));
        assertEquals("车库开门", saved.getString("voiceName"));
        // type 1 is the value stored for a phrase added through the opening-phrase button.
        assertEquals(1, saved.getIntValue("type"));
        // A canonical WAV header is 44 bytes, so a larger size shows the take holds audio beyond
        // the header.
        assertTrue(saved.getIntValue("size") > 44);

        // delete it from the row's swipe menu
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View delete = find((ViewGroup) list.getChildAt(0), "删除");
        assertNotNull(delete);
        delete.performClick();
        Host.waitFor("deleted", () -> Store.first("voices", v -> phone.equals(v.getString("userName"))) == null);
        // Both the store and the screen are polled: the record must be gone, the list hidden and
        // the empty state back.
        Host.waitFor("empty again", () -> screen.findViewById(R.id.rl_close_voice).getVisibility() == View.VISIBLE
                && list.getVisibility() == View.GONE);
    }

    /** A take cancelled by sliding up, then one recorded with the finger held still: the second is offered for naming. */
    @Test
    public void recordAgainAfterCancel() throws Exception {
        Host.signIn("13900002402");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetVoiceLockActivity.class)
                .putExtra("deviceType", "USER_CAR").putExtra("identifyRef", "粤B24021");
        SetVoiceLockActivity screen = Robolectric.buildActivity(SetVoiceLockActivity.class, open).setup().get();
        Host.waitFor("no phrases yet", () -> screen.findViewById(R.id.rl_close_voice).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.iv_add_open).performClick();
        SpeechRecognizer.setTestAnswer("芝麻开门");
        View record = screen.findViewById(R.id.iv_record);
        // This take starts at y=500, and the move to y=0 slides 500 pixels up before release,
        // which cancels it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        record.performLongClick();
        Host.waitFor("recording", () -> true);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 0, 0));
        Host.waitFor("cancelled", () -> true);
        // An earlier dialog may still be the latest one, so the check only requires that the
        // latest dialog is not the name dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.et_name) == null);

        // The second take stays at y=500 from down to up, so nothing cancels it and the name
        // dialog follows.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_DOWN, 10, 500, 0));
        record.performLongClick();
        Host.waitFor("recording", () -> true);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 7000, MotionEvent.ACTION_UP, 10, 500, 0));
        Host.waitFor("name dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_name) != null);
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the given
     * text; returns null when the tree holds none.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = find((ViewGroup) v, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
