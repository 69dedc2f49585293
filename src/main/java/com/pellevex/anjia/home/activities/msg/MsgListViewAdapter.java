/*
 * Adapts a list of MessageDto records into list rows, reusing each row's views through a
 * ViewHolder kept in the row's tag. Each row shows the HTML-rendered content, the formatted
 * creation date, the title and a read-state icon. The detail control gets a click listener only
 * when the message's extras string is JSON whose "extras" field is itself a JSON string with an
 * integer msgType. Clicking it opens MsgDetailActivity with the whole MessageDto.
 */
package com.pellevex.anjia.home.activities.msg;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

class MsgListViewAdapter extends BaseAdapter {
	private List<MessageDto> msgDtoList;
	private Context context;
	public MsgListViewAdapter(Context context, List<MessageDto> msgDtoList) {
		this.context = context;
		this.msgDtoList = msgDtoList;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not called for any position.
		return msgDtoList == null ? 0 : msgDtoList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageDto msgDto = msgDtoList.get(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag set below, so findViewById runs
		// only once for each inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.msg_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder.msg_content.setText(Html.fromHtml(msgDto.getMsgContent()));
		holder.time_msg.setText(DateUtil.coverDateFormat( "yyyy/MM/dd HH:mm:ss",msgDto.getCreateDate()));
		holder.msgTitle.setText(msgDto.getTitle());
			// Status 1 shows the unnotify image, and any other value shows the notify image.
			if (msgDto.getMsgStatus() == 1) {
					holder.image_msg.setImageResource(R.drawable.img_message_unnotify);
			} else {
				holder.image_msg.setImageResource(R.drawable.img_message_notify);
			}
			// Rows are recycled, so the previous message's listener is cleared first; otherwise a
			// row with no msgType would open another message's detail.
			holder.msg_detail.setOnClickListener(null);
			holder.msg_detail.setClickable(false);
			String extraContent = msgDto.getExtras();
			// The extras are encoded twice: {"extras":"{\"msgType\":2}"} yields msgType 2. A parse
			// failure at either level is printed and leaves the row without a listener.
			if (StringUtils.hasLength(extraContent)) {
				JSONObject extraObj = null;
				try {
					extraObj = JSONObject.parseObject(extraContent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (extraObj != null) {
					String extrasStr = extraObj.getString("extras");
					if (StringUtils.hasLength(extrasStr)) {
						JSONObject extras = null;
						try {
							extras = JSONObject.parseObject(extrasStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (extras != null) {
							Integer msgType = extras.getInteger("msgType");
							if (msgType != null) {
								holder.msg_detail.setOnClickListener(new MsgDetailOnClickListener(context,msgType, extras, msgDto));
							}
						}
					}
				}
			}

		return convertView;
	}
	
	//消息详情
	class MsgDetailOnClickListener implements View.OnClickListener{
		private Integer msgType;
		private Context context;
		private JSONObject extras;
		private MessageDto msgDto;
		public MsgDetailOnClickListener(Context context,Integer msgType,JSONObject extras,MessageDto msgDto){
			this.msgType = msgType;
			this.context = context;
			this.extras = extras;
			this.msgDto = msgDto;
		}
		@Override
		public void onClick(View v) {
					// Only msgDto travels in the intent, under the "msgDto" key; putExtra compiles
					// here only because MessageDto is Serializable or Parcelable.
					Intent intent = new Intent(context, MsgDetailActivity.class);
					intent.putExtra("msgDto",msgDto);
					context.startActivity(intent);
		}
	}
}
