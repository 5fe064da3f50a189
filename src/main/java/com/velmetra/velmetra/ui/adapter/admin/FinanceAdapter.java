/*
 * Binds each Finance record to an item_application row, always with the row's status text and icon
 * shown. A payment shows its amount in a colour inside an Html span, and any other type shows it
 * in gray. The status code picks one of four approval strings.
 */
package com.velmetra.velmetra.ui.adapter.admin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinalwb.are.android.inner.Html;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.MoneyUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Finance;

import java.util.List;

public class FinanceAdapter extends BaseQuickAdapter<Finance, BaseViewHolder> {

    public FinanceAdapter(int layoutResId, List<Finance> data) {
        super(R.layout.item_application, data);


    }

    @Override
    public void convert(BaseViewHolder helper, Finance item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_status = helper.getView(R.id.tv_status);
        ImageView img_status = helper.getView(R.id.img_status);


        // Both views are made visible on every bind, so a recycled row never keeps them hidden.
        tv_status.setVisibility(View.VISIBLE);
        img_status.setVisibility(View.VISIBLE);
        tv_name.setText(FormatUtil.checkValue(item.projectName));

        // Type and status are compared with equals on the field, so both must be non-null or
        // binding throws a NullPointerException.
        if (item.type.equals("PAID")) {
            // The amount is turned into a string by concatenation before MoneyUtil.Two formats it,
            // and the Html font tag colours only the currency sign and the number.
            tv_time.setText(Html.fromHtml("付款：<font color=\"#FE8052\">￥" + MoneyUtil.Two(item.amount + "") + "</font>"));
        } else {
            tv_time.setText("收款：￥" + MoneyUtil.Two(item.amount + ""));
            tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray8));
        }
        // Only the exact codes confirmed, checked and rejected have their own strings, and any
        // other value, including an unexpected one, falls through to the pulled-back text.
        if (item.status.equals("confirmed")) {
            tv_status.setText(this.mContext.getString(R.string.approvaling));
        } else if (item.status.equals("checked")) {
            tv_status.setText(this.mContext.getString(R.string.approval_pass));
        } else if (item.status.equals("rejected")) {
            tv_status.setText(this.mContext.getString(R.string.approval_unpass));
        } else {
            tv_status.setText(this.mContext.getString(R.string.approval_pull_back));
        }

    }


}
