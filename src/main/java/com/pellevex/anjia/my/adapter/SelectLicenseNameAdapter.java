/*
 * Lists licence-plate short names and highlights the one that matches abbreviation. getView fills
 * tv_license_name from datas. When abbreviation is set, it colours the matching entry #F97952 and
 * every other entry #444444.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.ArrayList;

/**
 * 车牌简称
 */
public class SelectLicenseNameAdapter extends CommonBaseAdapter<String> {

    /**
     * This is the current selection. setAbbreviation changes it, but rows only recolour when the
     * list next calls getView.
     */
    private String abbreviation;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public SelectLicenseNameAdapter(Context context, ArrayList<String> datas, int resource, String abbreviation) {
        super(context, datas, resource);
        this.abbreviation = abbreviation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        holder = CommonViewHolder.getInstance(context, convertView, parent, resource);
        TextView tv_license_name = holder.getView(R.id.tv_license_name);
        // With an empty or null abbreviation no colour is set, so rows keep whatever colour their
        // view already has.
        if (!TextUtils.isEmpty(abbreviation)) {
            if (abbreviation.equals(datas.get(position))) {
                tv_license_name.setTextColor(Color.parseColor("#F97952"));
            } else {
                tv_license_name.setTextColor(Color.parseColor("#444444"));
            }
        }
        tv_license_name.setText(datas.get(position));
        return holder.getConvertView();
    }
}
