/*
 * Shows a settings screen for a single project and lets the user archive, unarchive, trash,
 * restore or leave it, or hand its charge to another participant. initPresenter takes the project
 * from the launch extras and the ProjectManager from the registry, and show swaps buttons
 * according to the project's archived and locked flags. click routes each tap. Every action except
 * leaving requires the project's builderId to equal mId, and otherwise only shows a toast. Each
 * action asks for confirmation in a dialog and then calls the manager. Its callback shows a toast,
 * closes the screen and posts "fileSuccess" on RxBus. Handing over charge passes through
 * ChoseHeadManActivity and returns through onActivityResult.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;

import java.io.Serializable;

public class ProjectSettingActivity extends BaseActivity {

    /**
     * The binder sets these views, which are package-private for that reason and become null after
     * unbind.
     */
    TextView tvName;
    TextView tvFileCancel;
    TextView tvDeleteCancel;
    TextView tvPlaceOnFile;
    TextView tvDeleteFile;
    /**
     * This is set only when the launch intent carries extras, and every action handler reads it.
     */
    private Project project;
    private ProjectManager manager;
    /**
     * This code ties the participant chooser's result back to onActivityResult.
     */
    private static final int REQUEST_CODE1 = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_project_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // tvTitle, imgAdd and tvSearch come from the base class header, and this screen keeps only
        // the title.
        tvTitle.setText(getString(R.string.pro_setting));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // The manager is found by the key "ProjectManager" and cast, so the registry must hold a
        // ProjectManager under that key.
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            project = (Project) extras.getSerializable("project");
            tvName.setText(project.builderName);
            show(project);
        }
    }

    /**
     * This method only turns options on: an archived project shows unarchive in place of archive,
     * and a locked project shows restore in place of delete. It runs once per launch.
     */
    private void show(Project project) {
        if (project.archived) {
            tvPlaceOnFile.setVisibility(View.GONE);
            tvFileCancel.setVisibility(View.VISIBLE);
        }
        if (project.locked) {
            tvDeleteFile.setVisibility(View.GONE);
            tvDeleteCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every branch except tv_exit_project makes the same builder check and shows a toast specific
     * to the action when it fails. Exiting leaves its own builder case to exitProject.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                // A tap on the rl_head row starts the change of person in charge.
                if (project.builderId != mId) {
                    ToastUtil.showShort(getString(R.string.project_modify_charge_admin));
                    return;
                }
                getData();
                return;
            case R.id.tv_delete_cancel:
                if (project.builderId != mId) {
                    ToastUtil.showShort(getString(R.string.project_place_file_admin_pullback));
                    return;
                }
                cancelGarbage();
                return;
            case R.id.tv_delete_file:
                if (project.builderId != mId) {
                    ToastUtil.showShort(getString(R.string.project_place_file_admin_delete));
                    return;
                }
                deleteProject();
                return;
            case R.id.tv_exit_project:
                exitProject();
                return;
            case R.id.tv_file_cancel:
                if (project.builderId != mId) {
                    ToastUtil.showShort(getString(R.string.project_place_file_admin_cancel));
                    return;
                }
                fileCancel();
                return;
            case R.id.tv_place_on_file:
                if (project.builderId != mId) {
                    ToastUtil.showShort(getString(R.string.project_place_file_admin));
                    return;
                }
                placeOnFile();
                return;
        }
    }

    private void cancelGarbage() {
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        receivablesDialogFragment.setTitle(getString(R.string.project_garbage_delete_cancel));
        receivablesDialogFragment.setContent(getString(R.string.project_back));
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the manager reports back, the screen confirms the restore, closes and
                // notifies any listeners.
                manager.cancelGarbage(project.id, new CallBack<Boolean>() {
                    @Override
                    public void call(Boolean project) {
                        ToastUtil.showShort(getString(R.string.project_back_success));
                        finish();
                        // The "fileSuccess" tag is posted on every completed action, so any
                        // subscriber to it can reload its project data.
                        RxBus.get().post("fileSuccess", new Object());
                    }
                });
            }
        });
    }

    private void fileCancel() {
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        receivablesDialogFragment.setTitle(getString(R.string.project_place_file_cancel_sure));
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setContent(getString(R.string.project_place_on_file_cancel));
        receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call reverses archiving by project id, while postProjectArchive receives
                // the whole Project.
                manager.cancelFile(project.id, new CallBack<Boolean>() {
                    @Override
                    public void call(Boolean project) {
                        ToastUtil.showShort(getString(R.string.project_back_file_success));
                        finish();
                        RxBus.get().post("fileSuccess", new Object());
                    }
                });
            }
        });
    }

    private void getData() {
        // A fresh copy of the project is fetched so that the participant list offered for
        // selection is current.
        manager.getProjectById(project.id, new CallBack<Project>() {
            @Override
            public void call(Project project) {
                Project.ParticipantsBean participantsBean = new Project.ParticipantsBean();
                // A bean holding only id = mId is removed from the list. This takes the current
                // user out of the choices, provided ParticipantsBean equality compares ids.
                participantsBean.id = mId;
                Bundle bundle = new Bundle();
                // When the fetched project has no participant list, nothing happens and the
                // chooser is not opened.
                if (project.participants != null) {
                    project.participants.remove(participantsBean);
                    bundle.putSerializable("participants", (Serializable) project.participants);
                    bundle.putString("type", "charge");
                    // The base-class helper opens the chooser with type "charge", and the result
                    // arrives in onActivityResult under REQUEST_CODE1.
                    startActivityForResult(ChoseHeadManActivity.class, bundle, REQUEST_CODE1);
                }
            }
        });
    }


    private void exitProject() {
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        // The builder cannot leave, so the dialog becomes a notice with only a confirm button.
        if (mId == project.builderId) {
            receivablesDialogFragment.setTitle(getString(R.string.project_exit_no));
            receivablesDialogFragment.setContent(getString(R.string.project_i_know));
            receivablesDialogFragment.setOnlyShowSure(true);
        } else {
            receivablesDialogFragment.setTitle(getString(R.string.project_exit_sure));
            receivablesDialogFragment.setContent(getString(R.string.project_exit));
        }
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder check is repeated here, so the builder's confirm only closes the
                // dialog without calling leaveProject.
                if (mId != project.builderId) {
                    // Leaving passes both the project id and mId so that the manager removes this
                    // user from the project.
                    manager.leaveProject(project.id, mId, new CallBack<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            ToastUtil.showShort(getString(R.string.project_exit_success));
                            finish();
                            RxBus.get().post("fileSuccess", new Object());
                        }
                    });
                }
            }
        });
    }


    private void deleteProject() {
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        receivablesDialogFragment.setTitle(getString(R.string.project_place_file_delete));
        receivablesDialogFragment.setContent(getString(R.string.project_delete));
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole project is sent to be moved to the trash, and the callback receives a
                // Project instead of a Boolean.
                manager.postProjectGarbage(project, new CallBack<Project>() {
                    @Override
                    public void call(Project project) {
                        ToastUtil.showShort(getString(R.string.project_delete_success));
                        finish();
                        RxBus.get().post("fileSuccess", new Object());
                    }
                });
            }
        });

    }


    private void placeOnFile() {
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        receivablesDialogFragment.setTitle(getString(R.string.project_place_file_sure));
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setContent(getString(R.string.project_place_on_file));
        receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Archiving also sends the whole project, and success ends in the same toast,
                // finish and post sequence.
                manager.postProjectArchive(project, new CallBack<Project>() {
                    @Override
                    public void call(Project project) {
                        ToastUtil.showShort(getString(R.string.project_file_success));
                        finish();
                        RxBus.get().post("fileSuccess", new Object());
                    }

                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that the chooser reports with its RESULTCODE is processed, so backing out
        // of the chooser changes nothing.
        if (requestCode == REQUEST_CODE1 && resultCode == ChoseHeadManActivity.RESULTCODE) {
            Project.ParticipantsBean user = (Project.ParticipantsBean) data.getSerializableExtra("user");
            // When no "user" extra is returned, the charge stays as it is.
            if (user == null) {
                return;
            }
            // The selected participant's id becomes the project's new master, and the screen then
            // closes.
            manager.projectMasterChange(project.id, user.id, new CallBack<Boolean>() {
                @Override
                public void call(Boolean project) {
                    ToastUtil.showShort(getString(R.string.project_change_charge_success));
                    finish();
                    RxBus.get().post("fileSuccess", new Object());
                }
            });

        }
    }
}
