/*
 * Shows the user's bound rooms in a RecyclerView and handles the unbind, confirm and delete
 * actions on each row. onBindViewHolder fills each row from a MyRoomsDto. Status and bind type
 * decide whether the row shows a status label, an action button or a delete area. A click either
 * opens a confirmation dialog or calls a presenter directly. Before any presenter call, the row's
 * bound number is stored in boundNumber, which the adapter exposes through getBoundNumber as one
 * of its view callbacks. A successful unbind or confirm triggers getMyRooms, whose result refills
 * the list and redraws the rows, or calls OnSetNoneListener when there are no rooms.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.activity.RoomManagerActivity;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.presenter.ConfirmRoomInfoPresenter;
import com.pellevex.anjia.community.presenter.ConfirmRoomInfoPresenterImpl;
import com.pellevex.anjia.community.presenter.GetMyRoomsPresenter;
import com.pellevex.anjia.community.presenter.GetMyRoomsPresenterImpl;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenter;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenterImpl;
import com.pellevex.anjia.community.view.ConfirmRoomInfoView;
import com.pellevex.anjia.community.view.GetMyRoomsView;
import com.pellevex.anjia.community.view.UnbindRoomView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.List;

/**
 * Acts as the view for three presenters, each constructed with this, so their callbacks below land
 * on the adapter; progress calls are passed on to the owning RoomManagerActivity.
 */
public class RoomManagerAdapter extends RecyclerView.Adapter<RoomManagerAdapter.ViewHolder> implements GetMyRoomsView, ConfirmRoomInfoView, UnbindRoomView {
    private RoomManagerActivity context;
    private List<MyRoomsDto> list;
    private GetMyRoomsPresenter getMyRoomsPresenter = new GetMyRoomsPresenterImpl(this);
    private ConfirmRoomInfoPresenter confirmRoomInfoPresenter = new ConfirmRoomInfoPresenterImpl(this);
    private UnbindRoomPresenter unbindRoomPresenter = new UnbindRoomPresenterImpl(this);
    /**
     * Called when a refresh returns no rooms or fails; in both cases the rows already held are
     * kept.
     */
    private OnSetNoneListener listener;
    /**
     * Bound number of the row whose action was last confirmed, null until the first such click;
     * each click overwrites it, so only the latest choice is held.
     */
    private String boundNumber = null;

    public RoomManagerAdapter(RoomManagerActivity context, List<MyRoomsDto> list,
                              OnSetNoneListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }


    @Override
    public String getBoundNumber() {
        return boundNumber;
    }

    @Override
    public void unbindRoomSuccess(String msg) {
        getMyRoomsPresenter.getMyRooms();
    }

