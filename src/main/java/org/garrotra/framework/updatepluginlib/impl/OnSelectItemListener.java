/*
 * Callback a popup uses to report a chosen item and its type.
 */
package org.garrotra.framework.updatepluginlib.impl;

/**
 * 弹框回调
 */
public interface OnSelectItemListener {
    void selectItem(String itemName,int type);
}
