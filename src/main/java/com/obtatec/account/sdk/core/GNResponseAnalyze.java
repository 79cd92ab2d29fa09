/*
 * Classifies an HTTP response map, read under keys "content" and "contentType", into one of four
 * ResponseTpye results. The map comes from the constructor or setResponse.
 */
package com.obtatec.account.sdk.core;

import com.obtatec.account.sdk.core.utils.HttpUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.Map;

public abstract class GNResponseAnalyze {
    
    private Map<String, String> response;
    
    public static enum ResponseTpye{
        ResponseHasR,ResponseSuccess,responseIsEmpty,responseContentTypeIsWrong
    }
    
    public GNResponseAnalyze() {
        super();
    }

    public GNResponseAnalyze(Map<String, String> resp) {
        super();
        this.response = resp;
    }
    
    /**
     * Checks in this order: a null map or missing "content" key gives responseIsEmpty, a wrong
     * content type gives responseContentTypeIsWrong, then an "r" field in the content gives
     * ResponseHasR. Only a response passing all three is ResponseSuccess.
     */
    public ResponseTpye analyze(){
        String content = "";
        if (null!=response && !response.containsKey("content")) {
            return ResponseTpye.responseIsEmpty;
        }
        try {
            if (null!=response) {
                content = response.get("content");
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        if (response==null) {
            return ResponseTpye.responseIsEmpty;
        }
        if (HttpUtil.ContentTypeIsWrong(response.get("contentType"))) {
            return ResponseTpye.responseContentTypeIsWrong;
        }
        if (HttpUtil.HasR(content,"r")) {
            return ResponseTpye.ResponseHasR;
        }
        return ResponseTpye.ResponseSuccess;
    }


    /**
     * @return the response
     */
    public Map<String, String> getResponse() {
        return response;
    }



    /**
     * @param resp the response to set
     */
    public void setResponse(Map<String, String> resp) {
        this.response = resp;
    }

}
