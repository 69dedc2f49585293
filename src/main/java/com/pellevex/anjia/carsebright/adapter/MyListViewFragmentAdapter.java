/*
 * Fills a ListView with MyOrderDto rows, each showing a date, a morning or afternoon tag with a
 * green or red dot, and an address, and reuses rows through a ViewHolder stored in the view tag.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class MyListViewFragmentAdapter extends BaseAdapter {
    private Context content;
    private List<MyOrderDto> list;

    public void setList(List<MyOrderDto> list) {
        this.list = list;
    }

    public MyListViewFragmentAdapter(Context content, List<MyOrderDto> list) {
        this.content = content;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        }else {
            convertView = View.inflate(content, R.layout.fragment3_listview_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        // The connector line is hidden only on the first row. Other rows turn it back on because a
        // recycled view may come from row 0.
        if (position==0){
            vh.lineTxt.setVisibility(View.GONE);
        }else{
            if (vh.lineTxt.getVisibility()==View.GONE) {
                vh.lineTxt.setVisibility(View.VISIBLE);
            }
        }

        // The formatted text is split at the space: the part after it is parsed as the hour and
        // the part before it is shown as the date. For a value formatted as "03/15 14" the hour is
        // 14, giving the red dot and 下午. "03/15 12" counts as morning because the test is hour <=
        // 12.
        String date = DateUtil.coverDateFormat("MM/dd HH", list.get(position).getCreateDate());
        if (Integer.parseInt(date.split(" ")[1])<=12) {
            vh.round.setBackgroundResource(R.drawable.shape_round_green);
            vh.time.setText("上午");
        }else{
            vh.round.setBackgroundResource(R.drawable.shape_round_red);
            vh.time.setText("下午");
        }
        vh.date.setText(date.split(" ")[0]);
        vh.address.setText(list.get(position).getAddress());
        return convertView;
    }

    class ViewHolder {
        TextView date;
        TextView time;
        TextView address;
        View round;
        TextView lineTxt;
        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time_listview_fragment3);
            address = (TextView) view.findViewById(R.id.address_listview_fragment);
            round = view.findViewById(R.id.image_listview_fragment3);
            lineTxt = (TextView) view.findViewById(R.id.line_txt);
        }
    }
}
