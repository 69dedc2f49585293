/*
 * Renders a list of MyPackagesDto as card rows in a ListView, each with a package type label, a
 * service label, a used/total counter and a status image. getView reuses the row and its
 * ViewHolder through the view tag, then derives each visible part from the package. The type label
 * comes from the type number and name, the colors and background from the level, the service label
 * from the type-number prefix, and counter and image visibility from the fee-pay status and
 * status. Each branch sets all the values it controls, so a recycled row keeps nothing from the
 * previous package.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;

import java.util.List;

public class RunTwoAdapter extends BaseAdapter {
    private Context context;
    private List<MyPackagesDto> myPackagesDtos;

    /**
     * Replaces the list reference only; the caller has to call notifyDataSetChanged for the
     * ListView to show the new data.
     */
    public void setMyPackagesDtos(List<MyPackagesDto> myPackagesDtos) {
        this.myPackagesDtos = myPackagesDtos;
    }

    public RunTwoAdapter(List<MyPackagesDto> myPackagesVos, Context context) {
        this.myPackagesDtos = myPackagesVos;
        this.context = context;
    }


    @Override
    public int getCount() {
        return myPackagesDtos == null ? 0 : myPackagesDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return myPackagesDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_carsebright_runtwo_item, null);
            viewHolder.rl_image1 = (ImageView) convertView.findViewById(R.id.rl_image1);
            viewHolder.type_Text = (TextView) convertView.findViewById(R.id.type_Text);
            viewHolder.name_Text = (TextView) convertView.findViewById(R.id.name_Text);
            viewHolder.number_Text = (TextView) convertView.findViewById(R.id.number_Text);
            viewHolder.packageStats_img = (ImageView) convertView.findViewById(R.id.packageStats_img);
            viewHolder.nameNumber_Text = (TextView) convertView.findViewById(R.id.runtwo_text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyPackagesDto myPackagesDto = myPackagesDtos.get(position);

        // Without a type number the full package name is shown. Otherwise the label is cleared and
        // then overwritten by each keyword found in the name, tested in the order 年卡, 月卡, 季卡, 临时,
        // so the last match wins. A name containing both 年卡 and 临时 shows 临时, and a name with none
        // of them shows an empty label. In this branch the package name must be non-null.
        if (myPackagesDto.getPackageTypeNum() == null || myPackagesDto.getPackageTypeNum().length() <= 0) {
            viewHolder.type_Text.setText(myPackagesDto.getPackageName());
        } else {
            viewHolder.type_Text.setText("");
            if (myPackagesDto.getPackageName().contains("年卡")) {
                viewHolder.type_Text.setText("年卡");
            }
            if (myPackagesDto.getPackageName().contains("月卡")) {
                viewHolder.type_Text.setText("月卡");
            }
            if (myPackagesDto.getPackageName().contains("季卡")) {
                viewHolder.type_Text.setText("季卡");
            }
            if (myPackagesDto.getPackageName().contains("临时")) {
                viewHolder.type_Text.setText("临时");
            }
        }
        // Level 1 gets the vipnian color set and background. Level 2 gets all-white text on the
        // vipyue background. Any other level gets white text, except the counter caption in
        // vipnianTimes, on the vipnian1 background.
        if (myPackagesDto.getLevel() ==1) {
            viewHolder.type_Text.setTextColor(context.getResources().getColorStateList(R.color.vipnian));
            viewHolder.name_Text.setTextColor(context.getResources().getColorStateList(R.color.vipnian));
            viewHolder.nameNumber_Text.setTextColor(context.getResources().getColorStateList(R.color.vipnianTimes));
            viewHolder.number_Text.setTextColor(context.getResources().getColorStateList(R.color.vipnianTimesNum));
            convertView.setBackgroundResource(R.drawable.runtwo_vipnian_shape);
        }else if (myPackagesDto.getLevel() ==2) {
            viewHolder.type_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            viewHolder.name_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            viewHolder.nameNumber_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            viewHolder.number_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            convertView.setBackgroundResource(R.drawable.runtwo_vipyue_shape);
        } else {
            viewHolder.type_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            viewHolder.name_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            viewHolder.nameNumber_Text.setTextColor(context.getResources().getColorStateList(R.color.vipnianTimes));
            viewHolder.number_Text.setTextColor(context.getResources().getColorStateList(R.color.white));
            convertView.setBackgroundResource(R.drawable.runtwo_vipnian1_shape);
        }
        viewHolder.rl_image1.setImageResource(R.drawable.img_vip_carsebright);

        // The OTB prefix is checked before OTA; a null type number or any other prefix shows 未知.
        if (myPackagesDto.getPackageTypeNum() != null && myPackagesDto.getPackageTypeNum().startsWith("OTB")) {
            viewHolder.name_Text.setText("外观+内饰");
        }else if (myPackagesDto.getPackageTypeNum() != null && myPackagesDto.getPackageTypeNum().startsWith("OTA")) {
            viewHolder.name_Text.setText("外观");
        }else {
            viewHolder.name_Text.setText("未知");
        }
        // Shows used first, then total: 3 used of 10 gives "3/10".
        viewHolder.number_Text.setText(myPackagesDto.getUsedTimes() + "/" + myPackagesDto.getTimes());
        //设置标签/图片
        if (myPackagesDto.getFeePayStatus() != 0 && myPackagesDto.getFeePayStatus() != 2) {
                if (myPackagesDto.getStatus() != 1) {
                    viewHolder.nameNumber_Text.setVisibility(View.VISIBLE);
                    viewHolder.number_Text.setVisibility(View.VISIBLE);
                    viewHolder.packageStats_img.setVisibility(View.GONE);
                } else {
                    viewHolder.nameNumber_Text.setVisibility(View.GONE);
                    viewHolder.number_Text.setVisibility(View.GONE);
                    viewHolder.packageStats_img.setVisibility(View.VISIBLE);
                }
        } else {
            viewHolder.nameNumber_Text.setVisibility(View.VISIBLE);
            viewHolder.number_Text.setVisibility(View.VISIBLE);
            viewHolder.packageStats_img.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds only fields; getView fills them once per inflated row.
     */
    static class ViewHolder {
        ImageView rl_image1;
        TextView type_Text;
        TextView name_Text;
        TextView number_Text;
        ImageView packageStats_img;
        TextView nameNumber_Text;
    }
}
