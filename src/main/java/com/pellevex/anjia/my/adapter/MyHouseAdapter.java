/*
 * Turns a list of MyRoomsDto records into ListView rows, each showing a member of a house with
 * their role, avatar and the state of a binding or administrator request. getView inflates or
 * reuses a row through ViewHolder and fills name, phone, role and avatar. It then calls initClick
 * and showRoomState. showRoomState resets the status label and the button areas, then picks one of
 * seven init methods from isTenementData, whether sponsor equals currentName, userType and
 * managerStatus; the row at position 1 with a null userType is handled inline. Several of these
 * methods show an accepted or rejected state only within 12 hours of boundDate, as judged by
 * judgeDate against Constant.SERVICE_CURRENT_TIME.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.SelectOrderPopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyHouseAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getRoomsDtos
     * hands back that same list, and getCount tolerates it being null.
     */
    private List<MyRoomsDto> roomsDtos = new ArrayList<>();
    private ImageOptions options;
    /**
     * Compared with each record's sponsor by calling equals on this value, so it must not be null
     * once a row beyond the position 0 and 1 special cases is bound.
     */
    private String currentName;
    /**
     * Shared by all three row buttons; when it is null their clicks do nothing.
     */
    private CustomItemClickListener listener;
    /**
     * Fallback avatar, used only for rows whose userType is null and whose own avatarUrl is empty.
     */
    private String currentUserIconUrl;
    /**
     * Keeps the given list itself rather than a copy, so later edits the caller makes to it show
     * up after notifyDataSetChanged.
     */
    public MyHouseAdapter(Context context, String currentName,String currentUserIconUrl,CustomItemClickListener listener,List<MyRoomsDto> roomsDtos) {
        this.context=context;
        this.currentName = currentName;
        this.options = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.img_head).
                setCircular(true).setFailureDrawableId(R.drawable.img_head).setUseMemCache(true).build();
        this.listener=listener;
        this.currentUserIconUrl=currentUserIconUrl;
        this.roomsDtos=roomsDtos;
    }


    /**
     * Only affects rows bound afterwards; rows already on screen keep their sponsor comparison
     * until the adapter is told to refresh.
     */
    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public List<MyRoomsDto> getRoomsDtos() {
        return roomsDtos;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no row is requested and getView never dereferences
        // it.
        return roomsDtos == null ? 0 : roomsDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so every value returned by getItemViewType
        // must lie between 0 and 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows of different type never share a recycled view, although every type inflates the
        // same layout.
        return roomsDtos.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyRoomsDto roomsDto = roomsDtos.get(position);
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so no inflation or injection
        // is repeated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.list_myhouse_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Only the container is hidden for the first row; none of its fields are bound.
        if (position == 0) {
            viewHolder.llMyHouse.setVisibility(View.GONE);
        } else {
            // Gives the item a 20 pixel bottom margin. The layout params object is reused, so
            // setting them on every bind is harmless.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.llItem.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 20);
            viewHolder.llItem.setLayoutParams(layoutParams);
            viewHolder.tvUserName.setText(roomsDto.getRealName());//用户名字
            // A missing userType is shown as the owner label "业主"; 0, 1 and 2 map to family
            // member, tenant and administrator.
            if (roomsDto.getUserType() == null) {
                viewHolder.tvUserType.setText("业主");
            } else {
                switch (roomsDto.getUserType()) {
                    case 0:
                        viewHolder.tvUserType.setText("业主家属");
                        break;
                    case 1:
                        viewHolder.tvUserType.setText("租客");
                        break;
                    case 2:
                       viewHolder.tvUserType.setText("管理员");
                        break;
                }
            }
            // Click listeners are set again on every bind so that a recycled row reports its
            // current position rather than the one it was first built for.
            initClick(viewHolder,position);
            // Must run after the role label is set, because the administrator branches of the init
            // methods overwrite tvUserType.
            showRoomState(roomsDto, viewHolder,position);
            viewHolder.tvUserPhone.setText(roomsDto.getUserName());//用户手机
            if (StringUtils.hasLength(roomsDto.getAvatarUrl())) {
                String url;
                // A value containing "://" is treated as a full URL; anything else is taken as a
                // path and prefixed with Constant.Gateway.FirlUrl.
                if (roomsDto.getAvatarUrl().contains("://")) {
                    url = roomsDto.getAvatarUrl();
                } else {
                    url = Constant.Gateway.FirlUrl + roomsDto.getAvatarUrl();
                }
                ImageUtils.loadImage(SelectOrderPopWindow.mActivity, url, viewHolder.iconUser, R.drawable.img_head, R.drawable.img_head);

            } else {
                // Only rows with a null userType fall back to the current user's icon; every other
                // row without an avatar gets the default head drawable.
                if (roomsDto.getUserType()==null&&StringUtils.hasLength(currentUserIconUrl)) {
                    String s;
                    if (currentUserIconUrl.contains("://")) {
                        s = currentUserIconUrl;
                    } else {
                        s = Constant.Gateway.FirlUrl + currentUserIconUrl;
                    }
                    ImageUtils.loadImage(SelectOrderPopWindow.mActivity, s, viewHolder.iconUser, R.drawable.img_head, R.drawable.img_head);
                } else {
                    viewHolder.iconUser.setImageResource(R.drawable.img_head);
                }
            }

        }
        return convertView;
    }



    /**
     * 根据房间数据显示申请状态及操作按钮
     * @param roomsDto
     * @param viewHolder
     * @param position
     */
    private void showRoomState(MyRoomsDto roomsDto, ViewHolder viewHolder,int position) {
        // Restores the default label, colour and hidden button areas first. A recycled row may
        // have been left in another state, and the branches below only change what differs from
        // this default.
        viewHolder.tvRequestState.setVisibility(View.VISIBLE);
        viewHolder.btnLayout.setVisibility(View.GONE);
        viewHolder.rlAgainRequest.setVisibility(View.GONE);
        viewHolder.tvRequestState.setTextColor(Color.parseColor("#4A90E2"));
        // With a null userType at position 1, status 1 hides the label, status 2 shows "审核失败" in
        // red with the re-apply area, and any other status shows "待审核".
        if (roomsDto.getUserType()==null&&position==1) {
            switch (roomsDto.getStatus()){
                case 1:
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    break;
                case 2://被拒绝
                    viewHolder.tvRequestState.setText("审核失败");
                    viewHolder.tvRequestState.setTextColor(Color.parseColor("#FF0000"));
                    viewHolder.rlAgainRequest.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.tvRequestState.setText("待审核");
                    break;
            }
        } else if (roomsDto.isTenementData()) {//租客
            if (currentName.equals(roomsDto.getSponsor())) { //如果在数据库中申请人（sponsor）与昵称（name）相等
                initTenementRequest(roomsDto, viewHolder);
            } else {//如果不相等
                // Because && binds tighter than ||, this reads as (userType equals 2) or
                // (managerStatus between 1 and 3). The null check short-circuits before the
                // Integer is unboxed.
                if (roomsDto.getUserType()!=null&&roomsDto.getUserType()==2||roomsDto.getManagerStatus()>=1&&roomsDto.getManagerStatus()<=3){
                    initTenementIsSetManager(roomsDto, viewHolder);
                } else {
                    initTenementIsSetUser(roomsDto, viewHolder);

                }
            }

        } else {
            // Rows whose sponsor is the current user are split by the same administrator test as
            // the tenement branch; the other rows only test userType.
            if (currentName.equals(roomsDto.getSponsor())) {
                if (roomsDto.getUserType()!=null&& roomsDto.getUserType() == 2||roomsDto.getManagerStatus()>=1&&roomsDto.getManagerStatus()<=3) {
                    initIsSetManager(roomsDto, viewHolder);
                } else {
                    initIsSetUser(roomsDto, viewHolder);
                }
            } else {
                if (roomsDto.getUserType()!=null&& roomsDto.getUserType() == 2) {
                    initIsRequestManager(roomsDto, viewHolder);
                } else {
                    initIsRequestUser(roomsDto, viewHolder);
                }

            }
        }
    }

    /**
     * For a tenement row not sponsored by the current user and not in an administrator state:
     * status 2 shows "已拒绝", status 0 shows accept and refuse buttons, and any other status hides
     * the label.
     */
    private void initTenementIsSetUser(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        switch (roomsDto.getStatus()) {
            case 2://被拒绝了
                viewHolder.tvRequestState.setText("已拒绝");

                break;
            case 0:
                // A status 0 record flagged as coming from manager data shows "待接受" instead of the
                // buttons.
                if (roomsDto.isFromManagerData()){
                    viewHolder.tvRequestState.setText("待接受");
                }else {
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    viewHolder.btnLayout.setVisibility(View.VISIBLE);
                }

                break;
            default:
                viewHolder.tvRequestState.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * With userType 2 the choice uses status (2 rejected, 0 pending); otherwise it uses
     * managerStatus (3 rejected, 1 pending). Pending shows the administrator role and the accept
     * and refuse buttons.
     */
    private void initTenementIsSetManager(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        if (roomsDto.getUserType()!=null&&roomsDto.getUserType() == 2) {
            switch (roomsDto.getStatus()) {
                case 2://已拒绝
                    //当前时间没有超过boundDate的12小时才显示
                    if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                        // Dashes are rewritten as slashes before the legacy Date(String)
                        // constructor parses the value. The rewritten string is stored back into
                        // the DTO, so later binds skip this step, and an unparsable value makes
                        // that constructor throw.
                        if (roomsDto.getBoundDate().contains("-")) {
                            String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                            roomsDto.setBoundDate(replaceAll);
                        }
                        Date date = new Date(roomsDto.getBoundDate());
                        // judgeDate reads the server time, so the 12 hour window is only tested
                        // when that time is known; otherwise the label keeps its reset state.
                        if (Constant.SERVICE_CURRENT_TIME != null) {
                            if (judgeDate(date)) {
                                viewHolder.tvRequestState.setText("拒绝\n为管理员");
                            } else {
                                viewHolder.tvRequestState.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;
                case 0:
                    viewHolder.tvUserType.setText("管理员");
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    viewHolder.btnLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    break;
            }
        } else {
            // managerStatus 2 falls into default here and hides the label, just as any other value
            // does.
            switch (roomsDto.getManagerStatus()) {
                case 3:
                    if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                        if (roomsDto.getBoundDate().contains("-")) {
                            String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                            roomsDto.setBoundDate(replaceAll);
                        }
                        Date date = new Date(roomsDto.getBoundDate());
                        if (Constant.SERVICE_CURRENT_TIME != null) {
                            if (judgeDate(date)) {
                                viewHolder.tvRequestState.setText("拒绝\n为管理员");
                            } else {
                                viewHolder.tvRequestState.setVisibility(View.GONE);
                            }

                        }

                    }
                    break;
                case 1:
                    viewHolder.tvUserType.setText("管理员");
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    viewHolder.btnLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    break;
            }
        }


    }

    /**
     * For a tenement record sponsored by the current user: status 1 shows an accepted or succeeded
     * label only within 12 hours of boundDate, status 2 shows a red rejection with the re-apply
     * area, and any other status shows a pending label. isFromManagerData picks between the
     * wording pairs.
     */
    private void initTenementRequest(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        switch (roomsDto.getStatus()) {
            case 1:
                // Without a boundDate or a server time, the success label is hidden rather than
                // shown with no time limit.
                if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                    if (roomsDto.getBoundDate().contains("-")) {
                        String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                        roomsDto.setBoundDate(replaceAll);
                    }
                    Date date = new Date(roomsDto.getBoundDate());
                    if (Constant.SERVICE_CURRENT_TIME != null) {
                        if (judgeDate(date)) {
                            viewHolder.tvRequestState.setVisibility(View.VISIBLE);
                            viewHolder.tvRequestState.setTextColor(Color.parseColor("#FC8D68"));
                            if (roomsDto.isFromManagerData()){
                                viewHolder.tvRequestState.setText("已接受");
                            }else {
                                viewHolder.tvRequestState.setText("审核成功");
                            }
                        } else {
                            viewHolder.tvRequestState.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tvRequestState.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                }
                break;
            case 2://拒绝
                if (roomsDto.isFromManagerData()){
                    viewHolder.tvRequestState.setTextColor(Color.parseColor("#FF0000"));
                    viewHolder.tvRequestState.setText("已拒绝");
                }else {
                    viewHolder.tvRequestState.setTextColor(Color.parseColor("#FF0000"));
                    viewHolder.tvRequestState.setText("审核失败");
                }
                viewHolder.rlAgainRequest.setVisibility(View.VISIBLE);
                break;
            default:
                if (roomsDto.isFromManagerData()){
                    viewHolder.tvRequestState.setTextColor(Color.parseColor("#62D2DB"));
                    viewHolder.tvRequestState.setText("待接受");
                }else {
                    viewHolder.tvRequestState.setTextColor(Color.parseColor("#62D2DB"));
                    viewHolder.tvRequestState.setText("待审核");
                }

                break;
        }

    }

    /**
     * For a non-tenement record sponsored by someone else that is not an administrator record:
     * status 0 shows accept and refuse buttons only when bindHouseholderAudit is exactly 0, so a
     * null value shows "待物业审核".
     */
    private void initIsRequestUser(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        switch (roomsDto.getStatus()) {
            case 2:
                viewHolder.tvRequestState.setText("已拒绝");
                break;
            case 0:
                if (roomsDto.getBindHouseholderAudit()!=null &&roomsDto.getBindHouseholderAudit()==0) {
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                    viewHolder.btnLayout.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tvRequestState.setText("待物业审核");
                }
                break;
            default:
                viewHolder.tvRequestState.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * managerStatus 1 shows "待接受", 2 hides the label and 3 shows "已拒绝"; any other value leaves the
     * reset label untouched.
     */
    private void initIsRequestManager(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        switch (roomsDto.getManagerStatus()) {
            case 1:
                viewHolder.tvRequestState.setText("待接受");

                break;
            case 2:
                viewHolder.tvRequestState.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.tvRequestState.setText("已拒绝");
                break;
            default:
                break;
        }
    }

    /**
     * For a non-tenement record sponsored by the current user outside the administrator states:
     * status 1 shows "已接受" only within 12 hours of boundDate, status 2 shows "已拒绝", and any other
     * status shows "待接受".
     */
    private void initIsSetUser(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        switch (roomsDto.getStatus()) {
            case 1:
                if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                    if (roomsDto.getBoundDate().contains("-")) {
                        String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                        roomsDto.setBoundDate(replaceAll);
                    }
                    Date date = new Date(roomsDto.getBoundDate());
                    if (Constant.SERVICE_CURRENT_TIME != null) {
                        if (judgeDate(date)) {
                            viewHolder.tvRequestState.setVisibility(View.VISIBLE);
                            viewHolder.tvRequestState.setTextColor(Color.parseColor("#FC8D68"));
                            viewHolder.tvRequestState.setText("已接受");
                        } else {
                            viewHolder.tvRequestState.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tvRequestState.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvRequestState.setVisibility(View.GONE);
                }
                break;
            case 2:
                viewHolder.tvRequestState.setText("已拒绝");
                break;
            default:
                viewHolder.tvRequestState.setText("待接受");
                break;
        }

    }

    /**
     * Works like initTenementIsSetManager but also shows an accepted state: with userType 2 it
     * uses status 1 and 2, otherwise managerStatus 2 and 3. Each of those states is shown only
     * within 12 hours of boundDate.
     */
    private void initIsSetManager(MyRoomsDto roomsDto, ViewHolder viewHolder) {
        if (roomsDto.getUserType()!=null&&roomsDto.getUserType() == 2) {
            switch (roomsDto.getStatus()) {
                case 1://已接受
                    //当前时间没有超过boundDate的12小时才显示
                    if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                        if (roomsDto.getBoundDate().contains("-")) {
                            String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                            roomsDto.setBoundDate(replaceAll);
                        }
                        Date date = new Date(roomsDto.getBoundDate());
                        if (Constant.SERVICE_CURRENT_TIME != null) {
                            if (judgeDate(date)) {
                                viewHolder.tvRequestState.setVisibility(View.VISIBLE);
                                viewHolder.tvRequestState.setTextColor(Color.parseColor("#FC8D68"));
                                viewHolder.tvRequestState.setText("已接受");

                            } else {
                                viewHolder.tvRequestState.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.tvRequestState.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tvRequestState.setVisibility(View.GONE);
                    }
                    break;
                case 2://已拒绝
                    if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                        if (roomsDto.getBoundDate().contains("-")) {
                            String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                            roomsDto.setBoundDate(replaceAll);
                        }
                        Date date = new Date(roomsDto.getBoundDate());
                        if (Constant.SERVICE_CURRENT_TIME != null) {
                            if (judgeDate(date)) {
                                viewHolder.tvRequestState.setText("拒绝\n为管理员");
                            } else {
                                viewHolder.tvRequestState.setVisibility(View.GONE);
                            }
                        }


                    }
                    break;
                default:

                    // In the default branch only status 0 sets the pending administrator text; any
                    // other status keeps the reset label.
                    if (roomsDto.getStatus()==0){
                        viewHolder.tvRequestState.setText("待接受\n为管理员");

                    }
                    break;
            }
        } else {
            switch (roomsDto.getManagerStatus()) {
                case 2://已接受
                    if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                        if (roomsDto.getBoundDate().contains("-")) {
                            String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                            roomsDto.setBoundDate(replaceAll);
                        }
                        Date date = new Date(roomsDto.getBoundDate());
                        if (Constant.SERVICE_CURRENT_TIME != null) {
                            if (judgeDate(date)) {
                                viewHolder.tvRequestState.setVisibility(View.VISIBLE);
                                viewHolder.tvRequestState.setTextColor(Color.parseColor("#FC8D68"));
                                viewHolder.tvRequestState.setText("已接受");
                            } else {
                                viewHolder.tvRequestState.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.tvRequestState.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tvRequestState.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (StringUtils.hasLength(roomsDto.getBoundDate())) {
                        if (roomsDto.getBoundDate().contains("-")) {
                            String replaceAll = roomsDto.getBoundDate().replaceAll("-", "/");
                            roomsDto.setBoundDate(replaceAll);
                        }
                        Date date = new Date(roomsDto.getBoundDate());
                        if (Constant.SERVICE_CURRENT_TIME != null) {
                            if (judgeDate(date)) {
                                viewHolder.tvRequestState.setText("拒绝\n为管理员");
                            } else {
                                viewHolder.tvRequestState.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                default:
                    // managerStatus 1 is the only remaining value that the administrator test
                    // routes here, so it receives the pending administrator text.
                    if (roomsDto.getManagerStatus()==1){
                        viewHolder.tvRequestState.setText("待接受\n为管理员");
                    }

                    break;
            }
        }
    }

    /**
     * All three buttons report to one listener with the same position, so the listener must tell
     * them apart by the clicked view it receives.
     */
    private void initClick(ViewHolder vh, final int position) {

        vh.btnAgainRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
        vh.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
        vh.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });

    }



    /**
     * 服务器当前时间是否在 minDate 之后12小时以内
     * @param minDate
     * @return
     */
    private boolean judgeDate(Date minDate) {
        // 12 × 60 × 60 × 1000 gives 43,200,000 ms. For a bound time of 08:00, a server time of
        // 19:59 returns true and 20:00 returns false. The caller must have checked that
        // SERVICE_CURRENT_TIME is not null.
        long oneDateTime = 12 * 60 * 60 * 1000;
        long now = Constant.SERVICE_CURRENT_TIME.getTime();
        return  now<(minDate.getTime() + oneDateTime);
    }

    /**
     * Holds the row's views so a recycled row is rebound without looking them up again; each field
     * is filled from the layout id in its annotation.
     */
    class ViewHolder {
        @ViewInject(R.id.icon_user)
        private ImageView iconUser;
        @ViewInject(R.id.tv_user_name)
        private TextView tvUserName;
        @ViewInject(R.id.tv_user_phone)
        private TextView tvUserPhone;
        @ViewInject(R.id.tv_user_type)
        private TextView tvUserType;
        @ViewInject(R.id.btn_again_request)
        private Button btnAgainRequest;
        @ViewInject(R.id.tv_request_state)
        private TextView tvRequestState;
        @ViewInject(R.id.ll_my_house)
        private LinearLayout llMyHouse;
        @ViewInject(R.id.ll_item)
        private LinearLayout llItem;
        @ViewInject(R.id.btn_accept)
        private Button btnAccept;
        @ViewInject(R.id.btn_refuse)
        private Button btnRefuse;
        @ViewInject(R.id.btn_layout)
        private RelativeLayout btnLayout;
        @ViewInject(R.id.rl_again_request)
        private RelativeLayout rlAgainRequest;
        public ViewHolder(View view) {
            // xUtils assigns each @ViewInject field from the given view; an id missing from
            // list_myhouse_item leaves its field null.
            x.view().inject(this, view);
        }
    }
}
