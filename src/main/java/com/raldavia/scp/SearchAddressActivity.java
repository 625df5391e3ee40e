/*
 * Lets the user pick a place by typing: each text change starts an asynchronous POI search through
 * the AMap services library, and the reply fills the adapter-backed list. Tapping a row reads the
 * AddressHandler stored in that view's tag. It returns the handler's PoiItem under the extra "poi"
 * with result code 3 and closes the screen. The empty view shows whenever the list has no rows.
 */
package com.raldavia.scp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raldavia.scp.compents.adapter.AddressListAdapter;

public class SearchAddressActivity extends BaseActivity {
    private EditText search_text;
    private ListView search_address;
    private AddressListAdapter addressListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        TextView emptyView = findViewById(R.id.empty_view);
        search_text = findViewById(R.id.search_text);
        search_address = findViewById(R.id.search_address);
        // With an empty view set, a search with no result or a failed one shows that text instead
        // of a blank list.
        search_address.setEmptyView(emptyView);

        addressListAdapter = new AddressListAdapter(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must store an AddressHandler as the clicked view's tag; any other
                // tag type fails this cast.
                AddressListAdapter.AddressHandler addressHandler = (AddressListAdapter.AddressHandler) v.getTag();
                Intent data = new Intent();
                data.putExtra("poi", addressHandler.getPoiItem());
                // Callers recognise this reply by result code 3 and read the chosen item from the
                // "poi" extra.
                setResult(3, data);
                finish();
            }
        });
        search_address.setAdapter(addressListAdapter);

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search starts after every edit, so typing a word sends one query per
                // keystroke. Each reply replaces the rows, in whatever order the replies arrive.
                doSearchQuery(s.toString());
            }
        });
        initTitle("地址选择");
    }

    /**
     * Each call builds a new PoiSearch and query. The result does not come back from this method
     * but later, through onPoiSearchListener.
     */
    protected void doSearchQuery(String keyword) {
        int currentPage = 0;
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(25);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();

    }

    /**
     * One listener is shared by every search this screen starts, and every reply goes to the same
     * adapter.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int resultCode) {
            // Clearing first makes the list show only this reply, never a mix of searches. Only
            // code 1000 carries a result; any other code leaves the list empty.
            addressListAdapter.clear();
            if (resultCode == 1000) {
                addressListAdapter.addAll(poiResult.getPois());
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

        }
    };
}
