/*
 * Renders a list of SelectDto rows for a dropdown list and reports taps to a listener. Rows whose
 * type is non-zero get one style with the icon shown, and type-zero rows get another with the icon
 * hidden. The row at selectPos shows the chosen image, and every other row shows the unchosen one.
 * A tap on a row or its icon calls MyOnItemSelectListener with that row's position and a null
 * second argument. setSelectPos redraws the list, while refreshData only swaps the list reference.
 */
package com.pellevex.anjia.carsebright.activitise.selectvillagespiner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.List;

public class SpinerAdapter extends BaseAdapter{
	
	/**
	 * getCount, getItem and getView all read this list without a null check, so it must be set
	 * before the list view asks for rows.
	 */
	private List<SelectDto> mObjects = null;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row shows the chosen image until setSelectPos is called.
	 */
	private int selectPos = 0;

    public SpinerAdapter(Context context, List<SelectDto> objects,MyOnItemSelectListener onItme) {
        mObjects = objects;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The click handlers built in getView call this listener directly, so it has to be
        // supplied here.
        this.onItme = onItme;
    }
	
	public void setSelectPos(int pos){
		this.selectPos = pos;
		// Redrawing is what moves the chosen image from the old row to the new one.
		notifyDataSetChanged();
	}

	public void refreshData(List<SelectDto> objects){
		// Only the reference is replaced; the rows already drawn change when something else
		// redraws the list, such as setSelectPos.
		mObjects = objects;
	}

	public int getCount() {
		return mObjects.size();
	}

	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	public long getItemId(int pos) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return pos;
	}

    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A reused row keeps its ViewHolder as the view tag, which saves repeating the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_menu_car_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.img_service_community);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set all four properties because a recycled view may still carry the other
        // style.
        if(mObjects.get(pos).getType() != 0){
            convertView.setBackgroundColor(Color.parseColor("#F87F70"));
            viewHolder.mTextView.setTextSize(16);
            viewHolder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else{
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.mTextView.setTextSize(18);
            viewHolder.mTextView.setTextColor(Color.rgb(68, 68, 68));
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        viewHolder.mTextView.setText(mObjects.get(pos).getValue());


        // The listeners are set on every bind so that the captured pos matches the row this view
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItme.onItemSpinerClick(pos, null);
            }
        });
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItme.onItemSpinerClick(pos, null);
            }
        });
        // The image is reset first because a recycled view may still show the chosen image from
        // another position.
        viewHolder.checkBox.setImageResource(R.drawable.img_mycars_top_false);
        if(pos == selectPos){
            viewHolder.checkBox.setImageResource(R.drawable.img_green_chosen);
        }

        return convertView;
    }
	
	/**
	 * Holds the two child views looked up once per inflated row.
	 */
	public static class ViewHolder {
		public TextView mTextView;
		public ImageView checkBox;
	}
	private MyOnItemSelectListener onItme;
	public interface MyOnItemSelectListener{
		void onItemSpinerClick(int position, String deviceUid);
	}
}
