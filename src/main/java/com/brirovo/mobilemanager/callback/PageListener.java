/*
 * Callback that receives a page number through onPageChanged.
 */
package com.brirovo.mobilemanager.callback;

public interface PageListener {
    void onPageChanged(int page);
}
