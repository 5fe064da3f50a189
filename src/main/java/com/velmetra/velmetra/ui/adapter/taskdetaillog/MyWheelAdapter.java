package com.velmetra.velmetra.ui.adapter.taskdetaillog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Wheel rows of the time pickers: one centred line of text per item (hours, minutes). The wheel's
 * style sets the text colour and size of each row.
 */
public class MyWheelAdapter extends BaseWheelAdapter<String> {

    private final Context mContext;

    public MyWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row is reused only when it is a TextView. Gravity and single line are set
        // once, on new rows.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
        }
        // position must be within the base adapter's mList.
        textView.setText(mList.get(position));
        return textView;
    }
}
