/*
 * Binds leave records to item_application rows for BaseQuickAdapter. Each row shows the leave type
 * name, the start and end times, and a status text. Only passed and rejected records also show an
 * icon.
 */
package com.velmetra.velmetra.ui.adapter.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Leave;

import java.text.ParseException;
import java.util.List;

public class LeaveAdapter extends BaseQuickAdapter<Leave, BaseViewHolder> {

    public LeaveAdapter(int layoutResId, List<Leave> data) {
        super(R.layout.item_application, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Leave app) {
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_time = baseViewHolder.getView(R.id.tv_time);

        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        ImageView img_status = baseViewHolder.getView(R.id.img_status);
        // Hidden first because rows are reused; only the passed and rejected cases show it again.
        img_status.setVisibility(View.GONE);
        tv_name.setText(FormatUtil.checkValue(app.typeName));

        // The start and end lines are only written when applyTime is non-empty and parses. If
        // parsing throws, the setText below is skipped and tv_time keeps its old text.
        if (!TextUtils.isEmpty(app.applyTime)) {
            try {
                long applyStamp = TimeUtil.dateToStamp(app.applyTime);
                String s = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, applyStamp / 1000);
                tv_time.setText("开始时间\t\t" + app.from+ "\n结束时间\t\t" + app.to);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
        // A null status throws NullPointerException here. An unlisted status changes neither the
        // text nor the hidden icon.
        switch (app.status) {
            case "approving":
                tv_status.setText(mContext.getString(R.string.approvaling));
                img_status.setVisibility(View.GONE);
                break;
            case "passed":
                img_status.setImageResource(R.mipmap.icon_application_pass);
                tv_status.setText(mContext.getString(R.string.approval_pass));
                img_status.setVisibility(View.VISIBLE);
                break;
            case "rejected":
                img_status.setImageResource(R.mipmap.icon_application_no_pass);
                tv_status.setText(mContext.getString(R.string.approval_unpass));
                img_status.setVisibility(View.VISIBLE);
                break;
            case "withdraw":
                tv_status.setText(mContext.getString(R.string.approval_pull_back));
                img_status.setVisibility(View.GONE);
                break;

        }

    }
}
