// Replacement for the ConvenientBanner library (com.bigkoo.convenientbanner), which no registry serves:
// gives a banner a new Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
