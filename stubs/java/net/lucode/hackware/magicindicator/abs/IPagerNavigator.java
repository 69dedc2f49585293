// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
// the navigator a MagicIndicator shows; its calls are those of the tree's own copy of the interface.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator extends com.pellevex.anjia.widget.magicindicator.abs.IPagerNavigator {
}
