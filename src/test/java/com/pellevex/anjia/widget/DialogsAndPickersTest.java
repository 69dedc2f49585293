/*
 * Drives real screens under Robolectric to check the shared widgets they open: the settings alert,
 * the wheel time picker on car authorization, the refund-reason picker popup and the wash-photo
 * gallery. Each test builds an activity and clicks the view that opens a widget. It then reaches
 * the widget through ShadowDialog, the latest popup window or a walk of the decor view. Finally it
 * checks what lands on the screen, in a toast or in the next started activity's intent. The static
 * helpers are shared by the tests, and setUp prepares the host and signs in one account before
 * every test.
 */
package com.pellevex.anjia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.CarWashPhotoActivity;
import com.pellevex.anjia.lock.installment.activities.ApplyRefundActivity;
import com.pellevex.anjia.my.activities.CarAuthorizationActivity;
import com.pellevex.anjia.my.activities.CreateCodeActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.testing.Host;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shared dialog, pickers and photo viewer as other parts' screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndPickersTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900003051");
    }

    /**
     * Reads the text of a dialog's view by id. It throws ClassCastException if that view is not a
     * TextView, and NullPointerException if the dialog has no view with that id.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void theAlertAsksBeforeTheCacheIsClearedAndOnlyItsConfirmActs() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // getLatestDialog returns the last dialog shown anywhere, so it is read right after the
        // click that opens the alert.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("提示", text(alert, R.id.txt_title));
        assertEquals("是否清除缓存?", text(alert, R.id.txt_msg));
        assertEquals("取消", text(alert, R.id.btn_neg));
        assertEquals("确定", text(alert, R.id.btn_pos));
        assertEquals(View.VISIBLE, alert.findViewById(R.id.img_line).getVisibility());

        // The toast count is taken before the cancel so the next assertion can show that
        // cancelling posts no toast at all.
        int toasts = ShadowToast.shownToastCount();
        alert.findViewById(R.id.btn_neg).performClick();
        assertFalse(alert.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        Thread.sleep(400); // the screen's click handler ignores a second tap within 300 ms
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The assertion is on the same dialog object as before, so the screen shows one reused
        // alert rather than a new one per tap.
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.btn_pos).performClick();
        assertFalse(alert.isShowing());
        // Only the confirm button leads to the success toast.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first walk that adds v and every descendant that is an instance of type and is itself
     * VISIBLE. Children of a hidden group are still visited, so a visible child under a GONE
     * parent is collected too.
     */
    static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Returns the first match in depth-first order from the decor view: the first view of type
     * whose text equals text, or simply the first of type when text is null, or null if there is
     * none. When text is non-null, type must be TextView or a subclass, because every candidate is
     * cast.
     */
    static View find(Activity a, Class<?> type, String text) {
        List<View> views = new ArrayList<>();
        collect(a.getWindow().getDecorView(), type, views);
        for (View v : views) {
            if (text == null || text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** Turns a wheel by items (positive: to later items) with a drag. */
    static void turn(View wheel, int items) {
        // The wheel is taken to show seven rows, so one item is a seventh of its height. For
        // example, a 700 px wheel moves 100 px per item.
        float step = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Dragging up, toward smaller y, by items times step brings later items to the centre, and
        // a negative count drags down to earlier ones. All three events share one timestamp, so
        // the drag has no duration.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - items * step, 0));
    }

    /**
     * Opens the time picker, turns the first visible WheelView the walk finds, and confirms. The
     * looper is idled after the open so the picker's views exist, and again after confirm so the
     * screen's handling has run before the caller asserts.
     */
    static void pickYears(CarAuthorizationActivity a, int years) {
        a.findViewById(R.id.rl_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turn(find(a, WheelView.class, null), years);
        find(a, TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDayPickedOnTheTimePickerReachesTheAuthorization() {
        CarAuthorizationActivity a = Robolectric.buildActivity(CarAuthorizationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarAuthorizationActivity.class).putExtra("license", "粤B12345"))
                .setup().get();
        // Uses the same yyyy/MM/dd pattern as the field, so expected strings compare directly.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        TextView time = a.findViewById(R.id.tv_time);
        String today = day.format(Calendar.getInstance().getTime());
        assertEquals(today, time.getText().toString());

        // a day in the past is refused and the shown day stays
        pickYears(a, -1);
        assertEquals("选择的时间不能小于当前时间!", ShadowToast.getTextOfLatestToast());
        assertEquals(today, time.getText().toString());

        // One year ahead is accepted and written into the field.
        pickYears(a, 1);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Calendar.add clamps to a valid date, so on Feb 29 the expected day becomes Feb 28 of the
        // next year.
        assertEquals(day.format(next.getTime()), time.getText().toString());
        // The create button passes the chosen day on as the time extra, and a qrinfo that begins
        // with the licence given in the intent followed by '#'.
        a.findViewById(R.id.btn_create).performClick();
        Intent code = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(day.format(next.getTime()), code.getStringExtra("time"));
        assertTrue(code.getStringExtra("qrinfo").startsWith("粤B12345#"));
    }

    @Test
    public void theReasonScrolledToOnThePickerIsTheOneConfirmed() {
        ApplyRefundActivity a = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class).putExtra("money", 199.5)).setup().get();
        TextView reason = a.findViewById(R.id.et_refund_reason);
        a.findViewById(R.id.rl_refund_reason).performClick();
        // The picker sits in a PopupWindow rather than the activity's window, so it is reached
        // through the application shadow's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PickerView picker = pop.findViewById(R.id.pv_date);
        // The picker is measured and laid out by hand at 480 by 250 px so touches have real
        // coordinates. That makes y 125 its vertical centre.
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 480, 250);
        // the middle reason is chosen until the list is moved; cancelling keeps the field empty
        pop.findViewById(R.id.tv_cancel_popview).performClick();
        assertEquals("", reason.getText().toString());

        a.findViewById(R.id.rl_refund_reason).performClick();
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 125 to 75, moving the list up 50 px, a fifth of its height, so the
        // selection leaves the middle reason before confirming.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 125, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 240, 75, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 240, 75, 0));
        pop.findViewById(R.id.tv_confirm_popview).performClick();
        assertEquals("不想买了", reason.getText().toString());
    }

    @Test
    public void aTappedWashPhotoOpensTheGalleryThatPagesThroughTheOrdersPhotos() {
        // beforePic is a JSON array of two photo paths, and the adapter count of 2 confirms both
        // were parsed.
        CarWashPhotoActivity photos = Robolectric.buildActivity(CarWashPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarWashPhotoActivity.class)
                        .putExtra("beforePic", "[\"wash/a1.jpg\",\"wash/a2.jpg\"]")).setup().get();
        GridView grid = photos.findViewById(R.id.before_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // The second cell is built straight from the adapter and clicked. The intent it starts is
        // then used to build the gallery.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(GalleryURLActivity.class.getName(), open.getComponent().getClassName());

        GalleryURLActivity gallery = Robolectric.buildActivity(GalleryURLActivity.class, open).setup().get();
        TextView title = gallery.findViewById(R.id.tiele_title);
        // The title is the page index plus one over the photo count: page 0 of 2 reads 1/2, and
        // after setCurrentItem(1) it reads 2/2.
        assertEquals("1/2", title.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        pager.setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        // Idling lets the pager create its page views before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a page finishes the gallery.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(gallery.isFinishing());
    }
}
