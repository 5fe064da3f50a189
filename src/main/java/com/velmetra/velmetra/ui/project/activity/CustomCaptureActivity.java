/*
 * Scans QR codes on top of the zxing CaptureActivity and opens the matching device's detail
 * screen. onCreate sets up the capture helper: QR formats only, vibrate with no beep, automatic
 * front light, continuous scanning and inverted-luminance support. Each decoded text must be JSON
 * with a non-blank "source" and a nonzero integer "id"; otherwise a toast reports it unrecognised.
 * A valid id starts getDeviceDetail. isLoading blocks overlapping requests until onResume, a
 * failure, a nonzero response code or an inactive device clears it.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.camera.FrontLightMode;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Equipment;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

public class CustomCaptureActivity extends CaptureActivity {

    /**
     * Passed to the helper's continuousScan, so the camera keeps decoding after a result.
     */
    private boolean isContinuousScan = true;
    /**
     * Set when a detail request starts. It stays true after the detail screen opens until
     * onResume, so returning to this screen re-enables scanning.
     */
    private boolean isLoading;
    private View vTitle;
    private View imgback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // With FrontLightMode.AUTO, the two lux values are the thresholds the helper uses to
        // switch the front light.
        getCaptureHelper().playBeep(false).vibrate(true)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .continuousScan(isContinuousScan)
                .supportLuminanceInvert(true);
        initView();

    }

    private void initView() {
        vTitle = findViewById(R.id.in1);
        vTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        imgback = findViewById(R.id.img_left);
        ImageView imgAdd = findViewById(R.id.img_add);
        TextView tv_search = findViewById(R.id.tv_search);
        imgAdd.setVisibility(View.GONE);
        tv_search.setVisibility(View.GONE);
        imgback.setOnClickListener(v -> {
            finish();

        });
    }

    @Override
    public boolean onResultCallback(String result) {
        boolean isContinuousScan = this.isContinuousScan;
        // A cheap substring check that runs before JSON parsing. Returning true keeps the base
        // class's default result handling from running.
        if (TextUtils.isEmpty(result) || !result.contains("source") || !result.contains("id")) {
            //-- 无法识别该二维码
            Toast.makeText(getApplicationContext(), "无法识别该二维码", Toast.LENGTH_SHORT).show();
            return true;
        }
        //-- 识别到二维码
        Integer id;
        String type;
        // Malformed JSON or a non-integer "id" throws a RuntimeException from fastjson, which is
        // treated the same as missing fields.
        try {
            JSONObject jsonData = JSONObject.parseObject(result);
            // getInteger returns a boxed value; a missing or null "id" stays null here.
            id = jsonData == null ? null : jsonData.getInteger("id");
            type = jsonData == null ? null : jsonData.getString("source");
        } catch (RuntimeException e) {
            id = null;
            type = null;
        }
        // A missing or 0 id, a blank source, or unparsable text counts as unrecognised.
        if (TextUtils.isEmpty(type) || id == null || id == 0) {
            //-- 无法识别该二维码
            Toast.makeText(getApplicationContext(), "无法识别该二维码", Toast.LENGTH_SHORT).show();
            return true;
        }
        //-- 有效二维码
        if (isLoading) {
            return true;
        }
        isLoading = true;
        // The boxed id is unboxed to long here; it is already known to be non-null.
        getData(id);
        return super.onResultCallback(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the guard when the screen returns to the foreground, for example after the detail
        // screen closes.
        isLoading = false;
    }

    private void getData(long id) {
        RetrofitUtil.getDeviceDetail(id, new MySubscriber<BaseResponse<Equipment>>() {
            @Override
            public void onSuccess(BaseResponse<Equipment> t) {
                // Code 0 is success. A null status counts as active, and only an explicit false
                // shows the "device disabled" toast.
                if (t.code == 0) {
                    if (t.data.status != null && !t.data.status) {
                        //-- 该设备已停用
                        Toast.makeText(getApplicationContext(), "该设备已停用", Toast.LENGTH_SHORT).show();
                        isLoading = false;
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The Equipment object goes to EquipmentDetailActivity as a Serializable under
                    // the "equipment" key.
                    bundle.putSerializable("equipment", t.data);
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), EquipmentDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    isLoading = false;
                }
            }

            @Override
            public void onFailed(String message, String errorCode) {
                // Clears the guard so the next scan can retry.
                isLoading = false;
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
