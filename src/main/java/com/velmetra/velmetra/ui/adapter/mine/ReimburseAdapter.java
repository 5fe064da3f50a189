/*
 * Binds reimbursement records to item_application rows for BaseQuickAdapter. Each row shows the
 * type name, the apply time formatted through TimeUtil, and a status text. The pass or reject icon
 * appears only for passed and rejected records.
 */
package com.velmetra.velmetra.ui.adapter.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Reimburse;

import java.text.ParseException;
import java.util.List;

public class ReimburseAdapter extends BaseQuickAdapter<Reimburse, BaseViewHolder> {

    public ReimburseAdapter(int layoutResId, List<Reimburse> data) {
        super(R.layout.item_application, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Reimburse reimburse) {
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_time = baseViewHolder.getView(R.id.tv_time);

        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        ImageView img_status = baseViewHolder.getView(R.id.img_status);
        img_status.setVisibility(View.GONE);
        tv_name.setText(FormatUtil.checkValue(reimburse.typeName));
        // Unlike the other adapters, applyTime is not checked for emptiness first. A value that
        // throws ParseException is only logged, and tv_time keeps its previous text.
        try {
            long applyStamp = TimeUtil.dateToStamp(reimburse.applyTime);
            String s = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, applyStamp / 1000);
            tv_time.setText("申请时间："+ s );

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Status must be non-null, because a switch on a null String throws NullPointerException.
        // Approving and withdraw keep the icon hidden, and unlisted values leave the status text
        // unchanged.
        switch (reimburse.status) {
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
