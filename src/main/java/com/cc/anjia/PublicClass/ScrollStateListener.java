/*
 * Implemented by content views so a pull-down or pull-up gesture can tell whether scrolling has
 * reached an edge.
 */
package com.cc.anjia.PublicClass;

/**
 * 可下拉/上拉的内容视图报告自己是否已滚到顶部或底部
 */
public interface ScrollStateListener {

	boolean isAtTop();

	boolean isAtBottom();
}
