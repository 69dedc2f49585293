/*
 * Exposes a single keyword string and declares no result callbacks.
 */
package com.pellevex.anjia.home.view;

public interface SelectCellView{
	String getKeyWord();
}
