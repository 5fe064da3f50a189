/*
 * Binds approval records to rows of the item_application layout through BaseQuickAdapter, which
 * calls convert once for each row it shows. Each row gets a title built from the applicant name
 * and the request type, a status text with an optional pass or reject icon, and a formatted apply
 * time.
 */
package com.velmetra.velmetra.ui.adapter.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Approval;

import java.text.ParseException;
import java.util.List;

public class ApprovalAdapter extends BaseQuickAdapter<Approval, BaseViewHolder> {

    public ApprovalAdapter(int layoutResId, List<Approval> data) {
        super(R.layout.item_application, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Approval app) {
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_time = baseViewHolder.getView(R.id.tv_time);

        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        ImageView img_status = baseViewHolder.getView(R.id.img_status);
        // Rows are reused, so the icon is hidden first; only the passed and rejected branches
        // below show it again.
        img_status.setVisibility(View.GONE);
        // Only the four listed types set a title. A switch on a String also throws
        // NullPointerException if app.type is null.
        switch (app.type) {
            case "LEAVE":
                // The leave's own type name is used when a leave object is attached; otherwise the
                // plain leave word is used.
                tv_name.setText(app.applicantName + "的" + (app.leave != null ? app.leave.typeName : "请假") + "申请");
                break;
            case "REIMBURSE":
                tv_name.setText(app.applicantName + "的报销申请");
                break;
            case "WORKTIME":
                tv_name.setText(app.applicantName + "的工时申报");
                break;
            case "BALANCE":
                tv_name.setText(app.applicantName + "的收付款申请");
                break;
        }
        // A null status and "approving" both show the approving text. Any other unlisted status
        // leaves tv_status unchanged.
        if (app.status != null && !app.status.equals("approving")) {
            switch (app.status) {
                case "passed":
                    tv_status.setText(mContext.getString(R.string.approval_pass));
                    img_status.setImageResource(R.mipmap.icon_application_pass);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                case "rejected":
                    img_status.setImageResource(R.mipmap.icon_application_no_pass);
                    tv_status.setText(mContext.getString(R.string.approval_unpass));
                    img_status.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            tv_status.setText(mContext.getString(R.string.approvaling));
        }


        // An empty apply time, or one that fails to parse, leaves tv_time as it is, so a reused
        // row can still show the previous record's time.
        if (!TextUtils.isEmpty(app.applyTime)) {
            try {
                long applyStamp = TimeUtil.dateToStamp(app.applyTime);
                String s = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, applyStamp / 1000);
                tv_time.setText("申请时间\t\t" + s);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
    }
}
