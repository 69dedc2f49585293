/*
 * Shows one push message, or one lock-authorization record, in detail and turns its type into the
 * matching action buttons. init reads a GetPushMessageDto when the intent flag
 * isAuthorizationRecord is set, and a MessageDto otherwise; it fills in the time and HTML body,
 * then switches on the content type to reveal room-binding, visitor, fee or lock controls. A click
 * stores request parameters in fields and calls one of several presenters built with this activity
 * as their view. The presenters read those fields back through the getters below and answer
 * through the success and failure callbacks, which mostly toast and finish.
 */
package com.pellevex.anjia.home.activities.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.HelpDetailsActivity;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenter;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenterImpl;
import com.pellevex.anjia.community.view.ConfirmBindRoomView;
import com.pellevex.anjia.dto.msgDto.LockMsgDto;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenter;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenterImpl;
import com.pellevex.anjia.entranceguard.view.AuthorizationVisitorsView;
import com.pellevex.anjia.entranceguard.view.ShieldView;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.lock.dto.GetPushMessageDto;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.LocksView;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenter;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenterImpl;
import com.pellevex.anjia.lock.lockstate.view.AddNewUserView;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.my.presenter.ConfirmManagerPresenter;
import com.pellevex.anjia.my.presenter.ConfirmManagerPresenterImpl;
import com.pellevex.anjia.my.presenter.MsgControlPresenter;
import com.pellevex.anjia.my.presenter.MsgControlPresenterImpl;
import com.pellevex.anjia.my.view.ConfirmManagerView;
import com.pellevex.anjia.my.view.UpdateMsgView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.AddNewUserVo;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.WebviewActivity;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pushmsg_detail)
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener,LocksView, AddNewUserView,
        UpdateMsgView, AuthorizationVisitorsView, ShieldView, ConfirmBindRoomView, ConfirmManagerView{

    @ViewInject(R.id.msgDetail_title)
    TextView msgTitle;

    @ViewInject(R.id.msgDetail_time)
    TextView msgTime;

    @ViewInject(R.id.tv_time_type)
    TextView timeType;

    @ViewInject(R.id.msgDetail_content)
    TextView msgContent;

    @ViewInject(R.id.btn_lock_operation)
    private Button btnLockOperation;

    @ViewInject(R.id.btn_cancel_authorization)
    private Button btnCancelAuthorization;

    @ViewInject(R.id.ll_operation)
    private LinearLayout llOperation;

    @ViewInject(R.id.btn_again_send)
    private Button btnAgainSend;

    @ViewInject(R.id.rl_operation)
    private RelativeLayout rlOperation;

    @ViewInject(R.id.btn_commite)
    private Button btn_commite;
    @ViewInject(R.id.btn_refuced)
    private Button btn_refuced;
    @ViewInject(R.id.btn_balck)
    private Button btn_balck;
    @ViewInject(R.id.ll_user_apply)
    private LinearLayout ll_user_apply;

    @ViewInject(R.id.tv_what_is_house_admin)
    private TextView tv_what_is_house_admin;

    @ViewInject(R.id.tv_look_detail)
    private TextView tv_look_detail;

    @ViewInject(R.id.rl_add_room_user)
    private RelativeLayout rlAddRoomUser;
    /**
     * Room code taken from the message extras; getSubBoundNumber hands it to the room presenters.
     */
    private String boundNumber;
    /**
     * Role sent with a room confirmation: "MANAGER" for a manager invitation, otherwise
     * "BOUND_TENEMENT" or "BOUND_HOUSE_HOLDER". The choice depends on whether the extras'
     * houseHolder equals userName.
     */
    private String bindRoomUserType;

    /**
     * Lock data for the lock buttons. The authorization path builds it field by field from the
     * push DTO; the message path parses it from the message extras near the end of init.
     */
    private LockMsgDto lockMsgDto;

    private AddNewUserPresenter addNewUserPresenter=new AddNewUserPresenterImpl(this);
    /**
     * Serves the lock confirm and cancel-authorization buttons. The confirm result is handled in
     * onDeleteSuccess, which checks isConfirmBtn.
     */
    private LocksByUsePresenter presenter=new LocksByUsePresenterImpl(this);
    private MessageDto msgDto;
    /**
     * Only used here to mark an unread message as read; the UpdateMsgView callbacks below are left
     * empty.
     */
    private MsgControlPresenter msgPresenter=new MsgControlPresenterImpl(this);
    private GetPushMessageDto getPushMessageDto;
    private boolean isAuthorizationRecord;
    //确认绑定房间presenter
    private CommunityRoomPresenter confirmPresenter = new CommunityRoomPresenterImpl(this);
    //屏蔽访客
    private VisitorsOperationPresenter shieldPresenter=new VisitorsOperationPresenterImpl(( ShieldView)this);
    //授权访客
    private VisitorsOperationPresenter Authorization=new VisitorsOperationPresenterImpl(( AuthorizationVisitorsView)this);
    //房屋管理员申请详情需要用到
    private ConfirmManagerPresenter confirmManagerPresenter=new ConfirmManagerPresenterImpl(this);
    /**
     * Role read from the extras. Together with managerStatus, it decides in confirmBindRoomSuccess
     * whether an accepted binding opens the door-access dialog.
     */
    private String userType;
    private String guestType;
    private String guestIdentifyId;
    /**
     * Only set to "SHIELDING" by the block button. getType returns it for message-based screens.
     */
    private String type;
    private String id;
    private String authType;
    private String recordId;
    /**
     * Read from ROOM_ADD_MANAGER extras. A non-empty value other than "invite" keeps the accept
     * and refuse buttons hidden, and any non-empty value makes a successful accept show the door
     * dialog.
     */
    private String managerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in the application's activity list, so that AxdApplication.clearAllActivitys
        // can close this screen; onDestroy removes it.
        AxdApplication.addActivity(this);
        interceptorUserLogin(MsgDetailActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the app-wide list never keeps a
        // destroyed screen.
        AxdApplication.removeActivity(this);
    }

    private boolean isNeedShowDetailBtn = true;//是否需要显示查看详情按钮默认显示
    private boolean isNeedRequestNewConfirm = true;//是否需要重新请求申请房屋管理员（点击接受或者拒绝按钮是修改房屋管理员使用）
    @Event({R.id.btn_add_room_accept, R.id.btn_add_room_refuse, R.id.tv_look_detail})
    private void onEvent(View view) {
        switch (view.getId()){
            case R.id.btn_add_room_accept:
                // A manager invitation that still needs a manager confirmation goes to
                // confirmManagerPresenter with lowercase "accept". Every other case confirms the
                // binding directly with "ACCEPT". confirmBindRoomSuccess accepts either spelling,
                // so both routes end in the same handling.
                if (bindRoomUserType.equals("MANAGER") && isNeedRequestNewConfirm) {
                    controlType = "accept";
                    confirmManagerPresenter.getConfirmManagerModelImpl();
                } else {
                    controlType = "ACCEPT";
                    confirmPresenter.confirmBindTenement(boundNumber,controlType,bindRoomUserType,msgDto.getMsgId()); //确认绑定房间信息
                }
                break;
            case R.id.btn_add_room_refuse:
                // Mirrors the accept case: lowercase "refuse" for the manager-confirmation
                // request, "REJECT" for a direct binding reply. Any value other than accept counts
                // as a refusal in confirmBindRoomSuccess.
                if (bindRoomUserType.equals("MANAGER") && isNeedRequestNewConfirm) {
                    controlType = "refuse";
                    confirmManagerPresenter.getConfirmManagerModelImpl();
                } else {
                    controlType = "REJECT";
                    confirmPresenter.confirmBindTenement(boundNumber,"REJECT",bindRoomUserType,msgDto.getMsgId());//确认绑定房间信息
                }
                break;
            case R.id.tv_look_detail:
                // Opens the house and access list and closes this screen, so going back skips the
                // message detail.
                startActivity(new Intent(this, HouseAndEntranceGuardActivity.class));
                this.finish();
                break;
        }
    }

    @Override
    protected void init() {
        // Clears the shared "status" flag on every open. A value remains afterwards only if this
        // visit ends in a successful deletion ("0") or resend ("1") from the message path.
        SharedPreferencesUtil.write("AXD","status","");
        isAuthorizationRecord = getIntent().getBooleanExtra("isAuthorizationRecord", false);
        if (isAuthorizationRecord) {
            setTitle("授权详情");
            getPushMessageDto= (GetPushMessageDto) getIntent().getSerializableExtra("GetPushMessageDto");
            if(getPushMessageDto ==null){
                showToast("消息为空");
                finish();
                return;
            }

            timeType.setText("发送时间");
            msgTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm:ss", getPushMessageDto.getCreateTime()));
            msgContent.setText(Html.fromHtml(getPushMessageDto.getMsgContent()));
            msgContent.setMovementMethod(LinkMovementMethod.getInstance());

            lockMsgDto = new LockMsgDto();
            lockMsgDto.setId(getPushMessageDto.getSmartlockUserId());
            lockMsgDto.setContentType("" + getPushMessageDto.getContentType());
            lockMsgDto.setCommunicateCode("" + getPushMessageDto.getCommunicateCode());
            lockMsgDto.setStatus(getPushMessageDto.getStatus());
            // Content type 4 shows the two-button row (cancel authorization, resend) and copies
            // the extra lock fields that resend needs. Status 1 enables only cancel, status 0
            // enables only resend, and any other status leaves the buttons as the layout sets
            // them.
            if (getPushMessageDto.getContentType() == 4) {
                llOperation.setVisibility(View.VISIBLE);
                rlOperation.setVisibility(View.GONE);
                lockMsgDto.setBluetoothMac(getPushMessageDto.getBluetoothMac());
                lockMsgDto.setAccreditType(getPushMessageDto.getAccreditType());
                lockMsgDto.setAccreditEnd(getPushMessageDto.getAccreditEnd());
                lockMsgDto.setType(getPushMessageDto.getLUtype());
                lockMsgDto.setUserName(getPushMessageDto.getSubUserName());

                if (getPushMessageDto.getStatus() == 1) {
                    btnAgainSend.setEnabled(false);
                    btnAgainSend.setBackgroundResource(R.drawable.register_button_un_shape);
                    btnCancelAuthorization.setEnabled(true);
                    btnCancelAuthorization.setBackgroundResource(R.drawable.register_button_shape);
                } else if (getPushMessageDto.getStatus() == 0) {
                    btnAgainSend.setEnabled(true);
                    btnAgainSend.setBackgroundResource(R.drawable.register_button_shape);
                    btnCancelAuthorization.setEnabled(false);
                    btnCancelAuthorization.setBackgroundResource(R.drawable.register_button_un_shape);
                }
            } else if (getPushMessageDto.getContentType() == 2) {
                llOperation.setVisibility(View.GONE);
                rlOperation.setVisibility(View.VISIBLE);
                btnLockOperation.setText("确认");
                if (getPushMessageDto.getStatus() == 1) {
                    btnLockOperation.setEnabled(false);
                    btnLockOperation.setBackgroundResource(R.drawable.register_button_un_shape);
                }
            }

        }else {
            setTitle("消息详情");
            // The field is the copy that later code and the callbacks use; the final local below
            // is the copy captured inside this branch.
            msgDto = (MessageDto) getIntent().getSerializableExtra("msgDto");
            final MessageDto msgDto= (MessageDto) getIntent().getSerializableExtra("msgDto");
            if(msgDto==null){
                showToast("消息为空");
                finish();
                return;
            }
            // Status 0 marks an unread message. The read-marking request is sent once, when the
            // detail opens.
            if(msgDto.getMsgStatus() == 0){//有未读去请求网络设置已读
                msgPresenter.operateMessage(msgDto.getMsgId(),"READ");
            }
            msgTitle.setText("安心点");//标题显示安心点

            timeType.setText("推送时间");

            msgTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm:ss", msgDto.getCreateDate()));
            if(msgDto.getContentType()!=null){
                switch (msgDto.getContentType()) {
                    // Reveals the accept and refuse buttons for a manager invitation. When
                    // managerStatus is present but not "invite", the inner break leaves the switch
                    // early with the buttons hidden. The detail link can then still appear,
                    // because the type contains "ROOM". With no extras at all, only the body text
                    // is set.
                    case "ROOM_ADD_MANAGER":
                        msgContent.setText(msgDto.getMsgContent());
                        if (StringUtils.hasLength(msgDto.getExtras())) {
                            JSONObject json = JSON.parseObject(msgDto.getExtras());
                            managerStatus = json.getString("managerStatus");
                            if (StringUtils.hasLength(managerStatus)) {
                                if (!managerStatus.equals("invite")) {
                                    break;
                                }
                            }
                            isNeedShowDetailBtn = false;//不显示查看详情按钮。点击接受拒绝按钮的时候判断
                            rlAddRoomUser.setVisibility(View.VISIBLE);//添加房间接受或拒绝按钮
                            boundNumber = json.getString("boundNumber");
                            tv_what_is_house_admin.setVisibility(View.VISIBLE);
                            userType = "MANAGER";
                            bindRoomUserType = "MANAGER";
                        }
                        break;
                    case "PROPERTY_FEE":
                        // The whole body becomes a tap target that opens the property-fee screen.
                        msgContent.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(MsgDetailActivity.this, PropertyCostActivity.class));
                            }
                        });

                        String content = msgDto.getMsgContent();

                        // Strips an existing pay-now sentence, then appends the same label as a
                        // blue HTML span. This way the label appears exactly once, coloured. If
                        // content is null, the text reads "null" followed by the label.
                        if (content != null && content.contains("立即缴费")) {
                            content = content.replace("立即缴费。", "");
                        }
                        msgContent.setText(Html.fromHtml(content + "<font color='#4A90E2'>立即缴费</font>。"));
                        // Returns rather than breaks. That skips the HTML re-render further down,
                        // which would otherwise replace the coloured text, and it also skips the
                        // lock parsing and initListener.
                        return;
                    case "RELIEVED_ASSIST_REPLY":// 协助回复
                        // Opens the help detail straight away, using contentId and communityNumber
                        // from the extras. This screen stays underneath it.
                        if (StringUtils.hasLength(msgDto.getExtras())) {
                            JSONObject json = JSON.parseObject(msgDto.getExtras());
                            String contentId = json.getString("contentId");
                            String communityNumber = json.getString("communityNumber");
                            Intent intent = new Intent(this, HelpDetailsActivity.class);
                            intent.putExtra("contentId", contentId);
                            intent.putExtra("communityNumber", communityNumber);
                            startActivity(intent);
                        }
                        break;
                    case "ROOM_ADD_USER":
                        if (StringUtils.hasLength(msgDto.getExtras())) {
                            JSONObject json = JSON.parseObject(msgDto.getExtras());
                            boundNumber= json.getString("boundNumber");
                            userType= json.getString("userType");
                            // A manager invitation with status "NEW" shows the accept and refuse
                            // buttons. isNeedRequestNewConfirm is cleared, so those buttons
                            // confirm the binding directly instead of asking for a manager
                            // confirmation. The body has one role word swapped for another before
                            // display.
                            if ("MANAGER".equals(userType)) {
                                if (json.getString("status").equals("NEW")) {
                                    isNeedShowDetailBtn = false;//不显示查看详情按钮。点击接受拒绝按钮的时候判断
                                    isNeedRequestNewConfirm = false;//不需要重新请求房屋管理员确认
                                    msgDto.setMsgContent(msgDto.getMsgContent().replace("住户", "管理员"));
                                    msgContent.setText(msgDto.getMsgContent());
                                    bindRoomUserType = json.getString("houseHolder").equals(userName) ? "BOUND_TENEMENT" : "BOUND_HOUSE_HOLDER";
                                    tv_what_is_house_admin.setVisibility(View.VISIBLE);
                                    rlAddRoomUser.setVisibility(View.VISIBLE);//添加房间接受或拒绝按钮
                                }
                            } else {
                                // For any other role, a "NEW" request shows the buttons. The
                                // current user id is read from preferences into userName before it
                                // is compared with houseHolder to pick the binding role.
                                if ("NEW".equals(json.getString("status"))) {
                                    isNeedShowDetailBtn = false;//不显示查看详情按钮。点击接受拒绝按钮的时候判断
                                    rlAddRoomUser.setVisibility(View.VISIBLE);//添加房间接受或拒绝按钮
                                    msgContent.setText(msgDto.getMsgContent());
                                    boundNumber = json.getString("boundNumber");
                                    userName = SharedPreferencesUtil.read("AXD","userId",String.class,"");
                                    bindRoomUserType = json.getString("houseHolder").equals(userName) ? "BOUND_TENEMENT" : "BOUND_HOUSE_HOLDER";
                                }
                            }
                        }
                        break;
                    case "ACCESS_GUEST_APPLY":
                        // Visitor application. Both "NEW" and "new" count as pending and show the
                        // block, refuse and accept buttons. The visit reason is HTML-escaped, so
                        // any markup in it is displayed as text and not rendered.
                        final JSONObject extraObj = JSONObject.parseObject(msgDto.getExtras());
                        if("NEW".equals(extraObj.getString("status")) || "new".equals(extraObj.getString("status"))){
                            ll_user_apply.setVisibility(View.VISIBLE);
                        }else  {
                            ll_user_apply.setVisibility(View.GONE);
                        }
                        msgContent.setText(Html.fromHtml(extraObj.getString("msgContent")+"\n\n拜访理由:"+TextUtils.htmlEncode(String.valueOf(extraObj.getString("reason")))));
                        msgContent.setMovementMethod(LinkMovementMethod.getInstance());
                        // Block: stores the guest id, record id, guest type "WECHAT" and type
                        // "SHIELDING". shieldPresenter reads these back through
                        // getGuestIdentifyId, guestRecordId, getGuestType and getType.
                        btn_balck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                guestIdentifyId =extraObj.getString("guestIdentifyId");
                                recordId =extraObj.getString("id");
                                guestType="WECHAT";
                                type="SHIELDING";
                                shieldPresenter.shieldVisitors();
                            }
                        });

                        // Refuse and accept each store the record id and an authType of "DECLINE"
                        // or "ACCESSIBLE". The Authorization presenter reads them back through
                        // getVisitorId and getAuthType.
                        btn_refuced.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                id=extraObj.getString("id");
                                authType="DECLINE";
                                Authorization.applyManagerVisitors();
                            }
                        });
                        btn_commite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                authType="ACCESSIBLE";
                                id=extraObj.getString("id");
                                Authorization.applyManagerVisitors();
                            }
                        });

                        break;

                    default:
                        msgContent.setText(Html.fromHtml(msgDto.getMsgContent()));
                        msgContent.setMovementMethod(LinkMovementMethod.getInstance());
                        ll_user_apply.setVisibility(View.GONE);
                        break;
                }

                // The detail link appears for every content type that contains "ROOM", unless a
                // branch above cleared isNeedShowDetailBtn because it showed the accept and refuse
                // buttons instead.
                if (msgDto.getContentType().contains("ROOM") && isNeedShowDetailBtn) {
                    tv_look_detail.setVisibility(View.VISIBLE);
                }

            }else{
                // A message with no content type is shown as plain HTML with clickable links, and
                // the visitor buttons stay hidden.
                msgContent.setText(Html.fromHtml(msgDto.getMsgContent()));
                msgContent.setMovementMethod(LinkMovementMethod.getInstance());
                ll_user_apply.setVisibility(View.GONE);
            }

            if (null != lockMsgDto && StringUtils.hasLength(lockMsgDto.getContentType())) {
                switch (lockMsgDto.getContentType()) {
                    case "LOCK_SUBUSER_DEL_LOCK":
                        rlOperation.setVisibility(View.VISIBLE);
                        btnLockOperation.setText("查看门锁用户管理");
                        break;
                    case "LOCK_ADDSUBUSER":
                        rlOperation.setVisibility(View.VISIBLE);
                        btnLockOperation.setText("确认");
                        break;
                    case "LOCK_ADDSUBUSER_TIMEOUT":
                        llOperation.setVisibility(View.VISIBLE);
                        break;
                }
            }

        }

        // Every message that reaches here, except a visitor application, has its body rendered
        // again as HTML. This replaces whatever text the switch above set.
        if(msgDto!=null && !"ACCESS_GUEST_APPLY".equals(msgDto.getContentType())){
            // This replaces text set above, including the role-word replacement and the plain
            // setText calls, with the HTML rendering of msgDto's body. Only the visitor
            // application keeps its composed text.
            msgContent.setText(Html.fromHtml(msgDto.getMsgContent()));
            msgContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        try {
            // On the authorization path msgDto is null, so this line throws before assigning
            // anything. The catch below swallows the exception, lockMsgDto keeps the values built
            // earlier, and initListener still runs.
            lockMsgDto = JSONObject.parseObject(msgDto.getExtras(), LockMsgDto.class);
            // Extras that parse to null end init here, before initListener.
            if(lockMsgDto == null){
                return;
            }
            if(StringUtils.hasLength(lockMsgDto.getContentType())){
                switch (lockMsgDto.getContentType()) {
                    case "LOCK_SUBUSER_DEL_LOCK":
                        rlOperation.setVisibility(View.VISIBLE);
                        btnLockOperation.setText("查看门锁用户管理");
                        break;
                    // A sub-user added to a lock gets a single confirm button, disabled once the
                    // status is 1.
                    case "LOCK_ADDSUBUSER":
                        rlOperation.setVisibility(View.VISIBLE);
                        btnLockOperation.setText("确认");
                        if (lockMsgDto.getStatus() == 1) {
                            btnLockOperation.setEnabled(false);
                            btnLockOperation.setBackgroundResource(R.drawable.register_button_un_shape);
                        }
                        break;
                    // A timed-out authorization uses the same status rules as content type 4 on
                    // the authorization path: status 0 allows only resend, status 1 allows only
                    // cancel.
                    case "LOCK_ADDSUBUSER_TIMEOUT":
                        llOperation.setVisibility(View.VISIBLE);
                        if (lockMsgDto.getStatus() == 0) {
                            btnAgainSend.setEnabled(true);
                            btnAgainSend.setBackgroundResource(R.drawable.register_button_shape);
                            btnCancelAuthorization.setEnabled(false);
                            btnCancelAuthorization.setBackgroundResource(R.drawable.register_button_un_shape);
                        } else if (lockMsgDto.getStatus() == 1) {
                            btnAgainSend.setEnabled(false);
                            btnAgainSend.setBackgroundResource(R.drawable.register_button_un_shape);
                            btnCancelAuthorization.setEnabled(true);
                            btnCancelAuthorization.setBackgroundResource(R.drawable.register_button_shape);
                        }
                        break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置事件监听
        initListener();
    }

    private void initListener() {
        btnLockOperation.setOnClickListener(this);
        btnCancelAuthorization.setOnClickListener(this);
        btnAgainSend.setOnClickListener(this);
        // The room and visitor buttons are wired elsewhere, so only the lock buttons and the
        // manager-help link get this listener here. The dialog buttons get it from
        // showOpenDoorDialog.
        tv_what_is_house_admin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lock_operation:
                // The action depends on the button's label. The confirm label sends the
                // confirmation, and any other label, as set for LOCK_SUBUSER_DEL_LOCK, opens the
                // lock user list with the lock's MAC, manager password and name.
                if(btnLockOperation.getText().toString().equals("确认")){
                    // Lets onDeleteSuccess tell a confirmation result apart from a cancellation,
                    // and show the code dialog instead of closing.
                    isConfirmBtn = true;
                    if (isAuthorizationRecord) {
                        presenter.confirmAddLock(lockMsgDto.getId(), null);
                    } else {
                        presenter.confirmAddLock(lockMsgDto.getId(), msgDto.getMsgId());
                    }
                }else{
                    Intent it=new Intent(this,LockManagerListActivity.class);
                    it.putExtra("bluetoothMac", lockMsgDto.getBluetoothMac());
                    it.putExtra("viaPwd", lockMsgDto.getManagerPassword());
                    it.putExtra("lockName", lockMsgDto.getLockName());
                    startActivity(it);
                }
                break;
            case R.id.btn_cancel_authorization://取消授权
                // deleteFlag is only raised on the message path, so only that path writes "0" to
                // the shared status flag on success. An authorization record sends no message id.
                if (!isAuthorizationRecord) {
                    deleteFlag = true;
                    presenter.deleteSubUser(msgDto.getMsgId());
                } else {
                    presenter.deleteSubUser(null);
                }

                break;
            case R.id.btn_again_send://重新发送
                AddNewUserVo vo = new AddNewUserVo();
                vo.setBluetoothMac(lockMsgDto.getBluetoothMac());
                vo.setSubUserName(lockMsgDto.getUserName());
                vo.setAccreditType(lockMsgDto.getAccreditType());
                // The authorization end date is reformatted to yyyy/MM/dd before it is sent.
                vo.setAccreditEnd(DateUtil.coverDateFormat("yyyy/MM/dd", lockMsgDto.getAccreditEnd()));
                vo.setCommunicateCode(lockMsgDto.getCommunicateCode());

                // As with cancel, only the message path attaches the message id and raises
                // sendFlag, which later makes addUserSuccess write "1".
                if (!isAuthorizationRecord) {
                    sendFlag = true;
                    vo.setMsgId(msgDto.getMsgId());

                }

                addNewUserPresenter.addNewUser(vo);
                break;
            // This and the next case come from the door-access dialog. Close dismisses it and
            // finishes, but only while the dialog is still referenced, because onStop clears that
            // reference.
            case R.id.btn_close_dialog:
                if (openDoor != null) {
                    openDoor.dismiss();
                    finish();
                }
                break;
            case R.id.btn_to_try:
                if (openDoor != null) {
                    openDoor.dismiss();
                }
                // Closes every registered activity except MainUI. It then broadcasts the action
                // that asks the home screen to show its guide.
                AxdApplication.clearAllActivitys(new Class[]{MainUI.class});
                Intent it = new Intent("com.pellevex.anjia.HomeFragment.ShowGuide");
                sendBroadcast(it);
                break;
            case R.id.tv_what_is_house_admin:
                // Opens a bundled local HTML page in the in-app web view; no network is needed.
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title_name", "房屋管理员");
                intent.putExtra("webview_url", "file:///android_asset/roomadministrator.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public String getMac() {
        // Returns the lock MAC and sub-user name used by the add-user and lock presenters. Calling
        // either one while lockMsgDto is null throws.
        return lockMsgDto.getBluetoothMac();
    }

    @Override
    public String getUserName() {
        return lockMsgDto.getUserName();
    }

    @Override
    public String getGuestIdentifyId() {
        return guestIdentifyId;
    }

    @Override
    public String getGuestType() {
        return guestType;
    }


    @Override
    public String guestRecordId() {
        return recordId;
    }

    @Override
    public String getType() {
        // Authorization records report the lock user type copied from the push DTO's LUtype.
        // Message screens report the type field, which is null until the block button sets it.
        return isAuthorizationRecord?String.valueOf(lockMsgDto.getType()):type;
    }

    @Override
    public String getSupplierType() {
        return null;
    }

    @Override
    public String getGatewayAddress() {
        return null;
    }

    @Override
    public void getShieldSuccess(String msg) {
        ToastUtils.showToast(msg);
        finish();
    }

    @Override
    public void getShieldFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(List<LocksDto> locksDtoList) {

    }

    @Override
    public void onFailure() {

    }
    private boolean deleteFlag = false;
    private boolean sendFlag = false;
    private boolean isConfirmBtn;

    /**
     * Handles both a successful cancellation and a successful confirmation. It toasts the message,
     * shows the lock code dialog after a confirmation, and otherwise finishes.
     */
    @Override
    public void onDeleteSuccess(String msg) {
        if (deleteFlag) {
            SharedPreferencesUtil.write("AXD","status","0");
        }
        showMsg(msg);
        if (isConfirmBtn) {
            showPasswordDialog();
        } else {
            finish();
        }


    }

    @Override
    public void addUserSuccess() {
        // sendFlag is set only on the message path, so an authorization-record resend finishes
        // without touching the shared status flag.
        if (sendFlag) {
            SharedPreferencesUtil.write("AXD","status","1");
        }

        showMsg("操作成功");
        finish();
    }

    private View view;
    private MyBaseDialog mMyBaseDialog;
    private void showPasswordDialog() {
        // inflate with a non-null root attaches the layout to that temporary LinearLayout and
        // returns it. The findViewById calls below therefore search inside that wrapper.
        view = LayoutInflater.from(this).inflate(R.layout.layout_lock_pwd_dialog, new LinearLayout(this));
        mMyBaseDialog = MyBaseDialog.getDialog(this, view);
        // The dialog can't be cancelled, so only its OK button closes it, and that button also
        // finishes the activity.
        mMyBaseDialog.setCancelable(false);
        Button btn_ok=(Button)view.findViewById(R.id.btn_confirm);
        TextView tv_lock_pwd=(TextView)view.findViewById(R.id.tv_lock_pwd);
        // Shows the lock's communicate code. On the authorization path this is the push DTO value
        // turned into a string.
        tv_lock_pwd.setText(lockMsgDto.getCommunicateCode());
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyBaseDialog.dismiss();
                finish();
            }
        });
        mMyBaseDialog.show();

    }

    @Override
    public void addUserFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void updateSuccess() {


    }

    @Override
    public void updateFailure(String msg) {

    }

    @Override
    public void setHasRead() {

    }

    @Override
    public void setAllDelete() {

    }

    @Override
    public String getVisitorId() {
       return id;
    }

    @Override
    public String getAuthType() {
        return authType;
    }

    @Override
    public void getAuthorizationVisitorsSuccess(String msg) {
        ToastUtils.showToast(msg);
        finish();
    }

    @Override
    public void getAuthorizationVisitorsFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public String getMsgId() {
        // Returns null for authorization records, where msgDto is never set. The msgId method
        // below has no such check.
        return msgDto == null ? null : msgDto.getMsgId();
    }

    @Override
    public void confirmBindRoomSuccess() {
         // Accepts both "accept", from the manager-confirmation route, and "ACCEPT", from the
         // direct binding route. After an accept, a manager role or any managerStatus shows the
         // door-access dialog; everything else toasts and finishes.
         if (controlType.equals("accept") || controlType.equals("ACCEPT")) {//接受按钮
            if ("MANAGER".equals(userType) || StringUtils.hasLength(managerStatus)) {
                showOpenDoorDialog();
            } else {
                showMsg("操作成功");
                finish();
            }
        } else {//拒绝按钮
            showMsg("操作成功");
            finish();
        }

    }

    @Override
    public void confirmBindRoomFailure(String msg) {
        showMsg(msg);
    }

    /**
     * Holds the last accept or refuse choice in whichever spelling the chosen route needs.
     * getManagerStatus returns it to the manager presenter.
     */
    private String controlType;
    @Override
    public String getSubBoundNumber() {
        return boundNumber;
    }

    @Override
    public String getManagerStatus() {
        return controlType;
    }

    @Override
    public String msgId() {
        return msgDto.getMsgId();
    }

    @Override
    public void getConfirmManagerSuccess(String msg) {
        // A successful manager confirmation takes the same path as a room binding. Because
        // controlType is lowercase "accept" or "refuse" here, the accept check still matches.
        confirmBindRoomSuccess();
    }



    private MyBaseDialog openDoor;

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog when the activity stops and drops the reference.
        if (openDoor != null) {
            openDoor.dismiss();
            openDoor =null;
        }
    }

    @Override
    public void getConfirmManagerFailure(String msg) {
        // A failed manager confirmation is reported the same way as a failed binding: a toast,
        // with the screen left open.
        confirmBindRoomFailure(msg);
    }

    /**
     * 显示成为房屋管理员后的开门提示dialog
     */
    private void showOpenDoorDialog() {
        // Both dialog buttons send their clicks to this activity's onClick, under btn_to_try and
        // btn_close_dialog.
        openDoor = MyBaseDialog.getDialog(this, R.layout.dialog_access_hint_layout);
        openDoor.findViewById(R.id.btn_to_try).setOnClickListener(this);
        openDoor.findViewById(R.id.btn_close_dialog).setOnClickListener(this);
        TextView textView = (TextView) openDoor.findViewById(R.id.hint_tv);
        // The room name is the text between the first "间" and the first "管" of the body. For
        // "您被添加为房间A-101管理员", start is 7 and end is 12, which gives "A-101". If "管" is absent, end
        // is -1 and substring throws.
        int start = msgDto.getMsgContent().indexOf("间") + 1;
        int end = msgDto.getMsgContent().indexOf("管");
        textView.setText("您已经成为" + msgDto.getMsgContent().substring(start, end) + "房间的管理员。现在使用APP秒开门禁了，去试试怎么开吧？");
        openDoor.show();
    }
}
