/*
 * Holds the views of one work-time row: week name, time, total, status, reason and reject-reason
 * labels, a handle text, a LinearLayout container, and a nested RecyclerView lv for inner items.
 * The constructor resolves every view once, so binding code can reuse the final fields.
 */
package com.velmetra.velmetra.ui.adapter.worktime;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;

public class WorkTimeHolder extends RecyclerView.ViewHolder {
    public final TextView tv_week_name;
    public final TextView tv_time;
    /**
     * The nested list shows nothing until whoever binds this row gives it a layout manager and an
     * adapter.
     */
    public final RecyclerView lv;
    public final TextView tv_handle;
    public final TextView tv_total;
    public final TextView tv_status;
    public final TextView tv_reason;
    public final TextView tv_reject_reason;
    public final LinearLayout ll_container;

    public WorkTimeHolder(View itemView) {
        super(itemView);
        tv_week_name = (TextView) itemView.findViewById(R.id.tv_week_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        lv = (RecyclerView) itemView.findViewById(R.id.lv);
        tv_handle = (TextView) itemView.findViewById(R.id.tv_handle);
        tv_total = (TextView) itemView.findViewById(R.id.tv_total);
        tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
        tv_reject_reason = (TextView) itemView.findViewById(R.id.tv_reject_reason);
        ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);

    }
}
