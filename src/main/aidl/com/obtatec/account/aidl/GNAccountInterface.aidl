package com.obtatec.account.aidl;

import android.graphics.Bitmap;

interface GNAccountInterface {
    String getInfo(String appId);
    String getAccountStatus();
    Bitmap getCurrentPortrait();
    String getUserId();
    String getWeiboAccessToken(String appId, String oldAccessToken);
    String getBaiduPcsToken(String appId, String invalidToken);
    void logoutGioneeAccount();
    boolean hasAccountInfo();
    void dataStatistics(String statItem);
    String preOneKeyRegister(int selectSimId);
    void getOneKeyRegisterResult(String session, String activityName);
    int getUserLevel();
    String getProfileInfo(String appid, String uid);
    boolean setProfileInfo(String appid, String uid, String fim, String fam, String rem, String nim, int gnd, String bid, String csl, String phm, String qq, String adr, String loc, String job, String edu);
    String getTokenInfo(String appId, String uid);
    String getLastAppidTokenInfo(String appId);
    Map getBIInfo(String appId);
    boolean isAccountLoginByAppid(String appId);
    boolean callAccountLoginPt(String appId, String tn, String pt);
    int loginAccountPt(String appId, String tn, String pt, String vid, String vty, String vtx);
    String getLastAppidToken(String packageAppId, String appId);
    List<String> getLoginedPhoneNumbers();
    Map getLastLoginedInfo();
    boolean syncMainAccount(String appId);
    Bitmap getCurrentPortrait2();
    boolean callAccountLogin(String appId, String u, String pk);
    String getAccountStatusV2();
    String getTokenInfoForStandalone(String accountAppId, String tokenAppid);
    int verify(String u, String pt);
    String request(int code, String msg, in Bitmap bitmap);
}
