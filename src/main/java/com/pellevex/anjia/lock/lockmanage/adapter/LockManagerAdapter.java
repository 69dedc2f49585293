/*
 * Lists the user's locks in a RecyclerView and, from a per-row pop-up menu, starts user
 * management, password management or unlock-record screens, passes door-card and identity-card
 * toggles on, or requests the lock's deletion. Tapping a row's manage label opens a LockPopWindow
 * built from the view the lock's DTO supplies, and the pop-up's entries record an action code in
 * the holder's type field before calling showAdminDialog. That method runs the action at once if
 * the lock's Bluetooth MAC is already in the verified set; otherwise it first asks for the admin
 * password and adds the MAC once the entry matches. Card toggles go to CheckListener and deletion
 * goes to the long-click listener.
 */
package com.pellevex.anjia.lock.lockmanage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemLongClickListener;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.activities.LockPasswordManagerActivity;
import com.pellevex.anjia.lock.lockmanage.activities.UserManagerActivity;
import com.pellevex.anjia.lock.lockstate.activities.LockRecordActivity;
import com.pellevex.anjia.lock.view.LockPopWindow;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockManagerAdapter extends RecyclerView.Adapter<LockManagerAdapter.ViewHolder> {

    private Activity context;
    private List<LocksDto> list;
    private CustomItemLongClickListener mCustomItemLongClickListener;
    /**
     * Bluetooth MACs of locks whose admin password was entered correctly during this adapter's
     * lifetime; membership skips the password dialog for later actions on that lock.
     */
    private Set<String> isInputPwdMap;
    /**
     * The most recently shown pop-up, shared by all holders; the menu handlers dismiss it, so it
     * is expected to have been shown first.
     */
    private LockPopWindow lockPopWindow;
    /**
     * Adapter position of the row whose manage label was last tapped; the card-toggle callbacks
     * report this position rather than the holder's own.
     */
    private int currentPosition;
    private CheckListener mCheckListener;
    /**
     * Content view of the last pop-up, taken from the lock's DTO.
     */
    private View popView;
    public LockManagerAdapter(Activity context,CustomItemLongClickListener mCustomItemLongClickListener,CheckListener checkListener,List<LocksDto> list) {
        this.context = context;
        this.mCustomItemLongClickListener=mCustomItemLongClickListener;
        this.mCheckListener=checkListener;
        isInputPwdMap=new HashSet<>();
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lockmanager_item_layout,parent,false);
        return new ViewHolder(view,mCustomItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){
        // Only rows with status 0 get the placeholder name. Other statuses show the stored name.
        if (list.get(position).getStatus() == 0) {
            if (!StringUtils.hasLength(list.get(position).getLockName())){
                // The placeholder is written back into the DTO, so later reads of the lock name,
                // such as the lockName extra sent to UserManagerActivity, also see it.
                list.get(position).setLockName("未知锁");
            }
            holder.lockName.setText(list.get(position).getLockName());
            holder.tv_lock_name.setText(list.get(position).getLockName());

        } else {
            holder.lockName.setText(list.get(position).getLockName());
            holder.tv_lock_name.setText(list.get(position).getLockName());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_lock_manager;
        public TextView lockName;
        private TextView tv_lock_name;
        private TextView tv_manager;
        private String password=null;
        // 1 user manager, 2 password manager, 3 lock record, 4 door card, 5 identity card
        private int type=0;
        private LinearLayout ll_delete_lock,ll_lock_record,ll_pwd_manager,ll_user_manager;
        private ToggleButton tb_door_card,tb_identity;
        private CustomItemLongClickListener mCustomItemLongClickListener;

        public ViewHolder(View itemView, CustomItemLongClickListener mCustomItemLongClickListener) {
            super(itemView);
            this.mCustomItemLongClickListener=mCustomItemLongClickListener;
            iv_lock_manager = (ImageView) itemView.findViewById(R.id.iv_lock_manager);
            tv_lock_name = (TextView) itemView.findViewById(R.id.tv_lock_name);
            lockName = (TextView) itemView.findViewById(R.id.lock_name);
            tv_manager = (TextView) itemView.findViewById(R.id.tv_manager);
            // Only the manage label gets a listener here; the pop-up's entries are wired in
            // showPopWindow each time it opens.
            tv_manager.setOnClickListener(this);
        }

        /**
         * Wires the pop-up's entries to this holder and shows it below the row's icon. The user,
         * password and record entries and both card toggles are looked up only when the lock's
         * type is above 0; for type 0 or below only the delete entry is wired. Because the
         * listeners are this holder, a later tap on any entry resolves its position through this
         * holder's getAdapterPosition.
         */
        private void showPopWindow(){
            LockManagerAdapter.this.popView =list.get(getAdapterPosition()).getPopView();
            if(LockManagerAdapter.this.list.get(getAdapterPosition()).getType()>0) {
                tb_door_card = (ToggleButton) LockManagerAdapter.this.popView.findViewById(R.id.tb_door_card);
                tb_identity = (ToggleButton) LockManagerAdapter.this.popView.findViewById(R.id.tb_identity);
                ll_user_manager = (LinearLayout) LockManagerAdapter.this.popView.findViewById(R.id.ll_user_manager);
                ll_pwd_manager = (LinearLayout) LockManagerAdapter.this.popView.findViewById(R.id.ll_pwd_manager);
                ll_lock_record = (LinearLayout) LockManagerAdapter.this.popView.findViewById(R.id.ll_lock_record);
                ll_user_manager.setOnClickListener(this);
                ll_pwd_manager.setOnClickListener(this);
                ll_lock_record.setOnClickListener(this);
                tb_door_card.setOnClickListener(this);
                tb_identity.setOnClickListener(this);
            }
            ll_delete_lock = (LinearLayout) popView.findViewById(R.id.ll_delete_lock);
            ll_delete_lock.setOnClickListener(this);
            // currentPosition was set to this holder's position just before the call, so this
            // wraps the same DTO's view as popView.
            lockPopWindow = new LockPopWindow(list.get(currentPosition).getPopView()) ;
            // Dismisses the pop-up once its content view loses focus; the window is made focusable
            // below so it can hold focus.
            lockPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        lockPopWindow.dismiss();
                    }
                }
            });
            lockPopWindow.setFocusable(true);
            lockPopWindow.showAsDropDown(iv_lock_manager, 0, 0);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_manager://弹出窗口
                    // Saved before showPopWindow, which builds the pop-up from
                    // list.get(currentPosition).
                    currentPosition = getAdapterPosition();
                    showPopWindow();
                    break;
                case R.id.ll_user_manager://用户管理
                    lockPopWindow.dismiss();
                    type=1;
                    showAdminDialog();

                    break;
                case R.id.ll_pwd_manager://密码管理
                    lockPopWindow.dismiss();
                    type=2;
                    showAdminDialog();
                    break;
                case R.id.ll_lock_record://开锁记录
                    lockPopWindow.dismiss();
                    type=3;
                    showAdminDialog();
                    break;
                case R.id.ll_delete_lock://删除锁

                    lockPopWindow.dismiss();
                    if(mCustomItemLongClickListener!=null){
                        // Deletion is delegated: the long-click listener receives the row's
                        // position and decides what to do; no password is asked.
                        mCustomItemLongClickListener.onItemLongClick(v,getAdapterPosition());
                    }
                    break;
                case R.id.tb_door_card:
                    type=4;
                    // A ToggleButton has already flipped its checked state when onClick runs, so
                    // this flips it back; the listener therefore receives the state from before
                    // the tap and can decide whether to change it.
                    tb_door_card.setChecked(tb_door_card.isChecked()?false:true);
                    showAdminDialog();
                    break;
                case R.id.tb_identity:
                    type=5;
                    tb_identity.setChecked(tb_identity.isChecked()?false:true);
                    showAdminDialog();
                    break;
            }
        }

        /**
         * Runs the action chosen by type for this holder's lock. The bounds check guards against
         * NO_POSITION (-1) and against a list that shrank since binding; when it fails, nothing
         * happens.
         */
        private void showAdminDialog(){
            if(EmptyUtils.isNotEmpty(list)&&getAdapterPosition()>=0&&getAdapterPosition()<list.size()){
                    // MAC already verified: the stored manager password is sent as viaPwd without
                    // prompting. Type 1, for example, opens UserManagerActivity with the MAC,
                    // name, password and gateway address, while type 3 sends no password extra at
                    // all.
                    if(isInputPwdMap.contains(list.get(getAdapterPosition()).getBluetoothMac())){
                        Intent it=null;
                        switch (type){
                            case 1:
                                it=new Intent(context, UserManagerActivity.class);
                                it.putExtra("bluetoothMac",list.get(getAdapterPosition()).getBluetoothMac());
                                it.putExtra("lockName",list.get(getAdapterPosition()).getLockName());
                                it.putExtra("viaPwd",list.get(getAdapterPosition()).getManagerPassword());
                                it.putExtra("wifi_ip",list.get(getAdapterPosition()).getGatewayAddress());
                                break;
                            case 2:
                                it=new Intent(context, LockPasswordManagerActivity.class);
                                it.putExtra("bleMac",list.get(getAdapterPosition()).getBluetoothMac());
                                it.putExtra("cerCode",list.get(getAdapterPosition()).getTempPassword());
                                it.putExtra("viaPwd",list.get(getAdapterPosition()).getManagerPassword());
                                break;
                            case 3:
                                it=new Intent(context, LockRecordActivity.class);
                                it.putExtra("bleMac",list.get(getAdapterPosition()).getBluetoothMac());
                                it.putExtra("wifi_ip",list.get(getAdapterPosition()).getGatewayAddress());
                                break;
                            case 4:
                                // Card types start no activity, so it stays null and the
                                // startActivity step below is skipped.
                                mCheckListener.doorCardCheck(currentPosition,tb_door_card.isChecked());
                                break;
                            case 5:
                                mCheckListener.identityCardCheck(currentPosition,tb_identity.isChecked());
                                break;
                        }
                        if(it!=null){
                            context.startActivity(it);
                        }
                    }else{
                        // Inflating into a new LinearLayout attaches the dialog layout to that
                        // wrapper and returns it, so the wrapper becomes the dialog's content and
                        // the lookups below search inside it.
                        View view= LayoutInflater.from(context).inflate(R.layout.layout_input_adminpwd_dailog,new LinearLayout(context));
                        final MyBaseDialog dialog=MyBaseDialog.getDialog(context,view);
                        dialog.show();
                        final EditText et_admin_pwd= (EditText) view.findViewById(R.id.et_admin_pwd);
                        Button btn_cancel= (Button) view.findViewById(R.id.btn_cancel);
                        Button btn_ok= (Button) view.findViewById(R.id.btn_confirm);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String admin_pwd=et_admin_pwd.getText().toString();
                                // The stored password is read when OK is pressed, not when the
                                // dialog opened, so it reflects the DTO at that moment. If it is
                                // empty, neither branch runs and the dialog stays open with no
                                // message.
                                password=list.get(getAdapterPosition()).getManagerPassword();
                                boolean hasLength = StringUtils.hasLength(password);
                                try{
                                    if(hasLength){
                                        // Requires a non-empty exact match; on success the MAC
                                        // joins the verified set before the action runs, so later
                                        // actions on this lock skip the prompt.
                                        if(StringUtils.hasLength(admin_pwd)&&admin_pwd.equals(password)){
                                            isInputPwdMap.add(list.get(getAdapterPosition()).getBluetoothMac());
                                            Intent it=null;
                                            switch (type){
                                                case 1:
                                                    it=new Intent(context, UserManagerActivity.class);
                                                    it.putExtra("bluetoothMac",list.get(getAdapterPosition()).getBluetoothMac());
                                                    it.putExtra("lockName",list.get(getAdapterPosition()).getLockName());
                                                    // Here the typed password is sent, which equals the
                                                    // stored one after the check above.
                                                    it.putExtra("viaPwd",admin_pwd);
                                                    it.putExtra("wifi_ip",list.get(getAdapterPosition()).getGatewayAddress());
                                                    break;
                                                case 2:
                                                    it=new Intent(context, LockPasswordManagerActivity.class);
                                                    it.putExtra("bleMac",list.get(getAdapterPosition()).getBluetoothMac());
                                                    it.putExtra("cerCode",list.get(getAdapterPosition()).getTempPassword());
                                                    it.putExtra("viaPwd",admin_pwd);
                                                    break;
                                                case 3:
                                                    it=new Intent(context, LockRecordActivity.class);
                                                    it.putExtra("bleMac",list.get(getAdapterPosition()).getBluetoothMac());
                                                    it.putExtra("wifi_ip",list.get(getAdapterPosition()).getGatewayAddress());
                                                    break;
                                                case 4:
                                                    mCheckListener.doorCardCheck(currentPosition,tb_door_card.isChecked());
                                                    break;
                                                case 5:
                                                    mCheckListener.identityCardCheck(currentPosition,tb_identity.isChecked());
                                                    break;
                                            }
                                            if(it!=null){
                                                context.startActivity(it);
                                            }
                                            dialog.dismiss();
                                        }else{
                                            // A wrong entry keeps the dialog open for another try;
                                            // the return only leaves the click handler.
                                            Toast.makeText(context,"请输入正确的密码",Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }catch (Exception e){
                                    // Any exception thrown while building or starting the action
                                    // is only logged, leaving the dialog as it was.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
            }
        }
    }
    /**
     * Receives door-card and identity-card toggle requests with the row position from
     * currentPosition and the toggle's state after onClick flipped it back.
     */
    public interface CheckListener{
        void doorCardCheck(int currentPosition, boolean isChecked);
        void identityCardCheck(int currentPosition, boolean isChecked);
    }
}
