/*
 * Profile view: updates title, owner name and phone number, and is told when done.
 */
package com.daltalia.leasehouses.mvp.view;

public interface MyInfoView extends BaseView {
    void onTitleChange(int stringId);
    void onOwnerNameChange(String ownerName);
    void onPhoneNumberChange(String phoneNumber);

    void onFinish();
}
