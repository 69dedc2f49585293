/*
 * Binds scanned lock entries to the rows of a RecyclerView list and decides for each entry whether
 * it can be connected. Each row is built by the nested ViewHolder, which forwards whole-row taps
 * to the CustomItemClickListener with the adapter position. onBindViewHolder wires the connect
 * button separately. A connect tap opens the Wi-Fi setup screen, or opens the lock info screen
 * with the entry and then calls the CloseBluetooth hook, or shows a Bluetooth dialog when
 * Bluetooth is off.
 */
package com.pellevex.anjia.lock.searchlock.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.BluetoothDto;
import com.pellevex.anjia.lock.homelock.activities.LockInfoActivity;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.wifilock.activity.ConnectWifiActivity;

import java.util.List;

public class SearchLockAdapter extends RecyclerView.Adapter<SearchLockAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored as given, not copied, and may be null, in which case getItemCount reports zero rows.
     */
    private List<BluetoothDto> list;
    private CustomItemClickListener customItemClickListener;
    /**
     * Called only after a connect tap has started the lock info screen; it is also handed to every
     * ViewHolder.
     */
    private CloseBluetooth closeBluetooth;

    public SearchLockAdapter(Context context, List<BluetoothDto> list, CustomItemClickListener customItemClickListener,
                             CloseBluetooth closeBluetooth) {
        super();
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
        this.closeBluetooth = closeBluetooth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.search_lock_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, customItemClickListener, closeBluetooth);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BluetoothDto bluetoothDevice = list.get(position);
        if(EmptyUtils.isNotEmpty(bluetoothDevice)) {
            // Names without a capital "U" get the orange dot and a connect button, while names
            // containing it get the green dot, the bound suffix and no button. The match is
            // case-sensitive, so a lowercase "u" does not count.
            if(!bluetoothDevice.getBlueName().contains("U")) {
                holder.viewPoint.setBackgroundResource(R.drawable.search_lock_orange_shape);
                holder.tvLockName.setText(bluetoothDevice.getBlueName());
                holder.btnConnect.setVisibility(View.VISIBLE);
                // A new listener is set on every bind because it captures this position's entry,
                // and a recycled holder must act on the device it now shows.
                holder.btnConnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is checked before the Bluetooth state, so a name containing
                        // "HZXLOCK" goes to ConnectWifiActivity even with Bluetooth off, and no
                        // device extra is passed.
                        if (bluetoothDevice.getBlueName().contains("HZXLOCK")) {
                            Intent intent = new Intent(context, ConnectWifiActivity.class);
                            context.startActivity(intent);
                        } else if (BluetoothUtils.blueToothIsOpen()) {
                            Intent intent = new Intent(context, LockInfoActivity.class);
                            // This putExtra overload only compiles because BluetoothDto is
                            // Serializable or Parcelable.
                            intent.putExtra("device", bluetoothDevice);
                            context.startActivity(intent);
                            // Runs after startActivity and only on this branch; the Wi-Fi and
                            // dialog branches leave the callback untouched.
                            closeBluetooth.setCloseBluetooth();
                        } else {
                            BluetoothDialog.show(context);
                        }
                    }
                });
            } else {
                holder.viewPoint.setBackgroundResource(R.drawable.search_lock_green_shape);
                holder.tvLockName.setText(bluetoothDevice.getBlueName() + ",已被绑定");
                // GONE rather than INVISIBLE, so the button takes no space; the VISIBLE set in the
                // other branch restores it when the holder is reused.
                holder.btnConnect.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomItemClickListener customItemClickListener;
        private CloseBluetooth closeBluetooth;
        private View viewPoint;
        private TextView tvLockName;
        private Button btnConnect;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener,
                          CloseBluetooth closeBluetooth) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            this.closeBluetooth = closeBluetooth;
            viewPoint = itemView.findViewById(R.id.view_point);
            tvLockName = ((TextView) itemView.findViewById(R.id.tv_lock_name));
            btnConnect = ((Button) itemView.findViewById(R.id.btn_connect));
            // The whole row is clickable, but the connect button consumes its own taps, so they do
            // not reach this handler.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
            // removed, and the listener receives it as is.
            if(customItemClickListener != null){
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }

    }

    /**
     * Implemented by the adapter's owner; its one method is the hook the connect branch calls
     * after opening the lock info screen.
     */
    public static interface CloseBluetooth {
        public void setCloseBluetooth();
    }

}
