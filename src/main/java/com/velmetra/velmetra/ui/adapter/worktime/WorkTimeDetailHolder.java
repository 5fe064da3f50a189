/*
 * Holds the views of one work-time detail row, so an adapter can fill them without searching the
 * view tree again. The row has three labels, a tv_sure text, and seven editable EditText fields,
 * tv_sun through tv_sat, one for each weekday name. Every lookup runs once, in the constructor.
 */
package com.velmetra.velmetra.ui.adapter.worktime;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;

public class WorkTimeDetailHolder extends RecyclerView.ViewHolder{
    public final TextView tv_name;
    public final TextView tvType;
    public final TextView tv_more;
    public final EditText tv_sun;
    public final EditText tv_mon;
    public final EditText tv_tue;
    public final EditText tv_wed;
    public final EditText tv_thu;
    public final EditText tv_fri;
    public final EditText tv_sat;
    public final TextView tv_sure;

    /**
     * findViewById returns null if the inflated row lacks an id, and each cast throws
     * ClassCastException if the view there has another type, so the row layout must supply these
     * exact ids and widget kinds.
     */
    public WorkTimeDetailHolder(View itemView) {
        super(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tvType = (TextView) itemView.findViewById(R.id.tvType);
        tv_more = (TextView) itemView.findViewById(R.id.tv_more);
        tv_sun = (EditText) itemView.findViewById(R.id.tv_sun);
        tv_mon = (EditText) itemView.findViewById(R.id.tv_mon);
        tv_tue = (EditText) itemView.findViewById(R.id.tv_tue);
        tv_wed = (EditText) itemView.findViewById(R.id.tv_wed);
        tv_thu = (EditText) itemView.findViewById(R.id.tv_thu);
        tv_fri = (EditText) itemView.findViewById(R.id.tv_fri);
        tv_sat = (EditText) itemView.findViewById(R.id.tv_sat);
        tv_sure = (TextView) itemView.findViewById(R.id.tv_sure);
    }
}
