/*
 * Supplies list rows for PoiItem search results, each showing the item's snippet and its title.
 * getView reuses recycled rows through an AddressHandler stored in the row's tag, and every row
 * shares the one click listener passed to the constructor. Because the holder's item is replaced
 * on each call, the listener can read the clicked PoiItem from the row's tag.
 */
package com.raldavia.scp.compents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.raldavia.scp.R;

public class AddressListAdapter extends ArrayAdapter<PoiItem> {
    private Context context;
    private View.OnClickListener clickListener;
    public AddressListAdapter(Context context, View.OnClickListener oListener){
        this.context = context;
        clickListener=oListener;
    }
    /**
     * With a single row layout, any recycled view can be bound to any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1 ;
    }
    @Override
    public int getItemViewType(int position){
        return 0 ;
    }
    /**
     * Holds the views of one row and the PoiItem it currently shows; poiItem changes whenever the
     * row is rebound.
     */
    public static class AddressHandler {
        private LinearLayout view;
        private PoiItem poiItem;
        private TextView address;
        private TextView title;

        public LinearLayout getView() {
            return view;
        }

        public void setView(LinearLayout view) {
            this.view = view;
        }

        public PoiItem getPoiItem() {
            return poiItem;
        }

        public void setPoiItem(PoiItem poiItem) {
            this.poiItem = poiItem;
        }

        public TextView getAddress() {
            return address;
        }

        public void setAddress(TextView address) {
            this.address = address;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHandler viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.search_address_item, parent, false);
            viewHolder=new AddressHandler();
            viewHolder.address= convertView.findViewById(R.id.address);
            viewHolder.title= convertView.findViewById(R.id.title);

            viewHolder.view= (LinearLayout) convertView;
            // The listener is attached only when the row is inflated; recycled rows keep it.
            viewHolder.view.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (AddressHandler) convertView.getTag();
        }
        // Replaces the item on the reused holder, so the click listener always sees the item at
        // the row's present position.
        viewHolder.poiItem=getItem(position);
        viewHolder.address.setText(viewHolder.poiItem.getSnippet());
        viewHolder.title.setText(viewHolder.poiItem.getTitle());
        viewHolder.view.setTag(viewHolder);
        return convertView;
    }
}
