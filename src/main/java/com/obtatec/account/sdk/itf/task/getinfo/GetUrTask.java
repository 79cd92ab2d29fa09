/*
 * Supplies the rank JSON for BaseGetUrTask from the bound mGNAccountInterface. isSupportGetUr
 * decides between a dedicated GET_UR request and getAccountStatusV2.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;

public class GetUrTask extends BaseGetUrTask {

    public GetUrTask(AmiAccResultListener listener, Context context) {
        super(listener, context);
    }

    @Override
    protected String requestUrInfo() throws Exception{
        String result = "";
        // Either source must return JSON with an ur field; otherwise the base class reports
        // onError.
        if (GioneeAccount.getInstance(mContext).isSupportGetUr(mContext)) {
            result = mGNAccountInterface.request(GET_UR, "", null);
        } else {
            result = mGNAccountInterface.getAccountStatusV2();
        }
        return result;
    }

}
