/*
 * Builds the home-page variant of the single house-binding status card from one BindDto. getView
 * chooses an icon, a message and a button label from auditorType; there is no separate title view.
 * The button text size is adjusted per state. The click listener branches on the button's own
 * text: it hands the contact to CallPhoneListener, opens GainResidentsCodeActivity with the
 * household data, or opens BindRoomActivity. Without a DTO, the card offers a new binding.
 * roomInformation and phoneList are adapter fields rewritten on each click.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.home.dto.BindDto;
import com.pellevex.anjia.my.activities.GainResidentsCodeActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyReviewNewAdapter extends BaseAdapter {

    private FragmentActivity context;
    private BindDto bindDto;
    /**
     * Called with the property contact when the contact button is tapped; what happens with the
     * number is up to the host.
     */
    private CallPhoneListener callPhoneListener;
    private String roomInformation = null;
    /**
     * Reused across taps; each tap of the fill-in button leaves it with exactly one entry, the
     * householder's short mobile.
     */
    private List<String> phoneList = new ArrayList<>();

    public interface CallPhoneListener {
        void callPhone(String phone);
    }


    public PropertyReviewNewAdapter(FragmentActivity context, BindDto bindDto, CallPhoneListener callPhoneListener) {
        this.context = context;
        this.bindDto = bindDto;
        this.callPhoneListener = callPhoneListener;
    }

    @Override
    public int getCount() {
        // One row only; the adapter shows a single card and ignores position in every method.
        return 1;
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
        // A single view type means every recycled convertView came from this layout and carries
        // the ViewHolder tag read below.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is stored in the view's tag so rebinding a recycled card reuses the
            // looked-up views.
            convertView = View.inflate(context, R.layout.item_property_review_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (EmptyUtils.isNotEmpty(bindDto)) {
            // Missing parts are blanked so the message has no null text; e.g. community Sun,
            // building B3, unit null, floor 5, room 502 yields (SunB35502).
            String communityName = bindDto.getCommunityName() == null ? "" : bindDto.getCommunityName();
            String building = bindDto.getBuilding() == null ? "" : bindDto.getBuilding();
            String unit = bindDto.getUnit() == null ? "" : bindDto.getUnit();
            String floor = bindDto.getFloor() == null ? "" : bindDto.getFloor();
            String room = bindDto.getRoom() == null ? "" : bindDto.getRoom();
            // Reset to 12 on every bind because the refused state below shrinks it to 10. Without
            // the reset, a recycled card would keep the smaller size after its state changes.
            viewHolder.btnOperation.setTextSize(12.0f);
            if ("Property_Audit".equals(bindDto.getAuditorType())) {//物业审核中
                viewHolder.iv_property_type.setImageResource(R.drawable.img_home_property_audit);
                viewHolder.tvPropertyMessage.setText("(" + communityName + building + unit + floor + room + ")正在物业审核中，可以联系物业尽快审核！");
                // With no contact the button is hidden, so the contact action below is reached
                // only when a number was present at bind time.
                if (StringUtils.hasLength(bindDto.getContact())) {
                    viewHolder.btnOperation.setText("去联系");
                    viewHolder.btnOperation.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btnOperation.setVisibility(View.GONE);
                }
            } else if ("Owner_Audit".equals(bindDto.getAuditorType())) {//住户审核中
                viewHolder.iv_property_type.setImageResource(R.drawable.img_home_household_audit);
                viewHolder.btnOperation.setText("去填写");
                viewHolder.btnOperation.setVisibility(View.VISIBLE);
                viewHolder.tvPropertyMessage.setText("(" + communityName + building + unit + floor + room + ")有未完成的申请验证信息，请继续填写！");
            } else if ("Property_Audit_Refuse".equals(bindDto.getAuditorType())) {//物业审核未通过
                viewHolder.iv_property_type.setImageResource(R.drawable.img_home_property_audit_failure);
                // The rebind label is longer than the others, so this state alone uses the smaller
                // size.
                viewHolder.btnOperation.setTextSize(10.0f);
                viewHolder.btnOperation.setText("重新绑定");
                viewHolder.btnOperation.setVisibility(View.VISIBLE);
                viewHolder.tvPropertyMessage.setText("(" + communityName + building + unit + floor + room + ")未通过物业审核，请重新绑定。");
            }
            // The action is picked from the displayed label, not from auditorType, so any label
            // changed above must also be changed in these comparisons. An auditorType outside the
            // three known values keeps the label from the layout or an earlier bind.
            ViewHolder holder = viewHolder;
            viewHolder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("去联系".equals(holder.btnOperation.getText().toString().trim())) {
                        // Checked again at click time, since the DTO is read afresh rather than
                        // trusting the earlier bind.
                        if (StringUtils.hasLength(bindDto.getContact())) {
                            callPhoneListener.callPhone(bindDto.getContact());
                        }
                    } else if ("去填写".equals(holder.btnOperation.getText().toString().trim())) {
                        // The unit is skipped when it is 无 or null; e.g. building B3, floor 5,
                        // room 502 gives B35502, and with unit U2 gives B3U25502.
                        if ("无".equals(bindDto.getUnit()) || bindDto.getUnit() == null) {
                            roomInformation = bindDto.getBuilding() + bindDto.getFloor() + bindDto.getRoom();
                        } else {
                            roomInformation = bindDto.getBuilding() + bindDto.getUnit() + bindDto.getFloor() + bindDto.getRoom();
                        }
                        // Emptied before adding so repeated taps do not pile up duplicate numbers
                        // in the shared field.
                        if (EmptyUtils.isNotEmpty(phoneList)) {
                            phoneList.clear();
                        }
                        phoneList.add(bindDto.getHouseHolderShortMobile());
                        Intent intent = new Intent(context, GainResidentsCodeActivity.class);
                        intent.putExtra("boundNumber", bindDto.getBoundNumber());
                        intent.putExtra("realName", bindDto.getRealName());
                        intent.putExtra("phone", bindDto.getHouseHolderShortMobile());
                        intent.putExtra("communityNumber", bindDto.getCommunityNumber());
                        intent.putExtra("roomNumber", bindDto.getRoomNumber());
                        // Always sent as the resident-audit type here, matching the only branch
                        // that reaches this code.
                        intent.putExtra("auditorType", "Owner_Audit");
                        // The field's runtime type is ArrayList, which is Serializable, so the
                        // cast lets the list go as one extra.
                        intent.putExtra("phoneList", (Serializable) phoneList);
                        intent.putExtra("communityName", bindDto.getCommunityName());
                        intent.putExtra("roomInformation", roomInformation);
                        intent.putExtra("propertyOfficePhone", bindDto.getContact());
                        // Marks the launch as continuing an unfinished application rather than
                        // starting one.
                        intent.putExtra("isWrite", true);
                        context.startActivity(intent);
                    } else if ("重新绑定".equals(holder.btnOperation.getText().toString().trim())) {
                        //前往绑定页面
                        if ("无".equals(bindDto.getUnit()) || bindDto.getUnit() == null) {
                            roomInformation = bindDto.getBuilding() + bindDto.getFloor() + bindDto.getRoom();
                        } else {
                            roomInformation = bindDto.getBuilding() + bindDto.getUnit() + bindDto.getFloor() + bindDto.getRoom();
                        }
                        Intent intent = new Intent(context, BindRoomActivity.class);
                        // The refused binding's whole DTO is passed on so the bind screen can
                        // start from its data.
                        intent.putExtra("bindDto", bindDto);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // The unbound state changes only the icon, message, label and listener; text size and
            // visibility stay as set earlier.
            viewHolder.iv_property_type.setImageResource(R.drawable.img_home_bind_room);
            viewHolder.tvPropertyMessage.setText("您还未绑定房屋，绑定后可使用安心点服务！");
            viewHolder.btnOperation.setText("去绑定");
            viewHolder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BindRoomActivity.class);
                    intent.putExtra("isNewBind", true);
                    intent.putExtra("Home", true);
                    // Cleared before launching, so the bind screen reads this shared static flag
                    // as false.
                    Constant.SharedPreferences.IS_LOCATION = false;
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the three views of one card, found once per inflation.
     */
    class ViewHolder {
        private ImageView iv_property_type;
        private TextView tvPropertyMessage;
        private Button btnOperation;

        public ViewHolder(View convertView) {
            iv_property_type = (ImageView) convertView.findViewById(R.id.iv_property_type);
            tvPropertyMessage = (TextView) convertView.findViewById(R.id.tv_property_message);
            btnOperation = (Button) convertView.findViewById(R.id.btn_operation);
        }

    }
}
