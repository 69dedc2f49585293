/*
 * Home screen contract: supplies a location string and receives version-check results. It is also
 * handed an item-click listener with picture id lists to set up a large and a small advertising
 * banner, both from the convenientbanner library.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.dto.VersionDto;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public interface HomeView {
    String getLocation();
    void getVersionInfoSuccess(VersionDto version);
    void getVersionInfoFail(String error);
    void initAdvComponents(OnItemClickListener mOnItemClickListener, List<String> picIdlist);
    void initSmallAdvComponents(OnItemClickListener mOnItemClickListener, List<String> picIdlist);
}
