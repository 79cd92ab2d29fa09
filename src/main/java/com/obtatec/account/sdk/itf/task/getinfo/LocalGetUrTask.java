/*
 * Supplies the rank JSON for BaseGetUrTask from the core-account singleton's freshUrInfo. It
 * overrides needBind to return false, so the base class skips mLock and the bound interface.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;

public class LocalGetUrTask extends BaseGetUrTask {

    public LocalGetUrTask(AmiAccResultListener listener, Context context) {
        super(listener, context);
    }

    @Override
    protected boolean needBind() {
        return false;
    }

    @Override
    protected String requestUrInfo() throws Exception {
        return GioneeCoreAccount.getInstance().freshUrInfo();
    }

}
