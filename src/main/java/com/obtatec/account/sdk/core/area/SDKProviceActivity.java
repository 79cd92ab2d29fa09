/*
 * Lists provinces with icons, and picking one opens SDKCityActivity for a result. The city it
 * returns, or a city picked straight from search, goes to the callback stored by CommonUIManager
 * before this screen closes.
 */
package com.obtatec.account.sdk.core.area;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

public class SDKProviceActivity extends AbsSearchCityActivity {
    private static final int REQUEST_SELECT_CITY = 100; 

    @Override
    CityAdapter adapter(){
       return new CityAdapter(mContext, true);
    }

    @Override
    <E> E loadInAsyncLoader() {
        return (E) mProvider.queryprovices();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> item = mSearchAdapter.getItem(position);
        Intent intent = new Intent();
        if(isSearchList) {
            // Assumes ChoiceCity has stored a listener. Search results carry the city name under
            // CITYSHANZI.
            CommonListener commonListener = CommonUIManager.mGioneeAccountBaseListenerMap
                    .get(CommonUIManager.CHOICECITY);
            commonListener.onCompleted(item.get(Utils.CityList.ProvicesCitys.CITYSHANZI));
            finish();
           
        } else {
            intent.setClass(mContext, SDKCityActivity.class);
            intent.putExtra("proviceId",item.get(Utils.CityList.City.PROVICEID));
            // The request code ties the returned city to onActivityResult below.
            startActivityForResult(intent, REQUEST_SELECT_CITY);
        }
       
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonListener commonListener = CommonUIManager.mGioneeAccountBaseListenerMap
                .get(CommonUIManager.CHOICECITY);
        // A canceled result, another request code or a missing listener leaves this screen open.
        if (requestCode == REQUEST_SELECT_CITY && resultCode == RESULT_OK && commonListener != null) {
            commonListener.onCompleted(data.getStringExtra("city"));
            finish();
        }
    }
}