    @Override
    public void unbindRoomFailure(String msg) {
        // A null or empty message shows no toast.
        if (StringUtils.hasLength(msg)) {
            Toast.makeText(context,
                    msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void confirmRoomInfoSuccess(String msg) {
        // Same full refresh as after a successful unbind.
        getMyRoomsPresenter.getMyRooms();
    }

    @Override
    public void confirmRoomInfoFailure(String msg) {
        if (StringUtils.hasLength(msg)) {
            Toast.makeText(context,
                    msg, Toast.LENGTH_LONG).show();
        }
    }

    public interface OnSetNoneListener {
        void setNone();
    }

    @Override
    public RoomManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_room_manager_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Caches the row's views so binding does not search the view tree each time; being static, it
     * cannot reach the adapter's list or presenters.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView communityNameTv, userNameTv, roomNoTv, userPhoneTv, bindTypeTv;
        private TextView roomStatusTv;
        private Button roomStatusBtn;
        private LinearLayout llDelete;
        private View updateView;
        private Button btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            communityNameTv = (TextView) itemView.findViewById(R.id.community_name_tv);
            updateView = itemView.findViewById(R.id.update_view);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            roomNoTv = (TextView) itemView.findViewById(R.id.room_no_tv);
            userPhoneTv = (TextView) itemView.findViewById(R.id.user_phone_tv);
            bindTypeTv = (TextView) itemView.findViewById(R.id.bind_type_tv);
            roomStatusTv = (TextView) itemView.findViewById(R.id.room_status_tv);
            roomStatusBtn = (Button) itemView.findViewById(R.id.room_status_btn);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public void onBindViewHolder(final RoomManagerAdapter.ViewHolder holder, int i) {
        final MyRoomsDto dto = list.get(i);
        if (StringUtils.hasLength(dto.getCommunityName())) {
            holder.communityNameTv.setText(dto.getCommunityName());
        } else {
            // Missing community name, householder and phone all fall back to 未知 (unknown).
            holder.communityNameTv.setText("未知");
        }
        if (StringUtils.hasLength(dto.getHouseHolder())) {
            holder.userNameTv.setText(dto.getHouseHolder());
        } else {
            holder.userNameTv.setText("未知");
        }
        String room;
        // A missing building makes the whole room number 未知, even when the unit or room is set;
        // otherwise the usable parts are joined with no separator, so building A, unit 2, floor 无
        // and room 301 give A2301.
        if (TextUtils.isEmpty(dto.getBuilding())) {
            room = "未知";
        } else {
            // Parts that are empty or marked "无" are left out of the room number
            room = dto.getBuilding();
            if (!TextUtils.isEmpty(dto.getUnit()) && !"无".equals(dto.getUnit())) {
                room = room + dto.getUnit();
            }
            if (!TextUtils.isEmpty(dto.getFloor()) && !"无".equals(dto.getFloor())) {
                room = room + dto.getFloor();
            }
            if (!TextUtils.isEmpty(dto.getRoom()) && !"无".equals(dto.getRoom())) {
                room = room + dto.getRoom();
            }
        }
        holder.roomNoTv.setText(room);
        if (StringUtils.hasLength(dto.getHouseHolder_phone())) {
            holder.userPhoneTv.setText(dto.getHouseHolder_phone());
        } else {
            holder.userPhoneTv.setText("未知");
        }
        // Bound type 0 is labelled as added by the user; any other value is labelled as uploaded
        // by the property.
        if (dto.getBoundType() == 0) {
            holder.bindTypeTv.setText("用户添加");
        } else {
            holder.bindTypeTv.setText("物业上传");
        }
        holder.updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BindRoomActivity.class);
                // Passing the DTO as an extra requires MyRoomsDto to be Serializable or
                // Parcelable; flag true is sent to BindRoomActivity along with it.
                intent.putExtra("roomDto", dto);
                intent.putExtra("flag", true);
                context.startActivity(intent);
            }
        });
        // Status sets the row's controls: 1 shows the 解绑 (unbind) button; 0 shows a waiting label
        // when the user added the room and otherwise a 用户确认 (user confirm) button; 2 shows only
        // the delete area; 3 shows the confirm button; 4 shows the waiting label.
        if (dto.getStatus() == 1) {
            holder.roomStatusTv.setVisibility(View.GONE);
            holder.roomStatusBtn.setVisibility(View.VISIBLE);
            holder.llDelete.setVisibility(View.GONE);
            holder.roomStatusBtn.setText("解绑");
        } else if (dto.getStatus() == 0) {
            if (dto.getBoundType() == 0) {
                holder.roomStatusTv.setVisibility(View.VISIBLE);
                holder.roomStatusBtn.setVisibility(View.GONE);
                holder.llDelete.setVisibility(View.GONE);
                holder.roomStatusTv.setText("等待物业确认");
            } else {
                holder.roomStatusTv.setVisibility(View.GONE);
                holder.roomStatusBtn.setVisibility(View.VISIBLE);
                holder.llDelete.setVisibility(View.GONE);
                holder.roomStatusBtn.setText("用户确认");
            }
        } else if (dto.getStatus() == 2) {
            holder.roomStatusTv.setVisibility(View.GONE);
            holder.roomStatusBtn.setVisibility(View.GONE);
            holder.llDelete.setVisibility(View.VISIBLE);
            // Delete uses the same unbind presenter as the 解绑 button; only the dialog title
            // differs.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inflating into a new LinearLayout attaches the layout to it and returns that
                    // LinearLayout, so the ids below are looked up inside it.
                    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_community_user_delete_room,
                            new LinearLayout(context));
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
                    Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
                    final MyBaseDialog dialog = MyBaseDialog.getDialog(context, view);
                    dialog.show();
                    tvTitle.setText("确认是否删除房间绑定？");
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The bound number is checked at click time; without one no request is
                            // made and a toast asks the user to retry, and the dialog closes
                            // either way.
                            if (StringUtils.hasLength(dto.getBoundNumber())) {
                                boundNumber = dto.getBoundNumber();
                                unbindRoomPresenter.unbindRoom();
                            } else {
                                Toast.makeText(context, "未获取到房间信息，请稍后再试......", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else if (dto.getStatus() == 3) {
            holder.roomStatusTv.setVisibility(View.GONE);
            holder.roomStatusBtn.setVisibility(View.VISIBLE);
            holder.llDelete.setVisibility(View.GONE);
            holder.roomStatusBtn.setText("用户确认");
        } else if (dto.getStatus() == 4) {
            holder.roomStatusTv.setVisibility(View.VISIBLE);
            holder.roomStatusBtn.setVisibility(View.GONE);
            holder.llDelete.setVisibility(View.GONE);
            holder.roomStatusTv.setText("等待物业确认");
        }

        // One listener serves both button roles and tells them apart by the text set above;
        // confirm calls the presenter at once, with no dialog.
        holder.roomStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("解绑".equals(holder.roomStatusBtn.getText().toString())) {
                    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_community_user_delete_room,
                            new LinearLayout(context));
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
                    Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
                    final MyBaseDialog dialog = MyBaseDialog.getDialog(context, view);
                    dialog.show();
                    tvTitle.setText("确认是否解除房间绑定");
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.hasLength(dto.getBoundNumber())) {
                                boundNumber = dto.getBoundNumber();
                                unbindRoomPresenter.unbindRoom();
                            } else {
                                Toast.makeText(context, "未获取到房间信息，请稍后再试......", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });
                } else if ("用户确认".equals(holder.roomStatusBtn.getText().toString())) {
                    if (StringUtils.hasLength(dto.getBoundNumber())) {
                        boundNumber = dto.getBoundNumber();
                        confirmRoomInfoPresenter.confirmRoomInfo();
                    } else {
                        Toast.makeText(context, "未获取到房间信息，请稍后再试......", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list held, which getMyRoomSuccess refills in place.
        return list.size() != 0 ? list.size() : 0;
    }

    @Override
    public void getMyRoomSuccess(List<MyRoomsDto> list) {
        if (list != null && list.size() > 0) {
            if (this.list != null && this.list.size() > 0) {
                this.list.clear();
            }
            this.list.addAll(list);
        } else {
            listener.setNone();
        }
        notifyDataSetChanged();
    }

    @Override
    public void getMyRoomFailure(String msg) {
        listener.setNone();
    }

    @Override
    public void showProgress() {
        context.showPro();
    }

    @Override
    public void hideProgress() {
        context.dissPro();
    }

    @Override
    public void showMsg(String msg) {

    }
}
