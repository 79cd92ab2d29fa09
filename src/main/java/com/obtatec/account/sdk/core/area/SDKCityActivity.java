/*
 * Lists the cities of one province, chosen by the "proviceId" extra. A picked city's Chinese name
 * goes back to the caller as a "city" result, while a search hit opens the personal data screen
 * with it instead.
 */
package com.obtatec.account.sdk.core.area;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtatec.account.sdk.core.activity.SDKPersonalDataActivity;
import com.obtatec.account.sdk.core.area.Utils.CityList;

import java.util.Map;

public class SDKCityActivity extends AbsSearchCityActivity {
    private String mProviceId;

    @Override
    protected void preInitView() {
        Intent intent = getIntent();
        mProviceId = intent.getStringExtra("proviceId");
        // The id is read before the base setup runs, so it is already set for any loading that
        // setup starts.
        super.preInitView();
    }    
    
    @Override
    CityAdapter adapter() {
        return new CityAdapter(mContext);
    }
    
    @Override
    <E> E loadInAsyncLoader() {
        return (E) mProvider.queryCityByProviceId(mProviceId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> city = mSearchAdapter.getItem(position);
        Intent intent = new Intent();
        if(isSearchList) {
           // CLEAR_TOP brings an existing personal data screen to the front and drops the
           // activities above it.
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           intent.setClass(mContext, SDKPersonalDataActivity.class);
           intent.putExtra("city", city.get(CityList.ProvicesCitys.CITYSHANZI));
           startActivity(intent);          
        } else {
           intent.putExtra("city", city.get(CityList.City.HANZI));
           setResult(RESULT_OK, intent);
           finish();
        }
        
        
    }

}
