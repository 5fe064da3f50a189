/*
 * Holds the views of one user row so a RecyclerView adapter can fill them without looking them up
 * again; every view is found once, in the constructor, from the row passed in.
 */
package com.velmetra.velmetra.ui.adapter.joinman;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public final ImageView img;
    public final ImageView img_chose;
    public final TextView tv_name;
    public final TextView tv_number;
    public final TextView tv_pic;

    public UserViewHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        img_chose = itemView.findViewById(R.id.img_chose);
        tv_name = itemView.findViewById(R.id.tv_name);
        // The number field is bound to the view with id tv_mobile, so changing that id in the row
        // layout breaks this lookup.
        tv_number = itemView.findViewById(R.id.tv_mobile);
        tv_pic = itemView.findViewById(R.id.tv_pic);
    }
}
