/*
 * Shows one Equipment record passed in the intent extras under "equipment": name, place, code,
 * construct id, dates, contact persons and two picture lists. initPresenter reads the record, and
 * getData fills the views bound by the view binder. Tapping a picture opens a full-screen pager
 * over all URLs of that list. Both the title's back arrow and the hardware back key start
 * CustomCaptureActivity and close this screen. The model row opens BimModelActivity for the
 * record's bimId.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Equipment;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDetailActivity extends BaseActivity {
    /**
     * Title bar container, bound as a plain View because only its background is changed.
     */
    View vTitle;

    TextView tvApplicationName;
    TextView tvLocation;
    TextView tvEquipmentCode;
    TextView tvBuildId;
    TextView tvInstallTime;
    TextView tvMaintenanceTime;
    TextView tvMan;
    TextView tvFile;
    TextView tvDraw;
    MyListView gridPic;
    MyListView gvDrawing;
    /**
     * The record shown. It is null until initPresenter reads the extras, and click reads it again.
     */
    private Equipment data;
    private long id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment_detail;
    }

    @Override
    public void initView() {
        super.initView();
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.equipment_detail));
        tvTitle.setTextColor(ContextCompat.getColor(EquipmentDetailActivity.this, R.color.white));
        // Replaces a plain close: the arrow starts CustomCaptureActivity and then finishes this
        // screen.
        imgLeft.setOnClickListener(view -> {
            startActivity(CustomCaptureActivity.class);
            finish();
        });
    }

    @Override
    public void initPresenter() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorRedF40), 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getData runs only when extras exist, and it reads fields of data directly.
            data = (Equipment) extras.getSerializable("equipment");
            getData();
        }
    }

    private void getData() {
        vTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        imgLeft.setImageResource(R.mipmap.icon_back_white);
        // Each text field goes through FormatUtil.checkValue before display.
        tvApplicationName.setText(FormatUtil.checkValue(data.name));
        tvLocation.setText(FormatUtil.checkValue(data.place));
        tvEquipmentCode.setText(FormatUtil.checkValue(data.code));
        tvBuildId.setText(FormatUtil.checkValue(data.constructId));
        // A non-empty date shows only its first ten characters, and an empty or null one shows
        // "无".
        tvInstallTime.setText(TextUtils.isEmpty(data.installDate) ? "无" : data.installDate.substring(0, 10));
        tvMaintenanceTime.setText(TextUtils.isEmpty(data.warrantyDate) ? "无" : data.warrantyDate.substring(0, 10));
        if (data.persons != null && data.persons.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Each person becomes "name\t\tphone", joined by newlines with none after the last.
            // Two people A and B with phones 1 and 2 give "A\t\t1\nB\t\t2" over two lines.
            for (int i = 0; i < data.persons.size(); i++) {
                Project.ParticipantsBean persons = data.persons.get(i);
                stringBuilder.append(persons.name);
                stringBuilder.append("\t\t");
                stringBuilder.append(FormatUtil.checkValue(persons.phone));
                if (i != data.persons.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            // If the joined text is only whitespace, the view shows "无" instead.
            tvMan.setText(TextUtils.isEmpty(stringBuilder.toString().trim()) ? "无" : stringBuilder.toString());
        } else {
            tvMan.setText(getString(R.string.nothing));
        }

        // A null list shows "无". An empty but non-null list gets an empty adapter and leaves the
        // text as it was.
        if (data.drawings != null) {
            PicAdapter picAdapter = new PicAdapter(getApplication(), data.drawings, R.layout.item_reimburse_file);
            gvDrawing.setAdapter(picAdapter);
            gvDrawing.setOnItemClickListener((parent, view, position, id) -> {
                // URLs are collected at tap time from the same list the adapter shows, so position
                // opens the pager at the tapped picture.
                List<String> urls = new ArrayList<>();
                for (PicBean info : data.drawings) {
                    urls.add(info.url);
                }
                BigImagePagerActivity.startImagePagerActivity(this, urls, position);
            });
        } else {
            tvDraw.setText("无");
        }

        if (data.infos != null) {
            PicAdapter picAdapter = new PicAdapter(getApplication(), data.infos, R.layout.item_reimburse_file);
            gridPic.setAdapter(picAdapter);
            gridPic.setOnItemClickListener((parent, view, position, id) -> {
                List<String> urls = new ArrayList<>();
                for (PicBean info : data.infos) {
                    urls.add(info.url);
                }
                BigImagePagerActivity.startImagePagerActivity(this, urls, position);
            });
        } else {
            tvFile.setText("无");
        }
    }

    public void finish(Dialog dialog) {
        stopProgressDialog(dialog);
        finish();
    }

    public void click(View view) {
        // Called by the binder's listeners. img_left has no action here.
        switch (view.getId()) {
            case R.id.rlModel:
                if (data != null) {
                    // A record with no bimId has no model, so a toast is shown and nothing starts.
                    if (data.bimId == null) {
                        ToastUtil.showShort("该设备没有绑定模型");
                        return;
                    }
                    Bundle temp_bundle = new Bundle();
                    // bimId is sent as a string, alongside its name, the construct id and a fixed
                    // type of 1.
                    temp_bundle.putString("bimId", "" + data.bimId);
                    temp_bundle.putString("bimName", data.bimName);
                    temp_bundle.putString("constructId", data.constructId);
                    temp_bundle.putInt("type", 1);
                    startActivity(BimModelActivity.class, temp_bundle);
                }
                break;
            case R.id.img_left:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(CustomCaptureActivity.class);
                finish();
                // Returning false after starting CustomCaptureActivity keeps super's default back
                // handling from running.
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders one PicBean per row: the image loaded from its url, its original name on a single
     * line, a gray row background, and the delete icon hidden.
     */
    private class PicAdapter extends CommonAdapter<PicBean> {

        public PicAdapter(Context context, List<PicBean> mData, int mItemLayoutId) {
            super(context, mData, R.layout.item_reimburse_file);
        }

        @Override
        public void convert(CommonViewHolder holder, PicBean item, int position) {
            TextView tvFileName = (TextView) holder.getItemView(R.id.tv_file_name);
            ImageView imgDelete = (ImageView) holder.getItemView(R.id.img_delete);
            ImageView imgFile = (ImageView) holder.getItemView(R.id.img_file);
            imgFile.setVisibility(View.VISIBLE);
            tvFileName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray8));
            ImageLoaderUtils.display(getApplicationContext(), imgFile, item.url);
            RelativeLayout rl = (RelativeLayout) holder.getItemView(R.id.rl);
            rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayF0));
            imgDelete.setVisibility(View.GONE);
            tvFileName.setText(item.oriname);
            tvFileName.setSingleLine(true);
        }
    }
}
