/*
 * Contract for the ECC-opening backend calls. Each method returns nothing and reports back through
 * a listener type nested in OpenEccModelImpl.
 */
package com.pellevex.anjia.openecc.model;

public interface OpenEccModel {
    public void getEccPrice(OpenEccModelImpl.EccModelListener eccModelListener);

    public void getUserCommunityInfo(OpenEccModelImpl.EccModelListener eccModelListener);

    public void makeEccOrder(OpenEccModelImpl.MakeOrderListener makeOrderListener,String money,String paytype,String id);

    public void getSendPackages(OpenEccModelImpl.GetSendPackageListener getSendPackageListener);
}
