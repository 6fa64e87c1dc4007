/*
 * Base view calls plus a title set from a string resource.
 */
package com.daltalia.leasehouses.mvp.view;

public interface FellBackView extends BaseView{
    void setTitle(int stringId);
}
