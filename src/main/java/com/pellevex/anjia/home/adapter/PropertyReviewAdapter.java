/*
 * Renders a single status card for the user's house binding from one BindDto and wires its only
 * button to the next step. getView picks an icon, a title, a message and a button label from the
 * DTO's auditorType. The click listener then re-reads that label to choose among three actions:
 * passing the property contact to CallPhoneListener, opening GainResidentsCodeActivity with the
 * household data, or opening BindRoomActivity with the DTO. With no DTO the card switches to an
 * invitation to bind a house. roomInformation and phoneList are adapter fields that each click
 * overwrites; they hold no per-row state.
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

public class PropertyReviewAdapter extends BaseAdapter{
	private FragmentActivity context;
	private BindDto bindDto;
	/**
	 * Receives the property contact string when the contact button is tapped; this adapter never
	 * dials on its own.
	 */
	private CallPhoneListener callPhoneListener;
	private String roomInformation=null;
	/**
	 * Refilled on each tap of the fill-in button, so it holds exactly one entry, the householder's
	 * short mobile, when handed to the next screen.
	 */
	private  List<String> phoneList=new ArrayList<>();
	public interface CallPhoneListener {
		void callPhone(String phone);
	}
	public PropertyReviewAdapter(FragmentActivity context, BindDto bindDto, CallPhoneListener callPhoneListener) {
		this.context=context;
		this.bindDto=bindDto;
		this.callPhoneListener=callPhoneListener;
	}

	@Override
	public int getCount() {
		// Always one row, because the card is a single status panel; position is ignored
		// everywhere below.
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
		// With a single view type, any recycled convertView was inflated here and carries a
		// ViewHolder tag, so the cast in the else branch holds.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			// Inflated without a root, so the list supplies its layout params; the holder cached
			// in the tag lets later binds skip findViewById.
			convertView = View.inflate(context, R.layout.layout_property_review, null);
			viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		if(EmptyUtils.isNotEmpty(bindDto)){
			// Nulls become empty strings so the message never shows them; e.g. community Sun,
			// building B3, unit null, floor 5, room 502 gives (SunB35502).
			String communityName = bindDto.getCommunityName()==null?"":bindDto.getCommunityName();
			String building = bindDto.getBuilding()==null?"":bindDto.getBuilding();
			String unit = bindDto.getUnit()==null?"":bindDto.getUnit();
			String floor = bindDto.getFloor()==null?"":bindDto.getFloor();
			String room = bindDto.getRoom()==null?"":bindDto.getRoom();
			if("Property_Audit".equals(bindDto.getAuditorType())){//物业审核中
				viewHolder.ivProperty.setImageResource(R.drawable.img_property_audit);
				viewHolder.tvPropertyType.setText("物业审核中");
				viewHolder.tvPropertyMessage.setText("("+communityName+building+unit+floor+room+")正在物业审核中，可以联系物业尽快审核！");
				// The contact button is shown only when a contact string exists, so a bare label
				// never appears without a number behind it.
				if(StringUtils.hasLength(bindDto.getContact())){
					viewHolder.btnOperation.setText("去联系");
					viewHolder.btnOperation.setVisibility(View.VISIBLE);
				}else{
					viewHolder.btnOperation.setVisibility(View.GONE);
				}
			}else if("Owner_Audit".equals(bindDto.getAuditorType())){//住户审核中
				viewHolder.ivProperty.setImageResource(R.drawable.img_property_residents);
				viewHolder.tvPropertyType.setText("住户审核中");
				viewHolder.btnOperation.setText("去填写");
				viewHolder.btnOperation.setVisibility(View.VISIBLE);
				viewHolder.tvPropertyMessage.setText("("+communityName+building+unit+floor+room+")有未完成的申请验证信息，请继续填写！");
			}else if("Property_Audit_Refuse".equals(bindDto.getAuditorType())){//物业审核未通过
				viewHolder.ivProperty.setImageResource(R.drawable.img_property_audit_failure);
				viewHolder.tvPropertyType.setText("物业审核未通过");
				viewHolder.btnOperation.setText("重新绑定");
				viewHolder.btnOperation.setVisibility(View.VISIBLE);
				viewHolder.tvPropertyMessage.setText("("+communityName+building+unit+floor+room+")未通过物业审核，请重新绑定。");
			}
			// The listener picks its action from the button's current text, so the labels set
			// above and the strings compared below must stay identical. An auditorType matching
			// none of the three cases leaves whatever label the view already had.
			ViewHolder holder=viewHolder;
			viewHolder.btnOperation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("去联系".equals(holder.btnOperation.getText().toString().trim())){
						if(StringUtils.hasLength(bindDto.getContact())){
							callPhoneListener.callPhone(bindDto.getContact());
						}
					}else if("去填写".equals(holder.btnOperation.getText().toString().trim())){
						// A unit of 无 or null is left out of the room text; e.g. building B3, unit
						// 无, floor 5, room 502 gives B35502, while unit U2 gives B3U25502.
						if("无".equals(bindDto.getUnit())||bindDto.getUnit()==null){
							roomInformation=bindDto.getBuilding()+bindDto.getFloor()+bindDto.getRoom();
						}else{
							roomInformation=bindDto.getBuilding()+bindDto.getUnit()+bindDto.getFloor()+bindDto.getRoom();
						}
						// Cleared first because the list is a field reused across taps; without
						// this, each tap would append another copy of the mobile.
						if(EmptyUtils.isNotEmpty(phoneList)){
							phoneList.clear();
						}
						phoneList.add(bindDto.getHouseHolderShortMobile());
						Intent  intent = new Intent(context, GainResidentsCodeActivity.class);
						intent.putExtra("boundNumber", bindDto.getBoundNumber());
						intent.putExtra("realName", bindDto.getRealName());
						intent.putExtra("phone", bindDto.getHouseHolderShortMobile());
						intent.putExtra("communityNumber", bindDto.getCommunityNumber());
						intent.putExtra("roomNumber", bindDto.getRoomNumber());
						intent.putExtra("auditorType", "Owner_Audit");
						// The cast holds because the field is an ArrayList, which is Serializable,
						// so the whole list travels as one extra.
						intent.putExtra("phoneList", (Serializable) phoneList);
						intent.putExtra("communityName", bindDto.getCommunityName());
						intent.putExtra("roomInformation", roomInformation);
						intent.putExtra("propertyOfficePhone", bindDto.getContact());
						intent.putExtra("isWrite", true);
						context.startActivity(intent);
					}else if("重新绑定".equals(holder.btnOperation.getText().toString().trim())){
						//前往绑定页面
						if("无".equals(bindDto.getUnit()) || bindDto.getUnit() == null){
							roomInformation = bindDto.getBuilding()+bindDto.getFloor()+bindDto.getRoom();
						}else{
							roomInformation = bindDto.getBuilding()+bindDto.getUnit()+bindDto.getFloor()+bindDto.getRoom();
						}
						Intent  intent = new Intent(context, BindRoomActivity.class);
						// The DTO goes over whole as one extra, so the bind screen starts from the
						// refused binding's data.
						intent.putExtra("bindDto", bindDto);
						context.startActivity(intent);
					}
				}
			});
		}else{
			// A missing DTO means nothing is bound yet, so the card invites a fresh binding.
			viewHolder.ivProperty.setImageResource(R.drawable.img_property_house);
			viewHolder.tvPropertyType.setText("房屋绑定");
			viewHolder.tvPropertyMessage.setText("您还未绑定房屋，绑定后可使用安心点服务！");
			viewHolder.btnOperation.setText("去绑定");
			viewHolder.btnOperation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent  intent = new Intent(context, BindRoomActivity.class);
					intent.putExtra("isNewBind", true);
					intent.putExtra("Home", true);
					// This shared static flag is cleared before the bind screen starts, so that
					// screen reads it as false.
					Constant.SharedPreferences.IS_LOCATION=false;
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	/**
	 * Holds the four views looked up once for each inflated card.
	 */
	class ViewHolder{
		private ImageView ivProperty;
		private TextView tvPropertyType;
		private TextView tvPropertyMessage;
		private Button btnOperation;
		public ViewHolder(View convertView) {
			ivProperty = (ImageView) convertView.findViewById(R.id.iv_property);
			tvPropertyType = (TextView) convertView.findViewById(R.id.tv_property_type);
			tvPropertyMessage = (TextView) convertView.findViewById(R.id.tv_property_message);
			btnOperation = (Button) convertView.findViewById(R.id.btn_operation);
		}
		
	}

}
