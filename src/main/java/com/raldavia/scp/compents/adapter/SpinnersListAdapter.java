/*
 * Binds SpinnerItem text into spinner_item rows for a list of choices. Rows are recycled through
 * the SpinnerHandler kept in the row's tag, and the click listener given to the constructor is
 * attached to each new row. The listener receives the row, whose tag holds the SpinnerItem it
 * shows.
 */
package com.raldavia.scp.compents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavia.scp.R;
import com.raldavia.scp.vo.SpinnerItem;

public class SpinnersListAdapter extends ArrayAdapter<SpinnerItem> {
    private Context context;
    private View.OnClickListener clickListener;
    public SpinnersListAdapter(Context context, View.OnClickListener oListener){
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
     * Plain holder with no accessors; its private fields are reachable only from code inside the
     * adapter.
     */
    public static class SpinnerHandler {
        private RelativeLayout view;
        private SpinnerItem spinnerItem;
        private TextView text;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       if(getItemViewType(position)==1){
            convertView = convertView ==null? LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false):convertView;
        }else{
           // The holder and listener are created only on inflation; a recycled row brings its
           // holder in the tag, and the item and text are rebound on every call.
           SpinnerHandler viewHolder;
           if(convertView==null){
               convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
               viewHolder=new SpinnerHandler();
               viewHolder.text= convertView.findViewById(R.id.text);
               viewHolder.view= (RelativeLayout) convertView;
               viewHolder.view.setOnClickListener(clickListener);
               convertView.setTag(viewHolder);
           }else{
               viewHolder= (SpinnerHandler) convertView.getTag();
           }
           viewHolder.spinnerItem =getItem(position);
           viewHolder.text.setText(viewHolder.spinnerItem.getText());
           viewHolder.view.setTag(viewHolder);
       }
        return convertView;
    }
}
