/*
 * A bottom sheet with three choices: take a photo, pick from the album or system files, or cancel.
 * newInstance stores a type string that decides the label of the second choice. The camera row
 * makes the photo directory if needed and names the file by the time. It builds an output Uri and
 * starts the camera from the host activity, then tells photoListener the file name. The second row
 * only calls albumListener. Every tap ends by dismissing the sheet.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseBottomDialogFragment;
import com.velmetra.velmetra.base.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：仿底部弹出框
 */
public class PictureDialogFragment extends BaseBottomDialogFragment {
    TextView mTvEdit;
    TextView mTvDelete;
    private View.OnClickListener albumListener;
    private View.OnClickListener photoListener;
    /**
     * The camera is started on the activity, so the result arrives in the activity's
     * onActivityResult under this code, not in this fragment.
     */
    public static final int REQUEST_CODE = 180;
    /**
     * With "file" the second choice is labelled as system files; any other value, null included,
     * labels it as the album.
     */
    private String type;

    public static String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
            + File.separator;

    /**
     * photoListener is called only when external storage is mounted, and only after the camera has
     * been started.
     */
    public void setPhotoListener(View.OnClickListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * The album/file option's listener, fired by ll_delete.
     */
    public void setAlbumListener(View.OnClickListener albumListener) {
        this.albumListener = albumListener;
    }


    /**
     * The type is kept in the arguments, so the label choice survives when the fragment is
     * re-created.
     */
    public static PictureDialogFragment newInstance(String type) {
        PictureDialogFragment customViewDialg = new PictureDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        customViewDialg.setArguments(bundle);
        return customViewDialg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    /**
     * These two methods override BaseBottomDialogFragment: one gives the layout to show, the other
     * fills in its views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    protected void initView(BottomSheetDialog dialog) {
        // Makes the bottom-sheet container transparent, so only the layout's own background shows
        // behind the rows.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet).
                setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        mTvEdit.setText(getString(R.string.photo));
        // The constant comes first in the comparison, so a null type falls to the album label
        // without an exception.
        if ("file".equals(type)) {
            mTvDelete.setText(getString(R.string.system_file));
        } else {
            mTvDelete.setText(getString(R.string.album));
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.llCancel:
                dismiss();
                break;
            case R.id.ll_delete:
                // Only the listener acts here; the dialog starts no picker of its own.
                if (albumListener != null) {
                    albumListener.onClick(view);
                }
                break;
            case R.id.ll_top:
                if (photoListener != null) {
                    // If storage is not mounted, no camera starts and no listener is called, but
                    // the sheet is still dismissed below.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File dirPath = new File(Constant.FILE_ROOT_PATH);//存放照片的目录
                        if (!dirPath.exists()) {
                            // mkdir makes only the last directory, so the parent of FILE_ROOT_PATH
                            // must already exist.
                            dirPath.mkdir();
                        }
                        // The name is accurate to the second, in the form IMG_ followed by
                        // yyyyMMdd_HHmmss and ".jpg".
                        String name = getPhotoFileName() + ".jpg";//以时间命名照片
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;
                        // The name is appended straight onto FILE_ROOT_PATH, so that path must end
                        // with a separator.
                        File file=new File(Constant.FILE_ROOT_PATH+name);
                        if (Build.VERSION.SDK_INT >= 24) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                            uri = getActivity().getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                        } else {
                            uri = Uri.fromFile(file);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        getActivity().startActivityForResult(intent, REQUEST_CODE);
                        // The tag holds only the file name, without its directory.
                        view.setTag(name);
                        photoListener.onClick(view);
                    }
                }
                break;
        }
        // This runs after every case, so the cancel row, which has already dismissed, is dismissed
        // a second time.
        dismiss();
    }

    /**
     * Formats the current time in the device's default time zone and adds the "IMG_" prefix.
     */
    private static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG_" + dateFormat.format(date);
    }

}
