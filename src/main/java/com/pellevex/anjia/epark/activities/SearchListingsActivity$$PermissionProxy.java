/*
 * Routes runtime permission results for request code 1 to the search screen: a grant calls
 * requestContactSuccess and a denial calls requestContactFailed. Any other request code is
 * ignored. rationale does nothing, and needShowRationale answers false for every code.
 */
package com.pellevex.anjia.epark.activities;

import com.zhy.m.permission.PermissionProxy;

public class SearchListingsActivity$$PermissionProxy implements PermissionProxy<SearchListingsActivity> {

    @Override
    public void grant(SearchListingsActivity source,int requestCode) {
        switch(requestCode) {
            case 1:
                source.requestContactSuccess();
                break;
        }
    }

    @Override
    public void denied(SearchListingsActivity source,int requestCode) {
        switch(requestCode) {
            case 1:
                source.requestContactFailed();
                break;
        }
    }

    @Override
    public void rationale(SearchListingsActivity source,int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
