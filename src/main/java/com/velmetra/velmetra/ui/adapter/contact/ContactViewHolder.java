/*
 * Holds the views of one contact row: name, role, mobile and email text, plus a container view,
 * all looked up once when the holder is built.
 */
package com.velmetra.velmetra.ui.adapter.contact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView tv_role;
    public final TextView tv_email;
    public final TextView tv_mobile;
    public final TextView tv_name;

    public ContactViewHolder(View view) {
        super(view);
        tv_name = view.findViewById(R.id.tv_name);
        tv_role = view.findViewById(R.id.tv_role);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_email = view.findViewById(R.id.tv_email);
        // mView is the rl_container child found inside the row, not the root view passed to the
        // constructor.
        mView = view.findViewById(R.id.rl_container);


    }
}
