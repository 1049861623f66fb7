/*
 * Answers the update library's one question with true for every update, so the dialog always
 * appears.
 */
package com.bramevia.malls.buy.update;

import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 更新策略：有新版本时总是弹出更新框
 */
public class AllDialogShowStrategy implements UpdateStrategy {

    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }
}
