/*
 * Marker view for property payment screens that adds nothing to BaseView's callbacks.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;

public interface PayPropertyView extends BaseView{
}
