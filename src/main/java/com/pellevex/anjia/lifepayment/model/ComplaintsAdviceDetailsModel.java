/*
 * Declares fetching one complaint's details by id, reported through the implementation's nested
 * listener.
 */
package com.pellevex.anjia.lifepayment.model;

public interface ComplaintsAdviceDetailsModel {
    void getComplaintsAdviceDetails(String id, ComplaintsAdviceDetailsModelImpl.ComplaintsAdviceDetailsListener ComplaintsAdviceDetailsListener);
}
