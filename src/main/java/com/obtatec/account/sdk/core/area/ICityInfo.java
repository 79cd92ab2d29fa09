/*
 * Parcelable city record. The provider's batch insert reads its name, pinyin, short pinyin and
 * parent id into the city table.
 */
package com.obtatec.account.sdk.core.area;

import android.os.Parcelable;

public interface ICityInfo extends Parcelable {

    public int getId();
    
    public String getName();
    
    public int getPid();
    
    public int getLevel();
    
    public String getPinYin();
    
    public String getShortPinYin();
    
    public boolean isHost();
    
    public int getSort();
    
    public int getStatus();
    
}
