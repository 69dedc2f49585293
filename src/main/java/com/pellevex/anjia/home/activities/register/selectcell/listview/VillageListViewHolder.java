/*
 * Caches the five views of one village row, looked up by id once when the holder is created, so
 * each bind in the adapter fills them without searching the layout again.
 */
package com.pellevex.anjia.home.activities.register.selectcell.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 *    注册--选择小区--VillageListViewHolder
 */

public class VillageListViewHolder extends RecyclerView.ViewHolder {
   TextView village_name;
   TextView village_location;
   TextView village_range;
   TextView village_open_state;
    /**
     * The area the adapter attaches its tap handler to.
     */
    View onclick;
   public VillageListViewHolder(View itemView) {
      super(itemView);
      village_name = (TextView) itemView.findViewById(R.id.tv_name);
      village_location = (TextView) itemView.findViewById(R.id.tv_open_location);
      village_range = (TextView) itemView.findViewById(R.id.tv_range);
      village_open_state = (TextView) itemView.findViewById(R.id.tv_open_state);
      onclick = itemView.findViewById(R.id.onclick);
   }
}
