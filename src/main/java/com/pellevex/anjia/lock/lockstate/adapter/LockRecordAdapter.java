/*
 * Binds a list of unlock records to RecyclerView rows and sends a batch delete request for the
 * records the user has checked. Each row shows the unlock time, an icon and label for the unlock
 * method, and a selection checkbox. Selection state lives in each record's isChecked flag rather
 * than in the views, so recycled rows are redrawn from the data. Checkbox clicks flip that flag
 * and tell the owning activity whether any record is still selected, so it can enable or grey its
 * delete button. delete() reads the same flags to collect ids, posts them, and reports the result
 * with a toast.
 */
package com.pellevex.anjia.lock.lockstate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.LockBaseDto;
import com.pellevex.anjia.lock.dto.LockRecordDto;
import com.pellevex.anjia.lock.lockstate.activities.LockRecordActivity;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.DeleteLockRecordVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class LockRecordAdapter extends
        RecyclerView.Adapter<LockRecordAdapter.ViewHolder> {
    /**
     * The activity serves as the inflation and toast context, and it receives the
     * setButtonTrue/setButtonFalse calls that control the delete button.
     */
    private LockRecordActivity context;
    private CustomItemClickListener customItemClickListener;
    /**
     * The list is held by the reference given to the constructor. Clicks write isChecked back into
     * these same record objects.
     */
    private List<LockRecordDto> dtolist;
    /**
     * Each ViewHolder appends the checkbox it finds to this list when it is created.
     */
    List<CheckBox> list = new ArrayList<>();
    /**
     * Reset and recounted on every delete() call; it sizes the id string array.
     */
    private int count = 0;
    public LockRecordAdapter(LockRecordActivity context, CustomItemClickListener customItemClickListener,List<LockRecordDto> dtolist) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.dtolist=dtolist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.lock_record_recyclerview_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, customItemClickListener);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A visibility flag of 1 shows the checkbox. Any other value hides it with GONE, so it
        // takes no space in the row.
        if(dtolist.get(position).getIsVisibility()==1){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // The checked state is set in both branches because holders are recycled. Otherwise a
        // reused holder would keep the tick from whatever row it showed before.
        if(dtolist.get(position).getIsChecked()==1){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // A null time falls back to the "unknown time" placeholder text.
        if(dtolist.get(position).getUnlockTime() != null){
            holder.lock_record_time.setText(dtolist.get(position).getUnlockTime());
        }else{
            holder.lock_record_time.setText("未知时间");
        }

        // Hidden first and shown only in the default branch. This stops a recycled holder from a
        // phone-unlock row from showing a phone line under other unlock types.
        holder.have_phone_layout.setVisibility(View.GONE);
        // Type codes 1 and 3 mean password, 2 key, 4 door card, 5 ID card and 6 fingerprint; 5 and
        // 6 share one icon. Any other value is treated as phone unlock. For example, type 0 or 7
        // gets the phone icon and shows the user name line.
        switch (dtolist.get(position).getType()) {
            case 1:
            case 3://密码开锁
                holder.lock_record_openlock.setImageResource(R.drawable.img_lock_record_openlock_password);
                holder.lock_record_tv_openlock.setText("密码开锁");
                break;
            case 2://钥匙开门
                holder.lock_record_openlock.setImageResource(R.drawable.img_lock_record_openlock_key);
                holder.lock_record_tv_openlock.setText("钥匙开锁");
                break;
            case 4://门卡开锁
                holder.lock_record_openlock.setImageResource(R.drawable.img_lock_record_openlock_door);
                holder.lock_record_tv_openlock.setText("门卡开锁");
                break;
            case 5://身份证开锁
                holder.lock_record_openlock.setImageResource(R.drawable.img_lock_record_openlock_identiry);
                holder.lock_record_tv_openlock.setText("身份证开锁");
                break;
            case 6://指纹开锁
                holder.lock_record_openlock.setImageResource(R.drawable.img_lock_record_openlock_identiry);
                holder.lock_record_tv_openlock.setText("指纹开锁");
                break;
            default://手机开锁
                // A null user name shows the "unknown number" placeholder instead.
                if(dtolist.get(position).getUserName()!= null){
                    holder.lock_record_tv_phone.setText(dtolist.get(position).getUserName());
                }else{
                    holder.lock_record_tv_phone.setText("未知号码");
                }
                holder.have_phone_layout.setVisibility(View.VISIBLE);
                holder.lock_record_openlock.setImageResource(R.drawable.img_lock_record_openlock_phone);
                holder.lock_record_tv_openlock.setText("手机开锁");
                break;
        }

        // The listener reads and writes the record at the position captured when this row was
        // bound.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unchecking, the flag is cleared, all rows are refreshed, and the whole list
                // is scanned. The button stays lit only if some record is still checked. For
                // example, with two of three records checked, unchecking one leaves one checked,
                // so setButtonTrue is called.
                if(dtolist.get(position).getIsChecked()==1) {//选中状态

                    dtolist.get(position).setIsChecked( 0);
                    notifyDataSetChanged();
                    boolean aBoolean = false;
                    for (int i = 0; i < dtolist.size(); i++) {
                        if (dtolist.get(i).getIsChecked() == 1) {
                            aBoolean = true;
                        }
                    }
                    if (aBoolean) {//如果有选中的，删除按钮为亮
                        context.setButtonTrue();
                    } else {//否则，删除按钮为灰色
                        context.setButtonFalse();
                    }
                } else {//未选中状态
                    // Checking a box guarantees at least one selection, so the button is enabled
                    // without scanning. No refresh is needed, because the clicked checkbox already
                    // shows its tick.
                    dtolist.get(position).setIsChecked(1);
                    context.setButtonTrue();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return dtolist != null ? dtolist.size() : 0;
    }

    /**
     * Looks up the row's views once, at creation, and forwards taps on the whole row to the item
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public CheckBox checkBox;
        private TextView lock_record_time;
        private ImageView lock_record_openlock;
        private TextView lock_record_tv_openlock;
        private TextView lock_record_tv_phone;
        private RelativeLayout have_phone_layout;

        public CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView,
                          CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            checkBox = (CheckBox) itemView.findViewById(R.id.lock_record_checkbox);
            list.add(checkBox);
            lock_record_time = (TextView) itemView.findViewById(R.id.lock_record_time);
            lock_record_openlock = (ImageView)itemView.findViewById(R.id.lock_record_openlock);
            lock_record_tv_openlock = (TextView) itemView.findViewById(R.id.lock_record_tv_openlock);
            lock_record_tv_phone = (TextView) itemView.findViewById(R.id.lock_record_tv_phone);
            have_phone_layout = (RelativeLayout) itemView.findViewById(R.id.have_phone_layout);
            // The holder itself handles row clicks, separately from the checkbox's own listener
            // set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (customItemClickListener != null) {
                // getAdapterPosition gives the row's position at tap time. RecyclerView reports
                // NO_POSITION (-1) when the row currently has no adapter position.
                customItemClickListener.onItemClick(v, getAdapterPosition());
            }

        }

    }

    /**
     * Records the index and id of every checked record, then posts the ids as strings in one batch
     * request.
     */
    public void delete() {
        List<Integer> intList = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();
        DeleteLockRecordVo deleteVo = new DeleteLockRecordVo();
        count = 0;
        for(int i = 0; i <dtolist.size(); i++){
            if(dtolist.get(i).getIsChecked() == 1){
                count ++;
                intList.add(i);
                idList.add(dtolist.get(i).getId());
            }
        }
        // The array size is count, which equals idList's size, so every slot gets filled. For
        // example, records checked at indices 0 and 3 with ids 12 and 40 give ["12","40"]. With
        // nothing checked, an empty array is still sent.
        String [] a = new String[count];
        for(int i = 0;i < idList.size() ; i++ ){
            a[i]= String.valueOf(idList.get(i));
        }
        deleteVo.setIds(a);
        // HttpUtil turns the vo's ids into request parameters addressed to the batch-delete path
        // under the smart lock root URL.
        x.http().post(HttpUtil.convertVo2Params(deleteVo, Constant.Gateway.smartLockRootUrl+"/smartLock/batchDelUnlockRecord"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LockBaseDto dto = com.alibaba.fastjson.JSON.parseObject(result, LockBaseDto.class);
                // A reply that parses to null is shown as a delete failure.
                if (dto == null) {
                    Toast.makeText(context,"删除失败",Toast.LENGTH_LONG).show();
                    return;
                }
                // Only code 200 counts as success; every other code shows the failure toast.
                switch (dto.getCode()) {
                    case 200:
                        Toast.makeText(context,"删除成功",Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(context,"删除失败",Toast.LENGTH_LONG).show();
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    }
