/*
 * Caches the views of one schedule row: the name, time tag, location, two icons and a GridView.
 * Each is looked up once, when the holder is created, so the adapter can reuse them on every bind.
 */
package com.velmetra.velmetra.ui.adapter.schedule;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    public final TextView tv_name;
    public final TextView tv_time_tag;
    public final TextView tv_location;
    public final ImageView img_more;
    public final ImageView img_invisible;
    /**
     * An embedded grid inside the row. It is filled by whatever adapter the row's binder attaches
     * to it.
     */
    public final GridView gv;


    public ScheduleViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_time_tag = itemView.findViewById(R.id.tv_time_tag);
        tv_location = itemView.findViewById(R.id.tv_location);
        img_more = itemView.findViewById(R.id.img_more);
        img_invisible = itemView.findViewById(R.id.img_invisible);
        gv = itemView.findViewById(R.id.gv);

    }


}
