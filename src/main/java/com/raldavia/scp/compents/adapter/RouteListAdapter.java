/*
 * Builds list rows that show a Route's start and end names, striped by position. Recycled rows are
 * rebound through the RouteHandler kept in the row's tag, and one click listener from the
 * constructor is shared by all rows. The listener receives the row, whose tag holds the holder
 * with the Route now shown.
 */
package com.raldavia.scp.compents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavia.scp.R;
import com.raldavia.scp.vo.Route;

public class RouteListAdapter extends ArrayAdapter<Route> {
    private Context context;
    private View.OnClickListener clickListener;
    public RouteListAdapter(Context context, View.OnClickListener oListener){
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
     * View holder for one row; info is replaced each time the row is bound.
     */
    public static class RouteHandler{
        private LinearLayout rowLayout;
        private TextView start;
        private TextView end;
        private Route info;

        public Route getInfo() {
            return info;
        }

        public void setInfo(Route info) {
            this.info = info;
        }

        public LinearLayout getRowLayout() {
            return rowLayout;
        }

        public void setRowLayout(LinearLayout rowLayout) {
            this.rowLayout = rowLayout;
        }

        public TextView getStart() {
            return start;
        }

        public void setStart(TextView start) {
            this.start = start;
        }

        public TextView getEnd() {
            return end;
        }

        public void setEnd(TextView end) {
            this.end = end;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteHandler viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.route_list_item, parent, false);
            viewHolder=new RouteHandler();
            viewHolder.start= convertView.findViewById(R.id.start);
            viewHolder.end=convertView.findViewById(R.id.end);
            viewHolder.rowLayout= (LinearLayout) convertView;
            // Attached only when the row is inflated; reused rows keep the same listener.
            viewHolder.rowLayout.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        }else{
               viewHolder= (RouteHandler) convertView.getTag();
        }
        viewHolder.info=getItem(position);
        // The background is set on every bind, since a recycled row keeps the colour of its old
        // position: position 3 gets greyback and position 4 white.
        if (position % 2 != 0) {
            viewHolder.rowLayout.setBackgroundResource(R.color.greyback);
        } else {
            viewHolder.rowLayout.setBackgroundResource(R.color.white);
        }

        viewHolder.start.setText(viewHolder.info.getStartName());
        viewHolder.end.setText(viewHolder.info.getEndName());
        // rowLayout is convertView, so this sets the same tag the row already carries from
        // inflation.
        viewHolder.rowLayout.setTag(viewHolder);

        return convertView;
    }


}
