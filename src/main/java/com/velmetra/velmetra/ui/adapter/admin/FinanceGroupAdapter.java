/*
 * Shows finance records in groups, as a flat list that mixes FinanceGroup title rows and Finance
 * detail rows. Each entry's view type picks its layout, and convert casts the entry to the
 * matching bean. The flag field is read on each bind and decides whether group titles are hidden.
 * Tapping a detail row sends that row's Finance to ReceivablesDetailActivity.
 */
package com.velmetra.velmetra.ui.adapter.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chinalwb.are.android.inner.Html;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.MoneyUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.FinanceGroup;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;

import java.util.List;

public class FinanceGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Type 0 marks group title rows, which must be FinanceGroup, and type 1 marks detail rows,
     * which must be Finance, because convert casts by these values.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private View.OnClickListener clickListener;
    private Activity activity;
    /**
     * Starts true, so titles show unless setFlag(false) is called.
     */
    private boolean flag = true;

    public FinanceGroupAdapter(BaseActivity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
        // Each view type has to be registered with its layout here, or the base adapter cannot
        // inflate rows of that type.
        addItemType(TYPE_LEVEL_0, R.layout.item_rv_group_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_application);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                TextView tvTitle = helper.getView(R.id.tv_title);
                FinanceGroup parentItem = (FinanceGroup) item;
                tvTitle.setText(parentItem.title);
                if (!flag) {
                    tvTitle.setVisibility(View.GONE);
                }
                // The new params copy the title's current size but are RelativeLayout params, so
                // this assumes the title sits inside a RelativeLayout. All four margins are then
                // set to zero.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tvTitle.getLayoutParams());
                params.setMargins(0, 0, 0, 0);
                tvTitle.setLayoutParams(params);
                break;
            case TYPE_LEVEL_1:
                Finance finance = (Finance) item;
                TextView tv_name = helper.getView(R.id.tv_name);
                TextView tv_time = helper.getView(R.id.tv_time);
                TextView tv_status = helper.getView(R.id.tv_status);
                ImageView img_status = helper.getView(R.id.img_status);
                // Detail rows here show no approval state, so the status text is blanked and the
                // icon hidden on every bind.
                tv_status.setText("");
                img_status.setVisibility(View.GONE);
                tv_name.setText(FormatUtil.checkValue(finance.projectName));
                // As in the plain finance list, a PAID amount gets a coloured Html span and any
                // other type is shown in gray.
                if (finance.type.equals("PAID")) {
                    tv_time.setText(Html.fromHtml("付款：<font color=\"#FE8052\">￥" + MoneyUtil.Two(finance.amount + "") + "</font>"));
                } else {
                    tv_time.setText("收款：￥" + MoneyUtil.Two(finance.amount + ""));
                    tv_time.setTextColor(ContextCompat.getColor(activity, R.color.colorGray8));
                }
                // The listener is set again on each bind, so a recycled row opens the Finance it
                // now shows and not the one it was first bound to.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // putSerializable needs Finance to be Serializable, and the detail screen
                        // must read it back under the key "finance".
                        bundle.putSerializable("finance", finance);
                        Intent intent = new Intent(activity, ReceivablesDetailActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
                break;
        }

    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The value is only read inside convert, so rows already on screen change only when they are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
