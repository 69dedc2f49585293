/*
 * Adds the left, top, right and bottom edges of the title's content to the title view callbacks.
 */
package com.pellevex.anjia.widget.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    //返回内容左边界
   int getContentLeft();
   //返回内容上边界
   int getContentTop();
    //返回内容右边界
    int getContentRight();
   //返回内容下边界
    int getContentBottom();
}
