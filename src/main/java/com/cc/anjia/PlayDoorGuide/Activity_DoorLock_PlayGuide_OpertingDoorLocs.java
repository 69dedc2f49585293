/*
 * Runs a spoken, dialog-driven walkthrough of door lock operations. onCreate plays an opening
 * clip, shows the layout, starts a timer that runs a GuideTimerTask every 100 ms, and opens the
 * first prompt. Each click then goes through onClick, which uses the step string to dismiss the
 * current dialog, play the next clip and build the next dialog, moving from "1" to "8". The
 * dialog, step and dialogText fields are replaced at each advance, so only the newest prompt is
 * referenced. onPause stops audio, and onDestroy cancels the timer.
 */
package com.cc.anjia.PlayDoorGuide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.DoorLocks.Activity_BinDingBluetooth;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.activity.ActivityFinisher;
import com.cc.anjia.audio.ActivityTransition;
import com.cc.anjia.myControl.CustomDialog;
import com.cc.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;

public class Activity_DoorLock_PlayGuide_OpertingDoorLocs extends BaseActivity implements
    View.OnClickListener {

  boolean guideDone = false;
  Handler handler = new UiHandler(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
  ImageView arrowView;

  /**
   * Created in onCreate and cancelled in onDestroy; the null check there covers destruction before
   * onCreate reached it.
   */
  Timer timer;
  TextView dialogText;
  /**
   * Closing is handed to ActivityFinisher with this activity instead of calling finish directly.
   */
  @Override
  public void back(View view) {
    ActivityFinisher.finish(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
  }

  @Override
  public int getTitleId() {
    return 0;
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public void onSetViewParameter(View view) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 通过反射获取 phone 系统服务
    try {
      Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
      IBinder binder = (IBinder) getService.invoke(null, "phone");
    } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    // Publishes this activity in the static instance field; each new instance overwrites it.
    instance = Activity_DoorLock_PlayGuide_OpertingDoorLocs.this;
    // The opening clip starts before the layout is set, so audio begins as the screen appears.
    ActivityTransition.play(this,
        R.raw.please_to_bindingbluetooeh);
    setContentView(R.layout.activity_doorlock_playguide_opertingdoorlocs);
    arrowView =
        (ImageView) findViewById(R.id.activity_doorLock_playguide_opertingdoorlocs_arrow_bindingbluetooth);
    timer = new Timer();
    // With delay 0 and period 100 ms, the task runs at once and then about ten times a second on
    // the Timer's own thread until onDestroy cancels it.
    timer.schedule(new GuideTimerTask(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this), 0, 100);
    // Shows the step-1 prompt on entry, which also sets step so onClick has a value to switch on.
    showBindingDialog();
  }

  /**
   * Walkthrough position, from "1" to "8", set by showBindingDialog and advanced by onClick. It is
   * null until showBindingDialog runs, and switching on a null String throws NullPointerException,
   * so that call must come first.
   */
  String step;
  /**
   * The prompt now on screen. Each step dismisses it before replacing it, and both of its buttons
   * report to onClick.
   */
  CustomDialog dialog;

  /**
   * 点击跳转到绑定蓝牙界面
   */
  public void binding_bluetooth(View v) {
    // 通过反射获取 phone 系统服务
    try {
      Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
      IBinder binder = (IBinder) getService.invoke(null, "phone");
    } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    // The binding screen opens over this one without finishing it, so the walkthrough state is
    // kept for when the user returns.
    startActivity(new Intent(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this,
        Activity_BinDingBluetooth.class));
  }

  /**
   * 绑定蓝牙对话框
   */
  void showBindingDialog() {
    // 通过反射获取 phone 系统服务
    try {
      Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
      IBinder binder = (IBinder) getService.invoke(null, "phone");
    } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    // Setting step to "1" here means any call to this method restarts the walkthrough from the
    // beginning.
    ActivityTransition.play(this, R.raw.binding_blue_option);
    step = "1";
    dialog = new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
    dialog.setTitleText(MyApp.context.getString(R.string.prompt));
    dialog.setPositiveText(MyApp.context.getString(R.string.t78));
    dialog.setNegativeText(MyApp.context.getString(R.string.t79));
    // Both buttons share one listener; onClick tells them apart by view id.
    dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
    dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
    // The message view is a freshly inflated TextView from createDialogText.
    dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t80)));
    dialog.show();
  }

  @Override
  public void onClick(View v) {
    // 通过反射获取 phone 系统服务
    try {
      Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
      IBinder binder = (IBinder) getService.invoke(null, "phone");
    } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    // A click on the dialog_super_off view closes the dialog and stops audio without changing
    // step, so the walkthrough halts where it is. A click on any other view advances.
    if (v.getId() == R.id.dialog_super_off) {
      dialog.dismiss();
      ActivityTransition.stop();
      return;
    }
    // Every case keeps the same order: set the next step, dismiss the old dialog, play that step's
    // clip, then build and show a new dialog. Dismissing first keeps only one prompt visible. For
    // example, a click at step "3" plays stiting_shake_mode_option, shows R.string.t83 and leaves
    // step at "4".
    switch (step) {
      case "1":
        step = "2";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.setting_openlock_mode_option);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t81)));
        dialog.show();
        break;
      case "2":
        step = "3";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.stylebox_setting_option);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t82)));
        dialog.show();
        break;
      case "3":
        step = "4";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.stiting_shake_mode_option);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);

        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t83)));
        dialog.show();
        break;
      case "4":
        step = "5";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.updata_lockinof_option);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t84)));
        dialog.show();
        break;
      case "5":
        step = "6";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.auto_conn_bluetoorh_option);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t86)));
        dialog.show();
        break;
      case "6":
        step = "7";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.phoneanddoor_option);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t861)));
        // This replaces the positive label set a few lines above with R.string.next; steps "6" and
        // "7" both do this.
        dialog.setPositiveText(MyApp.context.getString(R.string.next));
        dialog.show();

        break;



      case "7":
        step = "8";
        dialog.dismiss();
        ActivityTransition.play(this, R.raw.go);
        dialog =
            new CustomDialog(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this, true);
        dialog.setTitleText(MyApp.context.getString(R.string.prompt));
        dialog.setPositiveText(MyApp.context.getString(R.string.t78));
        dialog.setNegativeText(MyApp.context.getString(R.string.t79));
        dialog.getPositiveButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.getNegativeButton().setOnClickListener(Activity_DoorLock_PlayGuide_OpertingDoorLocs.this);
        dialog.setMessageView(createDialogText(MyApp.context.getString(R.string.t87)));
        dialog.setPositiveText(MyApp.context.getString(R.string.next));
        dialog.show();
        break;
      // Final step: the audio stops and the dialog closes with no successor. step stays "8", so a
      // later click only repeats this dismissal.
      case "8":
        ActivityTransition.stop();
        dialog.dismiss();
        break;
    }
  }


  /**
   * Static reference to the latest instance of this activity, assigned in onCreate.
   */
  public static Context instance;


  /**
   * Stops any clip when the screen is covered, for example when binding_bluetooth opens the
   * binding screen. The dialog and step are left untouched.
   */
  @Override
  protected void onPause() {
    super.onPause();
    ActivityTransition.stop();
  }

  /**
   * Cancelling the timer stops further runs of the periodic task; a run already in progress still
   * completes.
   */
  @Override
  protected void onDestroy() {
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Inflates a new TextView from dialog_textview with no parent and sets s as its text. It stores
   * the view in dialogText, replacing the previous one, and returns it for setMessageView.
   */
  TextView createDialogText(String s) {
    // 通过反射获取 phone 系统服务
    try {
      Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
      IBinder binder = (IBinder) getService.invoke(null, "phone");
    } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    dialogText =
        (TextView) getLayoutInflater().inflate(R.layout.dialog_textview, null);
    dialogText.setText(s);
    return dialogText;
  }
}
