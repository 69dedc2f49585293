/*
 * Contract for an implementor that reports a location string and builds two image-banner
 * components, each from a list of image URLs and an item click listener.
 */
package com.pellevex.anjia.refuel.view;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public interface HomeRefuelAdvView {

    String getLocation();

    void initAdvComponents(OnItemClickListener onItemClickListener, List<String> advImgUrlList);

    void initSmallAdvComponents(OnItemClickListener onItemClickListener, List<String> advImgUrlList);

}
