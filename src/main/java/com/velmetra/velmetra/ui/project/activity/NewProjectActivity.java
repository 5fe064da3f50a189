/*
 * Screen for creating a new project or editing one passed in as the serializable "project" extra.
 * initPresenter sets up the picture grid; when editing, it loads the project and fills the form.
 * click dispatches by view id to open the category, region or time pickers, and time results come
 * back through onActivityResult. On submit, valid and validProject check the form and build a
 * Project; createProject or modifyProject compresses and uploads local pictures one at a time,
 * each upload appending to a shared list until its size matches the picture count, and then
 * submitProject posts the project. A new project then gets the current user added as statistics
 * admin and as participant before the screen opens ProjectNaviModifyActivity and finishes.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.PhotoUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.ProjectPicturesAdapter;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Region;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.PictureDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectCategoryDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectLocationDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.widget.MyGridView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NewProjectActivity extends BaseActivity {
    /**
     * Both the start-time and end-time rows use this request code, and flagTime records which one
     * asked. onActivityResult recognises the time result by ChoseTimeActivity's result code, not
     * by this value.
     */
    private static final int REQUEST_CODE1 = 161;
    ConstraintLayout mClMessage;
    EditText mEtName;
    EditText mEtCode;
    TextView mTvLocation;
    TextView mTvCategory;
    EditText mEtProgress;
    EditText mEtSq;
    EditText mEtSize;
    EditText mEtAddress;
    EditText mEtIntroduction;
    MyGridView mGv;
    TextView mTvSubmit;
    /**
     * Server file records for pictures. When editing, it is filled from the loaded project's pics
     * so modifyProject can match grid URLs back to their records. createProject clears it, and its
     * upload callbacks refill it.
     */
    private final List<MyFile> files = new ArrayList<>();
    /**
     * Pictures for an edit: web pictures still in the grid, matched from files, plus each newly
     * uploaded local picture, with the cover kept at index 0.
     */
    private List<MyFile> filesWebStay = new ArrayList<>();
    /**
     * Selected categories. The category picker replaces the whole list, and submitProject copies
     * it into fresh Category objects.
     */
    private List<Category> mCategories = new ArrayList<>();
    private ProjectManager manager;
    TextView tvStartTime;
    TextView tvEndTime;
    EditText etBudget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_project;
    }

    /**
     * Reuses the base toolbar: it sets this screen's title and hides the add and search actions.
     */
    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.new_project));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    /**
     * Closes the screen when a LogOut event is posted on RxBus; the payload is ignored.
     */
    @Subscribe(tags = {
            @Tag("LogOut")})
    public void logOut(Object obj) {
        finish();
    }

    /**
     * Grid adapter with a limit of 10 pictures. Its data may contain an empty string, which the
     * upload counting leaves out as "no picture".
     */
    private ProjectPicturesAdapter mNinePicturesAdapter;
    /**
     * Non-null only in edit mode. It selects modify over create and skips the admin and
     * participant steps after posting.
     */
    private Project mProject;

    @Override
    public void initPresenter() {
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        // The same limit of 10 is used by the album picker, which asks for 10 minus the photos
        // already in the grid.
        mNinePicturesAdapter = new ProjectPicturesAdapter(this, 10, new ProjectPicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int positin) {
                //拍照和相册
                autoObtainCameraPermission();
            }
        });
        mGv.setAdapter(mNinePicturesAdapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A "project" extra switches the screen to edit mode. Its id is used to reload the
            // full project, and validProject later writes the edits into this same object.
            mProject = (Project) extras.getSerializable("project");
            if (mProject != null) {
                //编辑该项目
                getProjetById(mProject);
            }
        }
    }

    /**
     * Loads the project by id and fills the form in the callback. It also seeds mCategories,
     * mRegion, from, to and files, so submitting without touching the pickers sends the stored
     * values back.
     */
    private void getProjetById(Project p) {
        CallBack<Project> callBack = new CallBack<Project>() {
            @Override
            public void call(Project project) {
                LogUtils.logi(project.name);
                mEtName.setText(FormatUtil.checkValue(project.name));
                mEtCode.setText(FormatUtil.checkValue(project.code));
                mTvLocation.setText(FormatUtil.checkValue(project.regionName));
                StringBuilder sb = new StringBuilder();
                // Joins the category names with "、" and leaves it off after the last name:
                // categories A, B, C give A、B、C. Each category is also copied into mCategories.
                for (int i = 0; i < project.categories.size(); i++) {
                    Category categoriesBean = project.categories.get(i);
                    sb.append(categoriesBean.name);
                    if (i != project.categories.size() - 1) {
                        sb.append("、");
                    }
                    Category c = new Category();
                    c.id = categoriesBean.id;
                    c.name = categoriesBean.name;
                    mCategories.add(c);
                }
                // Rebuilding mRegion from regionId lets an edit keep its region without reopening
                // the picker, because validProject writes region fields only when mRegion is set.
                mRegion = new Region();
                mRegion.id = project.regionId;
                mRegion.name = project.name;
                mTvCategory.setText(sb.toString());
                mEtProgress.setText(FormatUtil.checkValue(project.stage));
                // An empty area skips MoneyUtil.Two so the field stays blank; scale on the next
                // line works the same way.
                mEtSq.setText(TextUtils.isEmpty(project.area) ? "" : MoneyUtil.Two(project.area));
                mEtSize.setText(TextUtils.isEmpty(project.scale) ? "" : MoneyUtil.Two(project.scale));
                mEtAddress.setText(!TextUtils.isEmpty(project.address) ? project.address : "");
                mEtIntroduction.setText(FormatUtil.checkValue(project.memo));
                // The field shows the first ten characters, while from keeps the full string for
                // submitting and comparing. The value must be at least ten characters long.
                if (!TextUtils.isEmpty(project.startDate)) {
                    tvStartTime.setText(project.startDate.substring(0, 10));
                    from = project.startDate;
                }

                if (!TextUtils.isEmpty(project.estimatedEndDate)) {
                    tvEndTime.setText(project.estimatedEndDate.substring(0, 10));
                    to = project.estimatedEndDate;
                }
                etBudget.setText(MoneyUtil.zero(project.budget));
                // Each stored picture becomes both a grid URL and a MyFile in files, in the same
                // order, so modifyProject can later match them by URL.
                if (project.pics != null) {
                    List<String> urls = new ArrayList<>();
                    for (PicBean picBean : project.pics) {
                        urls.add(picBean.url);
                        MyFile myFile1 = new MyFile();
                        myFile1.oriname = picBean.oriname;
                        myFile1.url = picBean.url;
                        files.add(myFile1);
                    }
                    mNinePicturesAdapter.addAll(urls);
                }
            }
        };
        manager.getProjectById(p.id, callBack);
    }

    /**
     * Single handler for every bound click, chosen by view id. The bundle is used only by the two
     * time rows, and each sets flagTime before opening ChoseTimeActivity so the result fills the
     * right field.
     */
    public void click(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.rl_category:
                final ProjectCategoryDialogFragment dialog1 = ProjectCategoryDialogFragment.newInstance();
                dialog1.show(getSupportFragmentManager(), "dialog");
                dialog1.setSelectListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker passes its selection as the view's tag. The old list is
                        // cleared first so only the new choice remains.
                        mCategories.clear();
                        List<Category> categories = (List<Category>) view.getTag();
                        mCategories.addAll(categories);
                        if (mCategories != null) {
                            StringBuilder str = new StringBuilder();
                            for (int i = 0; i < mCategories.size(); i++) {
                                str.append(mCategories.get(i).name);
                                if (i != mCategories.size() - 1) {
                                    str.append("、");
                                }
                            }
                            mTvCategory.setText(str.toString());
                        }
                    }
                });
                break;
            case R.id.rl_location:
                final ProjectLocationDialogFragment dialog = ProjectLocationDialogFragment.newInstance();
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setSelectListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen Region arrives as the tag. It is kept for submit, where its
                        // id becomes regionId and the label text becomes regionName.
                        mRegion = (Region) view.getTag();
                        mTvLocation.setText(mRegion.name);
                    }
                });
                break;
            case R.id.tv_submit:
                valid();
                break;
            case R.id.rlStartTime:
                flagTime = 0;
                bundle.putSerializable("show", true);
                startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
                break;
            case R.id.rlEndTime:
                flagTime = 1;
                bundle.putSerializable("show", true);
                startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
                break;
        }
    }

    private void valid() {
        String name = mEtName.getText().toString().trim();
        // code is only read here (validProject stores it); existCode is never called from this path.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入项目名称");
            return;
        }
        validProject(name);
    }

    /**
     * Reads every form field and requires a category label. In edit mode it writes into mProject
     * itself rather than a new Project; only new projects get the builder fields from mId and
     * mName. Whichever path it takes, buildTime is stamped with the current time.
     */
    private void validProject(String name) {
        String category = mTvCategory.getText().toString().trim();
        String stage = mEtProgress.getText().toString().trim();
        String sq = mEtSq.getText().toString().trim();
        String scale = mEtSize.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        String memo = mEtIntroduction.getText().toString().trim();
        String location = mTvLocation.getText().toString().trim();
        String budget = etBudget.getText().toString().trim();
        if (TextUtils.isEmpty(category)) {
            ToastUtil.showShort("请选择项目类别");
            return;
        }
        Project p = new Project();
        if (mProject != null) {
            p = mProject;
        }
        p.name = name;
        p.code = mEtCode.getText().toString().trim();
        p.address = address;
        p.stage = stage;
        p.area = sq;
        p.scale = scale;
        p.budget = budget;
        p.startDate = from;
        p.estimatedEndDate = to;
        // Region fields are written only when a region has been picked or loaded; otherwise they
        // keep whatever the Project already holds.
        if (mRegion != null) {
            p.regionId = mRegion.id;
            p.regionName = location;
        }
        p.memo = memo;
        if (mProject == null) {
            p.builderId = mId;
            p.builderName = mName;
            p.builder = mName;
        }
        String format = TimeUtil.formatDataCurrent(TimeUtil.dateFormatYMDHMS);
        p.buildTime = format;
        if (mProject == null) {
            createProject(p);
        } else {
            p.participants = mProject.participants;
            p.statistics = mProject.statistics;
            modifyProject(p);
        }
    }

    /**
     * Uses files to collect uploaded records. It clears files and starts the progress dialog. If
     * the grid holds only the empty entry, it submits with no pictures; otherwise it compresses
     * each non-empty path at quality 40 off the main thread and uploads it, and uploadFileByNet
     * decides when the last upload has arrived.
     */
    private void createProject(Project p) {
        //先调取上传文件接口
        List<String> paths = mNinePicturesAdapter.getData();
        int cover = mNinePicturesAdapter.getCover();
        LogUtils.logi("" + paths.size());
        files.clear();
        Dialog dialog = startProgressDialog();
        // A single empty entry means no pictures: data [""] submits at once with an empty list.
        if (paths.size() == 1 && TextUtils.isEmpty(paths.get(0))) {
            submitProject(files, p, dialog);
        } else {
            for (int i = 0; i < paths.size(); i++) {
                String fileName = paths.get(i);
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(fileName);
                    // finalI carries the grid position so the cover can be put first once it is
                    // uploaded.
                    int finalI = i;
                    new Compressor(BaseApplication.getAppContext())
                            .setQuality(40)
                            .compressToFileAsFlowable(file)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) {
                                    uploadFileByNet(file, finalI, cover, paths, p, dialog);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // A compression error stops the dialog. That picture is never
                                    // uploaded, so the count checked in uploadFileByNet is not
                                    // reached and submitProject is not called.
                                    Log.e("---Compressor---", String.valueOf(throwable.getMessage()));
                                    stopProgressDialog(dialog);
                                }
                            });
                }
            }
        }
    }

    /**
     * Uploads one compressed file and appends the returned record, inserting it at the front when
     * its position is the cover. The target count is the number of paths, minus one when the list
     * contains the empty entry. Example: paths [a, b, ""] give a target of 2, so the second
     * successful upload triggers submitProject. Uploads may finish in any order; only the cover's
     * place is fixed.
     */
    private void uploadFileByNet(File file, int finalI, int cover, List<String> paths, Project p, Dialog dialog) {
        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
            @Override
            public void onSuccess(BaseResponse<MyFile> data) {
                if (data.code == 0) {
                    if (finalI == cover) {
                        files.add(0, data.data);
                    } else {
                        files.add(data.data);
                    }
                    /**
                     * 如果 集合返回的集合的size 和文件的个数一直则上传成功不等则继续走
                     */
                    if (files.size() == (paths.contains("") ? paths.size() - 1 : paths.size())) {
                        submitProject(files, p, dialog);
                    }
                } else {
                    // A non-zero code or a failed request only stops the dialog, leaving files
                    // partly filled; the next submit clears files again in createProject.
                    stopProgressDialog(dialog);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Editing path. Grid entries that match Patterns.WEB_URL count as already uploaded; any other
     * non-empty entry is a local file. Web pictures still in the grid are reused from files by
     * URL, with the cover first. With no local path the project is submitted at once; otherwise
     * each local picture goes through handlePic and uploadFile, which append to filesWebStay.
     */
    private void modifyProject(Project p) {
        //先调取上传文件接口
        List<String> paths = mNinePicturesAdapter.getData();
        int cover = mNinePicturesAdapter.getCover();
        LogUtils.logi("" + paths.size());
        /**
         * 判断是否包含本地路径
         */
        boolean flagHaveLocationPathes = false;
        for (String path : paths) {
            //还有判断是否是本地的
            if (!TextUtils.isEmpty(path) && !Patterns.WEB_URL.matcher(path).matches()) {
//                有本地的路径
                flagHaveLocationPathes = true;
                break;
            }
        }
        /***
         * 保留仍在列表中的网络图片
         */
        filesWebStay.clear();
        for (int i = 0; i < paths.size(); i++) {
            String url = paths.get(i);
            // Matching by URL keeps the stored oriname with each kept picture. Entries with no
            // match in files, such as local paths, add nothing here.
            for (MyFile bean : files) {
                if (bean.url.equals(url)) {
                    if (i == cover) {
                        filesWebStay.add(0, bean);
                    } else {
                        filesWebStay.add(bean);
                    }
                }
            }
        }
        Dialog dialog = startProgressDialog();
        //只有网络的
        if (!flagHaveLocationPathes) {
            submitProject(filesWebStay, p, dialog);
        } else {
//            包含本地的
            for (int i = 0; i < paths.size(); i++) {
                String fileName = paths.get(i);
                // Uses the same local-path test as the check above, so only local files are
                // compressed and uploaded.
                if (!TextUtils.isEmpty(fileName) && !Patterns.WEB_URL.matcher(fileName).matches()) {
                    File file = new File(fileName);
                    handlePic(p, paths, dialog, file, i, cover);
                }
            }
        }
    }

    /**
     * Compresses one local picture at quality 40 on the io scheduler and passes the result to
     * uploadFile on the main thread; a compression error only stops the dialog.
     */
    private void handlePic(Project p, List<String> paths, Dialog dialog, File file, int i, int cover) {
        new Compressor(BaseApplication.getAppContext())
                .setQuality(40)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        uploadFile(file, i, cover, paths, p, dialog);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("---Compressor---", String.valueOf(throwable.getMessage()));
                        stopProgressDialog(dialog);
                    }
                });
    }

    /**
     * Counts like uploadFileByNet but against filesWebStay, which already holds the kept web
     * pictures. Example: paths [url1, url2, local, ""] give a target of 3; with both URLs kept,
     * the one upload completes it.
     */
    private void uploadFile(File file, int i, int cover, List<String> paths, Project p, Dialog dialog) {
        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
            @Override
            public void onSuccess(BaseResponse<MyFile> data) {
                if (data.code == 0) {
                    if (i == cover) {
                        filesWebStay.add(0, data.data);
                    } else {
                        filesWebStay.add(data.data);
                    }
                    /**
                     * 如果 集合返回的集合的size 和文件的个数一直则上传成功不等则继续走
                     */
                    if (filesWebStay.size() == (paths.contains("") ? paths.size() - 1 : paths.size())) {
                        submitProject(filesWebStay, p, dialog);
                    }
                } else {
                    stopProgressDialog(dialog);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Copies the categories and file records into fresh Category and PicBean lists on p, then
     * posts it. On success, a new project goes on to add, which keeps the dialog open. An edit
     * stops the dialog, opens ProjectNaviModifyActivity with the returned id, posts
     * refresh_project and finishes. A non-zero code shows the server's errorMsg.
     */
    private void submitProject(List<MyFile> files, Project p, Dialog dialog) {
        List<Category> categoriesBeans = new ArrayList<>();
        for (Category str : mCategories) {
            Category c = new Category();
            c.id = str.id;
            c.name = str.name;
            categoriesBeans.add(c);
        }
        List<PicBean> picsBeans = new ArrayList<>();
        // The order follows the list passed in, so the cover record at index 0 becomes the first
        // picture.
        for (MyFile myFile : files) {
            PicBean p1 = new PicBean();
            p1.oriname = myFile.oriname;
            p1.url = myFile.url;
            picsBeans.add(p1);
        }
        p.categories = categoriesBeans;
        p.pics = picsBeans;
        RetrofitUtil.postProject(p, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> baseResponse) {
                if (baseResponse.code == 0) {
                    if (mProject == null) {
                        add(baseResponse.data, dialog);
                    } else {
                        stopProgressDialog(dialog);
                        ToastUtil.showShort("上传成功");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("projectId", baseResponse.data.id);
                        startActivity(ProjectNaviModifyActivity.class, bundle);
                        RxBus.get().post("refresh_project", baseResponse.data);
                        finish();
                    }
                } else {
                    stopProgressDialog(dialog);
                    ToastUtil.showShort(baseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Registers the current user (mId) as a statistics admin of the new project. Only a true
     * result continues to addParticipant with the same one-id list, which then takes over closing
     * the dialog.
     */
    private void add(Project project, Dialog dialog) {
        List<Integer> mDatas = new ArrayList<>();
        mDatas.add(mId);
        manager.addStatisticsAdmin(project.id, mDatas, new CallBack<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // When the admin step returns false the progress dialog is stopped.
                if (aBoolean) {
                    //添加数据成功
                    addParticipant(project, mDatas, dialog);
                } else {
                    stopProgressDialog(dialog);
                }
            }
        });
    }

    /**
     * Stops the dialog whatever the outcome. Only code 0 posts flush_join and refresh_project,
     * opens ProjectNaviModifyActivity with the id and finishes; any other code leaves the form
     * open although the project was already created.
     */
    private void addParticipant(Project project, List<Integer> mDatas, Dialog dialog) {
        RetrofitUtil.postParticipantes(project.id, mDatas, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                stopProgressDialog(dialog);
                if (baseResponse.code == 0) {
                    RxBus.get().post("flush_join", new Object());
                    ToastUtil.showShort("上传成功");
//                        关闭自己，跳转到项目详情
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("projectId", project.id);
                    startActivity(ProjectNaviModifyActivity.class, bundle);
                    RxBus.get().post("refresh_project", baseResponse.data);
                    finish();
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * requestEachCombined emits one combined Permission, so granted means every requested
     * permission was granted. The photo listener only records the file name from the view's tag
     * for onActivityResult to use. The album listener opens the gallery, limited to 10 minus the
     * photos already in the grid.
     */
    private void autoObtainCameraPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //用户同意
                            final PictureDialogFragment dialog = PictureDialogFragment.newInstance("pic");
                            dialog.show(getSupportFragmentManager(), "camera");
                            dialog.setPhotoListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fileName1 = (String) view.getTag();
                                }
                            });
                            dialog.setAlbumListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PhotoUtils.choosePhoto(NewProjectActivity.this, 10 - mNinePicturesAdapter.getPhotoCount());
                                }
                            });
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //未点击不在提醒
                            ToastUtil.showShort("用户拒绝了该权限");
                        } else {
                            ToastUtil.showShort("用户拒绝了该权限，并且选中『不再询问』");
                        }
                    }
                });
    }

    /**
     * Handles album photos, a camera shot, and a time pick. The time pick is recognised only by
     * ChoseTimeActivity.RESULTCODE, so that branch runs only when the result is not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (PhotoUtils.REQUEST_CODE == requestCode) {
                if (data != null) {
                    List<String> pictures = PhotoUtils.getPhotos(data);
                    if (mNinePicturesAdapter != null) {
                        mNinePicturesAdapter.addAll(pictures);
                    }
                }
            } else if (requestCode == PictureDialogFragment.REQUEST_CODE) {
                // The camera result carries no path. The path is built from fileName1, which the
                // photo listener saved, and the shot is placed after the existing photos.
                mNinePicturesAdapter.addAt(mNinePicturesAdapter.getPhotoCount(), Constant.FILE_ROOT_PATH + fileName1);
            }
        } else if (resultCode == ChoseTimeActivity.RESULTCODE) {
            // data is read without a null check, so the picker must return an intent whose "time"
            // extra is at least ten characters long.
            String time = data.getStringExtra("time");
            switch (flagTime) {
                case 0://开始时间
                    tvStartTime.setText(time.substring(0, 10));
                    from = time;
                    break;
                case 1://结束时间
                    to = time;
                    tvEndTime.setText(time.substring(0, 10));
                    break;
            }
            // Runs after either field changes, so an end date picked before the start date clears
            // the start.
            leaveCalculate(from, to);
        }
    }

    /**
     * Full time strings as picked or loaded. They are submitted as startDate and estimatedEndDate,
     * while the text views show only the first ten characters.
     */
    private String from;
    private String to;

    /**
     * 校验开始时间不大于结束时间
     *
     * @param start
     * @param end
     */
    private void leaveCalculate(String start, String end) {
        // Compares only the first ten characters of each string, parsed by
        // TimeUtil.dateToStampYMD. A strictly later start clears the start field and from, and
        // equal days pass. A parse error is only logged and changes nothing.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            String s = start.substring(0, 10);
            String e = end.substring(0, 10);
            try {
                long v = TimeUtil.dateToStampYMD(s);
                long v1 = TimeUtil.dateToStampYMD(e);
                if (v > v1) {
                    ToastUtil.showShort("开始时间不能大于结束时间");
                    tvStartTime.setText("");
                    from = null;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Set by the photo listener and read when the camera result returns; the path is relative to
     * Constant.FILE_ROOT_PATH.
     */
    private String fileName1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null until a region is picked or an edit loads one.
     */
    private Region mRegion;
    /**
     * 0 means start and 1 means end; click sets it before opening the time picker.
     */
    private int flagTime;

    // 校验项目编号是否已存在，不存在时继续校验项目
    private void existCode(String name, String code) {
        RetrofitUtil.getProjectByCode(code, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> baseResponse) {
                // The code counts as free when the response holds a project with id 0, and a
                // non-zero id means it is taken. A non-zero response code, null data or a failed
                // request does nothing at all.
                if (baseResponse.code == 0 && baseResponse.data != null) {
                    if (baseResponse.data.id == 0) {
                        validProject(name);
                    } else {
                        ToastUtil.showShort("项目编号已经存在");
                    }
                }
            }

            @Override
            public void onFailed(String msg, String code) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
