/*
 * Visitor list view driven by VisitorPresenter: title, back image visibility, and the adapter
 * built from fetched records.
 */
package com.daltalia.leasehouses.mvp.view;

import com.daltalia.leasehouses.fragment.VisitorQRAdapter;

public interface VisitorView extends BaseView {
    void initTitleContext(int stringId);
    void setBackImgVisible(int visibel);
    void onQRAdapterChange(VisitorQRAdapter visitorQRAdapter);
}
