/*
 * Holds a row's name text and choice image, looked up once when the holder is built, so a
 * RecyclerView adapter can bind them without repeated findViewById calls.
 */
package com.velmetra.velmetra.ui.adapter.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.R;

public class TaskViewHolder extends RecyclerView.ViewHolder {

  public final TextView tv_name;
  public final ImageView img_chose;

  public TaskViewHolder(View itemView) {
    super(itemView);
    tv_name = itemView.findViewById(R.id.tv_name);
    img_chose = itemView.findViewById(R.id.img_chose);
  }

}
