/*
 * Gives process-wide access to a bundled SQLite city database. On first use the database is copied
 * from a raw resource into the app's files directory and opened once, and every query or write
 * goes through that one handle. Province and city lists come back as lists of string maps keyed by
 * the Utils column names. Rebuilding cities from network records needs a fixed order:
 * deleteNetworks clears the tables and loads province ids, insertRowOfXMLToDB stores each network
 * and notes its city, and insertCitiesToDB() then writes one row per distinct city.
 */
package com.obtatec.account.sdk.core.area;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtatec.account.sdk.core.area.Utils.CityList;
import com.obtatec.account.sdk.core.area.Utils.NetworkList;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetWorkProvider {
    /**
     * Lazily created singleton. It keeps the application context rather than the caller's, so an
     * activity passed in is not retained.
     */
    private static volatile NetWorkProvider sProvider = null;
    private Context mContext = null;
    private SQLiteDatabase mDb = null;
    /**
     * Maps a province's Chinese name to its province id. It is filled by deleteNetworks and read
     * by insertRowOfXMLToDB.
     */
    private HashMap<String, String> mProviceMap = null; 
    /**
     * Maps a city's Chinese name to "longpinyin-shortpinyin-provinceid". A repeated city name
     * keeps the last value written.
     */
    private HashMap<String, String> mCityMap = null;
    
    public static NetWorkProvider getInstance(Context context) {
        if(sProvider == null){
            sProvider = new NetWorkProvider(context);
        }
            
        return sProvider;
    }
    
    private NetWorkProvider(Context context) {
        mContext = context.getApplicationContext();
        mProviceMap = new HashMap<String, String>();
        mCityMap = new HashMap<String, String>();
        // The copy runs before the database is opened, so the handle points at the copied file
        // rather than a freshly created empty one.
        copyDBFiles(mContext);
        getDB();
    }
    
    private SQLiteDatabase getDB(){
        File file = mContext.getFileStreamPath(Utils.DATABASE_NAME);//返回一个FILE对像
        LogUtil.d("xxxx = " + file.getPath());
        // The handle is opened once and reused. If opening throws, the constructor fails and no
        // instance is stored.
        if(mDb == null){
           mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return mDb;
    }
    
    public synchronized ArrayList<Map<String, String>> queryprovices(){
        ArrayList<Map<String, String>> provicemap = new ArrayList<Map<String, String>>();
        if(mDb != null){
            // A null projection returns every column, so values are read by the fixed positions in
            // Provices. The column order of the bundled table must match those positions.
            Cursor cursor = mDb.query(Utils.CityList.PROVICES_TABLE, null, null, null, null, null, null);
            try{
                 cursor.moveToFirst();
                 while(!cursor.isAfterLast()){
                     Map<String, String> map = new HashMap<String, String>();
                     map.put(Utils.CityList.City.PROVICEID, cursor.getString(Utils.CityList.Provices.PROVICEID_INDEX));
                     map.put(Utils.CityList.City.HANZI, cursor.getString(Utils.CityList.Provices.HANZI_INDEX));
                     map.put(Utils.CityList.City.PINYIN, cursor.getString(Utils.CityList.Provices.PINYIN_INDEX));
                     map.put(Utils.CityList.City.SHORTPINYIN, cursor.getString(Utils.CityList.Provices.SHORTPINYIN_INDEX));
                     provicemap.add(map);
                     cursor.moveToNext();
                 }
            } catch (Exception e) {
                LogUtil.e(e);
            } finally{
                 if(cursor != null)
                      cursor.close();
            }
        }
        
     return provicemap;
     
    }
    
    public synchronized ArrayList<Map<String, String>> queryCityByProviceId(String provicId){
       // Unlike queryprovices, a missing database gives null here rather than an empty list.
       if(mDb == null) {
           return null;
       }
       ArrayList<Map<String, String>> citymap = new ArrayList<Map<String, String>>();
       // The id is bound as an argument to proviceid=?. Column values are then taken by the
       // positions in Citys, where the province id sits at 6.
       String[] whereArgs = { provicId };
       String selection = CityList.City.PROVICEID + "=?";
       Cursor cursor = mDb.query(Utils.CityList.CITYS_TABLE, null, selection, whereArgs, null, null, null);
       try{
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(Utils.CityList.City.PROVICEID, cursor.getString(Utils.CityList.Citys.PROVICEID_INDEX));
                    map.put(Utils.CityList.City.HANZI, cursor.getString(Utils.CityList.Citys.HANZI_INDEX));
                    map.put(Utils.CityList.City.PINYIN, cursor.getString(Utils.CityList.Citys.PINYIN_INDEX));
                    map.put(Utils.CityList.City.SHORTPINYIN, cursor.getString(Utils.CityList.Citys.SHORTPINYIN_INDEX));
                    citymap.add(map);
                    cursor.moveToNext();
                }
           } catch (Exception e) {
               LogUtil.e(e);

           } finally{
               if(cursor != null)
                      cursor.close();
                     
           }
      
            return citymap;
    
    }
    
    public void deleteNetworks(){
        if(null != mDb){
            LogUtil.d("deleteNetworks !");
            // Both the network and city tables are emptied, but provinces stay. Their name-to-id
            // pairs are loaded into mProviceMap for the inserts that follow.
            mDb.delete(NetworkList.NETWORKS_TABLE, null, null);
            mDb.delete(Utils.CityList.CITYS_TABLE, null, null);
            Cursor cursor = mDb.query(Utils.CityList.PROVICES_TABLE, new String[]{Utils.CityList.Provices.HANZI, Utils.CityList.Provices.PROVICEID}, null, null, null, null, null);
            if(null != cursor){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    mProviceMap.put(cursor.getString(0), cursor.getString(1));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
    }
    
    public synchronized void deleteCitys(){
        if(null != mDb){
            mDb.delete(Utils.CityList.CITYS_TABLE, null, null);
        }
    }
    
    public void insertRowOfXMLToDB(NetWork network){
        if(null != mDb){
            String cityName = network.getCity();
            // Builds the value that insertCitiesToDB later splits: pinyin beijing, short bj and
            // province id 1 give "beijing-bj-1". A province not in mProviceMap gives the text null
            // as the third part.
            String value = network.getLong_pin()+ "-" + network.getShort_pin() + "-" + mProviceMap.get(network.getProvice());
            mCityMap.put(cityName, value);
            
            
            ContentValues cv = new ContentValues();
            cv.put(Utils.NetworkList.Networks.POI_NAME, network.getName());
            cv.put(Utils.NetworkList.Networks.PROVICE, network.getProvice());
            cv.put(Utils.NetworkList.Networks.CITY, network.getCity());
            // Town is always stored as the literal "empty".
            cv.put(Utils.NetworkList.Networks.TOWN, "empty");
            cv.put(Utils.NetworkList.Networks.POI_ADDRESS, network.getAddr());
            cv.put(Utils.NetworkList.Networks.PHONE, network.getNum());
            mDb.insert(NetworkList.NETWORKS_TABLE, null, cv);
        }
    }
    
    public void insertCitiesToDB(){
        if(null != mDb){
            LogUtil.d("insertCitiesToDB !");
            ContentValues cv = new ContentValues();
            // Each distinct city name yields one row. The stored value is split on "-" into
            // pinyin, short pinyin and province id, so "beijing-bj-1" gives beijing, bj and 1.
            Iterator iter = mCityMap.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                String val = (String)entry.getValue();
                String[] value = val.split("-");
                cv.put(Utils.CityList.City.HANZI, key);
                cv.put(Utils.CityList.City.PINYIN, value[0]);
                cv.put(Utils.CityList.City.SHORTPINYIN, value[1]);
                cv.put(Utils.CityList.City.PROVICEID, value[2]);
                mDb.insert(Utils.CityList.CITYS_TABLE, null, cv);
                // The same ContentValues is reused, so it is cleared before the next city.
                cv.clear();
            }
        }
        
    }   
    
    public synchronized void insertCitiesToDB(List<ICityInfo> cityInfos){
        if(mDb == null) {
            return;
        }
        ContentValues cv = new ContentValues();
           try{
               // All inserts share one transaction. If any of them throws,
               // setTransactionSuccessful is skipped and endTransaction rolls back the whole
               // batch.
               mDb.beginTransaction();
               for(ICityInfo cityInfo : cityInfos) {
                   cv.put(Utils.CityList.City.HANZI, cityInfo.getName());
                   cv.put(Utils.CityList.City.PINYIN, cityInfo.getPinYin());
                   cv.put(Utils.CityList.City.SHORTPINYIN, cityInfo.getShortPinYin());
                   cv.put(Utils.CityList.City.PROVICEID, cityInfo.getPid());
                   mDb.insert(Utils.CityList.CITYS_TABLE, null, cv);
                   cv.clear();
               }
               mDb.setTransactionSuccessful();
               LogUtil.d("insert city infos to db successful!");
           } catch (Exception e) {
               LogUtil.d("insert city infos to db fail!");
               e.printStackTrace();
           }finally{
               // Runs on success and failure alike to close the transaction.
               mDb.endTransaction();
           }
    }
    
    public int getVersion(){
        // Stays 0 when there is no database or no row keyed "version".
        int value = 0;
        if(null != mDb){
            LogUtil.d("get version");
            Cursor cursor = mDb.query(CityList.VERSION_TABLE, new String[]{"version_value"}, "version_key = ?", new String[]{"version"}, null, null, null);
            if(null != cursor){
                if(cursor.moveToFirst()) {
                    value = cursor.getInt(0);
                    LogUtil.d("db version=" + value);
                }
                cursor.close();
            }
        }
        return value;
    }
    
    public void updateVersion(int version){
        if(null != mDb){
            LogUtil.d("update version");
            ContentValues cv = new ContentValues();
            cv.put("version_value", version);
            // Only changes an existing "version" row; with no such row nothing is written.
            mDb.update(CityList.VERSION_TABLE, cv, "version_key = ?", new String[]{"version"});
        }
    }
    
    public String getDataTime(){
        // Empty string when there is no database or no "time" row.
        String value = "";
        if(mDb != null){
            LogUtil.d("get time");
            Cursor cursor = mDb.query(NetworkList.DATA_TIME_TABLE, new String[]{NetworkList.DATA_TIME.DATA_VALUE}, NetworkList.DATA_TIME.DATA_KEY + " = ?", new String[]{"time"}, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    value = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return value;
    }
    
    public void updateDataTime(String timeValue){
        if(mDb != null){
            LogUtil.d("update time");
            ContentValues cv = new ContentValues();
            cv.put(NetworkList.DATA_TIME.DATA_VALUE, timeValue);
            // Like updateVersion, this changes only an existing "time" row.
            mDb.update(NetworkList.DATA_TIME_TABLE, cv, NetworkList.DATA_TIME.DATA_KEY + " = ?", new String[]{"time"});
        }
    }
   
    // Copies the bundled raw city database into the app's files directory once
    private synchronized void copyDBFiles(Context ctx) {
        // The existence check, the copy (openFileOutput) and getDB all use the app's files directory.
        File file = ctx.getFileStreamPath(Utils.DATABASE_NAME);
        InputStream is_raw = null;
        FileOutputStream fos_files = null;
        
        SharedPreferences sp = mContext.getSharedPreferences(Utils.APP_PREF, 
                Context.MODE_PRIVATE);
        boolean haveCopyedb = sp.getBoolean(Utils.HAVE_COPYED_DB, false);
        LogUtil.d("haveCopyedb="+haveCopyedb);
        
        // Copies when the file is missing or the flag was never set, so an interrupted copy that
        // left a file behind is redone.
        if (!file.exists() || !haveCopyedb) {
            try {
                LogUtil.d("file " + Utils.DATABASE_NAME + " exists!!!");
                // openFileOutput without MODE_APPEND truncates any existing file before the raw
                // data is written.
                fos_files = mContext.openFileOutput(Utils.DATABASE_NAME, Context.MODE_PRIVATE);
                is_raw = mContext.getResources().openRawResource(ResourceUtil.getRawId("city"));
    
                byte buffer[] = new byte[10240];
                int count = 0;
                // Streams the resource in 10240-byte chunks until read reports the end of the
                // stream.
                while ((count = is_raw.read(buffer)) > 0) {
                    fos_files.write(buffer, 0, count);
                }
                
                // The flag is saved only after the full copy. A failed copy leaves it false, and
                // the next construction tries again.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Utils.HAVE_COPYED_DB, true);
                editor.commit();
                LogUtil.d("copy " + Utils.DATABASE_NAME + " successful!!!");
            } catch (FileNotFoundException e) {
                LogUtil.e("FileNotFoundException e");
            } catch (IOException e) {
                LogUtil.e("IOException e");
            } finally {
                try {
                    if (is_raw != null) {
                        is_raw.close();
                    }
                    if (fos_files != null) {
                        fos_files.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
   
}
