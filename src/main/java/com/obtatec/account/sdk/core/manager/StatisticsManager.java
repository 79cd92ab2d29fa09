/*
 * Records account-SDK page, click and login events by building one StatisticsVo per event and
 * handing it to RequestUtil.postRequest on a new background thread. Each public method checks
 * Utils.isNetworkConnected() and its argument on the calling thread, returning silently if either
 * check fails. It then starts a thread that fills the identity fields (U, A, X1, X2) and appends a
 * single four-element row to the list returned by getV(). Callers reach the methods through the
 * lazily created instance from getInstance(). That instance holds no per-event state, so calls are
 * independent of each other and each one builds at most one StatisticsVo.
 */
package com.obtatec.account.sdk.core.manager;

import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.utils.RequestUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.StatisticsVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatisticsManager {
    /**
     * Event names written as the first element of a row; the public ones can be referenced from
     * outside the class, while the private ones below are used only by the page and click methods
     * in this class.
     */
    public static final String PLAYER_LOGIN = "player_login";
    public static final String PLAYER_LOGIN_BEGIN = "player_login_begin";
    public static final String PLAYER_CREAT = "player_creat";
    public static final String NORMAL_ACCOUNT_CREATE = "normal_account_create";
    private static final String OPEN_LOGIN_PAGE = "open_login_page";
    private static final String OPEN_CHANG_ACCOUNT_PAGE = "open_change_account_page";
    private static final String OPEN_AUTHORIZATION_ACCOUNT_PAGE = "open_authorization_account_page";
    private static final String CLICK_ONE_KEY_REGISTER = "click_one_key_register";
    private static final String CLICK_LOGIN_BUTON = "click_login_buton";

    /**
     * Single shared instance, assigned on the first getInstance() call that finds it null and not
     * reassigned anywhere else in this class.
     */
    private static StatisticsManager sStatisticsManager;

    /**
     * Private, so getInstance() is the only way to obtain an instance.
     */
    private StatisticsManager() {

    }

    /**
     * Creates the instance only when the field is still null, so later calls return the same
     * object.
     */
    public static StatisticsManager getInstance() {

        if (sStatisticsManager == null) {
            sStatisticsManager = new StatisticsManager();

        }
        return sStatisticsManager;

    }

    /**
     * Reports that the login page opened for appId. Both checks run on the caller's thread before
     * any thread starts, so a null or empty appId or no connection means nothing is built, and the
     * caller gets no indication either way.
     */
    public void addStatisticsByopenLoginPage(final String appId){
        if (Utils.isNetworkConnected() == false || TextUtils.isEmpty(
                appId)) {
            return;
        } else {
            // A new thread per call means the caller never waits on building or posting the event;
            // nothing joins or keeps track of the thread afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        // Page and click events carry no player identity, so U is the literal
                        // "unknown"; A is the host app's package name from the SDK application
                        // context, X1 the caller's appId, and X2 an empty string.
                        statistics.setU("unknown");
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(appId);
                        statistics.setX2("");

                        // The row is added to the list object returned by getV() and never set
                        // back, so this relies on getV() returning the StatisticsVo's own list
                        // rather than a copy.
                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        // Each row has four fixed positions: event name, Long 0, timestamp string,
                        // Long 1. Every method in this class uses the same layout, so a change to
                        // one position has to be made in all of them.
                        objects.add(OPEN_LOGIN_PAGE);
                        objects.add(Long.valueOf(0));
                        // The formatter is created inside run(), which gives each thread its own
                        // SimpleDateFormat, a class that is not safe to share across threads. The
                        // pattern yields a 14-digit local-time string, year first and down to
                        // seconds, so an event at 09:05:03 ends in 090503.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }
    /**
     * Same flow as addStatisticsByopenLoginPage, differing only in the authorization-page event
     * name written to the row.
     */
    public void addStatisticsByAuthorizationPage(final String appId){
        if (Utils.isNetworkConnected() == false || TextUtils.isEmpty(
                appId)) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        statistics.setU("unknown");
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(appId);
                        statistics.setX2("");

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(OPEN_AUTHORIZATION_ACCOUNT_PAGE);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Same flow again, tagged with the change-account page event name.
     */
    public void addStatisticsByChangeAccountPage(final String appId){
        if (Utils.isNetworkConnected() == false || TextUtils.isEmpty(
                appId)) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        statistics.setU("unknown");
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(appId);
                        statistics.setX2("");

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(OPEN_CHANG_ACCOUNT_PAGE);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Records a tap on one-key register, with the same placeholder identity fields and row layout
     * as the page methods.
     */
    public void clickOneKeyRegister(final String appId){
        if (Utils.isNetworkConnected() == false || TextUtils.isEmpty(
                appId)) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        statistics.setU("unknown");
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(appId);
                        statistics.setX2("");

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(CLICK_ONE_KEY_REGISTER);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }
    /**
     * Records a tap on the login button, again with the "unknown" player and the caller's appId as
     * X1.
     */
    public void clickLoginButon(final String appId){
        if (Utils.isNetworkConnected() == false || TextUtils.isEmpty(
                appId)) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        statistics.setU("unknown");
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(appId);
                        statistics.setX2("");

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(CLICK_LOGIN_BUTON);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Records a completed player login. The guard rejects only a null entity, and its fields are
     * read later on the worker thread, so changes made to the entity after this call returns may
     * show up in the event.
     */
    public void loginPlayerInfo(final PlayerInfoRowEntity playerInfoRowEntity) {
        if (Utils.isNetworkConnected() == false || playerInfoRowEntity ==
                null) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        // Player identity replaces the "unknown" placeholder: U comes from
                        // getPid(), X1 from getA() and X2 from getNa(), and whatever these getters
                        // return, null included, is passed to the setters unchanged.
                        statistics.setU(playerInfoRowEntity.getPid());
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(playerInfoRowEntity.getA());
                        statistics.setX2(playerInfoRowEntity.getNa());

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(PLAYER_LOGIN);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Same identity fields as loginPlayerInfo, but tagged PLAYER_LOGIN_BEGIN, for callers that
     * already hold a PlayerInfoRowEntity when the login starts.
     */
    public void loginPlayerBegin(final PlayerInfoRowEntity playerInfoRowEntity) {
        if (Utils.isNetworkConnected() == false || playerInfoRowEntity ==
                null) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        statistics.setU(playerInfoRowEntity.getPid());
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        statistics.setX1(playerInfoRowEntity.getA());
                        statistics.setX2(playerInfoRowEntity.getNa());

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(PLAYER_LOGIN_BEGIN);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Overload for when only an appId is available. Its guard rejects null but not an empty
     * string, unlike the TextUtils.isEmpty checks elsewhere, so an empty appId is still reported.
     */
    public void loginPlayerBegin(final String appId) {
        if (Utils.isNetworkConnected() == false ||
                appId == null) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        StatisticsVo statistics = new StatisticsVo();
                        statistics.setU("unknown");
                        statistics.setA(GNAccountSDKApplication.getInstance().getContext()
                                .getPackageName());
                        // X2 is not set here, so it keeps whatever value a new StatisticsVo starts
                        // with, whereas every other method sets it explicitly.
                        statistics.setX1(appId);

                        ArrayList<ArrayList> aObjects = statistics.getV();
                        ArrayList objects = new ArrayList();
                        objects.add(PLAYER_LOGIN_BEGIN);
                        objects.add(Long.valueOf(0));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        objects.add(sdf.format(new Date(System.currentTimeMillis())));
                        objects.add(Long.valueOf(1));
                        aObjects.add(objects);
                        RequestUtil.postRequest(statistics);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }).start();
        }
    }


}
