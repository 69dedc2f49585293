/*
 * Supplies rows for a list widget of partners, one PartnerDto per row, each showing name, mobile
 * number and crowdfunded amount. A partner whose shopkeeper_partner is 0 gets a highlighted row:
 * an image, a background, white text and a shopkeeper suffix on the name. Every other partner gets
 * a plain row in black. Rows reuse convertView, with their ViewHolder kept in the view's tag.
 */
package com.pellevex.anjia.crowdfunding.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.PartnerDto;

import java.util.List;

public class ProjectDetailedAdapter extends BaseAdapter {
    private Context context;
    private List<PartnerDto> dtos;

    public List<PartnerDto> getDtos() {
        return dtos;
    }

    /**
     * Replaces the list reference only; views refresh after the adapter's notifyDataSetChanged is
     * called.
     */
    public void setDtos(List<PartnerDto> dtos) {
        this.dtos = dtos;
    }

    public ProjectDetailedAdapter(Context context, List<PartnerDto> dtos) {
        this.context = context;
        this.dtos = dtos;
    }


    @Override
    public int getCount() {
        return dtos == null ? 0 : dtos.size();
    }

    @Override
    public Object getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it names a slot, not a partner, and shifts when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView==null){
            // Inflated with no parent, so the layout's root layout_ attributes are not applied and
            // the list gives the row default params.
            convertView= LayoutInflater.from(context).inflate(R.layout.project_detailed_recyclerview_adapter,null);
            vh=new ViewHolder(convertView);
            // Keeping the holder as the tag means the findViewById lookups run only when a row
            // view is first inflated.
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        // Each branch sets text color, background and image visibility, because a reused row may
        // still carry the other branch's look.
        if (dtos.get(position).getShopkeeper_partner() == 0){
            vh.projectDetaileImg.setVisibility(View.VISIBLE);
            vh.projectDetaileImg.setImageResource(R.drawable.img_project_detailed);
            // A username of abc shows as abc(店主).
            vh.projectName.setText(dtos.get(position).getUsername()+"(店主)");
            vh.projectPhone.setText(dtos.get(position).getMobile());
            vh.projectMoney.setText("￥"+dtos.get(position).getCrowdfunding_amount());
            vh.projectName.setTextColor(Color.parseColor("#FFFFFF"));
            vh.projectPhone.setTextColor(Color.parseColor("#FFFFFF"));
            vh.projectMoney.setTextColor(Color.parseColor("#FFFFFF"));
            vh.projectDetaileLayout.setBackgroundResource(R.drawable.img_project_detailed_background);
        }else {
            vh.projectName.setTextColor(Color.parseColor("#000000"));
            vh.projectPhone.setTextColor(Color.parseColor("#000000"));
            vh.projectMoney.setTextColor(Color.parseColor("#000000"));
            // Resource id 0 removes the shopkeeper background left from a previous binding of this
            // view.
            vh.projectDetaileLayout.setBackgroundResource(0);
            vh.projectDetaileImg.setVisibility(View.GONE);
            vh.projectName.setText(dtos.get(position).getUsername());
            vh.projectPhone.setText(dtos.get(position).getMobile());
            vh.projectMoney.setText("￥"+dtos.get(position).getCrowdfunding_amount());

        }
        return convertView;
    }

    class ViewHolder{
        ImageView projectDetaileImg;
        TextView projectName,projectPhone,projectMoney;
        LinearLayout projectDetaileLayout;
        public ViewHolder(View view) {
            projectDetaileImg=(ImageView)view.findViewById(R.id.image_project_detailed);
            projectName=(TextView)view.findViewById(R.id.name_project_detailed);
            projectPhone=(TextView)view.findViewById(R.id.phone_project_detailed);
            projectMoney=(TextView)view.findViewById(R.id.money_project_detailed);
            projectDetaileLayout=(LinearLayout)view.findViewById(R.id.ll_project_detailed);
        }
    }

}
