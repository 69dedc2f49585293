// Stand-in for the FancyCoverFlow library (com.dalong.francyconverflow), which no registry serves: the
// tree holds the same adapter as com.pellevex.anjia.lock.gallery.FancyCoverFlowAdapter, so this name
// is that class.
package com.dalong.francyconverflow;

public abstract class FancyCoverFlowAdapter extends com.pellevex.anjia.lock.gallery.FancyCoverFlowAdapter {
}
