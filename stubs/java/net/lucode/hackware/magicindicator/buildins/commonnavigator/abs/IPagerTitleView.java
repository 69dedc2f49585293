// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
// one title of a CommonNavigator; its calls are those of the tree's own copy of the interface.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView extends com.pellevex.anjia.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
}
