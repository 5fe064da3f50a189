/*
 * Holds the views of one project row and fills them from a Project: its name and, when it has
 * pictures, the first one as the image. setContext must be called before update, since the image
 * loader uses the stored Context.
 */
package com.velmetra.velmetra.ui.adapter.homepageadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.widget.RImageView;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Project;

public class ProjectViewHolder extends RecyclerView.ViewHolder {
    public final RImageView img;
    public final ImageView img_collect;
    public final TextView tv_name;
    public final View vLine;
    private Context mContext;


    public void setContext(Context context) {
        mContext = context;
    }

    public ProjectViewHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        img_collect = itemView.findViewById(R.id.img_collect);
        tv_name = itemView.findViewById(R.id.tv_name);
        vLine = itemView.findViewById(R.id.v1);
    }

    public void update(Project project) {
        // The default background is set on every bind, so a project with no pictures still shows
        // it.
        img.setBackgroundResource(R.mipmap.trip_img2);
        tv_name.setText(project.name);
        // pics must be non-null, and only the first entry's url is loaded. With an empty list the
        // image load is skipped.
        if (project.pics.size() > 0) {
            ImageLoaderUtils.display(mContext, img, project.pics.get(0).url);
        }
    }
}
