/*
 * Caches a name text and a selection icon for one status row. update writes only the
 * classification's title; the icon is left for the caller to manage.
 */
package com.velmetra.velmetra.ui.adapter.setstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.ProjectClassification;

public class StatusViewHolder extends RecyclerView.ViewHolder {

    public final TextView tv_name;
    public final ImageView img_chose;

    public StatusViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        img_chose = itemView.findViewById(R.id.img_chose);

    }

    /**
     * Only the name text is set. img_chose keeps whatever state it had before the holder was
     * reused.
     */
    public void update(ProjectClassification team) {
        tv_name.setText(team.title);
    }
}
