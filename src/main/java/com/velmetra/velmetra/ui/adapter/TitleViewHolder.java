/*
 * Holds the title and time text views of one list row, looked up once when the holder is built.
 * update writes a ProjectClassification's title into the title view.
 */
package com.velmetra.velmetra.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.ProjectClassification;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView tv_title;
    public final TextView tv_time;

    public TitleViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_time = itemView.findViewById(R.id.tv_time);
    }

    public void update(ProjectClassification projectClassification) {
        tv_title.setText(projectClassification.title);
    }
}
