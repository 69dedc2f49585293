/*
 * Exposes an ID, a name and a village address as strings for callers.
 */
package com.pellevex.anjia.home.view;

public interface PerfectInfoView {
	String getID();
	String getName();
	String getVillageAddress();
}
