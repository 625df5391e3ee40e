/*
 * Lists PoiItem suggestions by title, one row each. The shared click listener sits on the address
 * text view rather than the whole row, and that view's tag carries the SuggestionInfoHandler with
 * the current PoiItem. A click handler therefore reads the item from the clicked view's tag.
 * Recycled rows find their holder through the row's tag.
 */
package com.raldavia.scp.compents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.raldavia.scp.R;

public class SuggestionListAdapter extends ArrayAdapter<PoiItem> {
    private Context context;
    private View.OnClickListener clickListener;
    public SuggestionListAdapter(Context context, View.OnClickListener oListener){
        this.context = context;
        clickListener=oListener;
    }
    @Override
    public int getViewTypeCount() {
        return 1 ;
    }
    @Override
    public int getItemViewType(int position){
        return 0 ;
    }
    /**
     * View holder for one suggestion row; info is rebound each time getView reuses the row.
     */
    public static class SuggestionInfoHandler{
        private LinearLayout rowLayout;
        private TextView addressView;
        private PoiItem info;
        private ImageView icon;
        public PoiItem getInfo() {
            return info;
        }

        public void setInfo(PoiItem info) {
            this.info = info;
        }

        public LinearLayout getRowLayout() {
            return rowLayout;
        }

        public void setRowLayout(LinearLayout rowLayout) {
            this.rowLayout = rowLayout;
        }

        public TextView getAddressView() {
            return addressView;
        }

        public void setAddressView(TextView addressView) {
            this.addressView = addressView;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionInfoHandler viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_list_item, parent, false);
            viewHolder=new SuggestionInfoHandler();
            viewHolder.addressView= convertView.findViewById(R.id.address);
            // Only taps on the address text reach the listener; taps elsewhere in the row do not.
            viewHolder.addressView.setOnClickListener(clickListener);
            viewHolder.icon= convertView.findViewById(R.id.icon);
            viewHolder.rowLayout= (LinearLayout) convertView;

            convertView.setTag(viewHolder);
        }else{
               viewHolder= (SuggestionInfoHandler) convertView.getTag();
        }
        viewHolder.info=getItem(position);

        viewHolder.addressView.setText(viewHolder.info.getTitle());

        // The text view's tag is refreshed on each bind so the listener sees the item at the row's
        // present position; the row itself keeps the holder set at inflation.
        viewHolder.addressView.setTag(viewHolder);

        return convertView;
    }

}
