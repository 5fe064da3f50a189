/*
 * Shows and submits a form that creates or edits one finance record whose type is "RECEIVED" or
 * "PAID". initPresenter picks the mode from the Intent extras: without a "finance" extra it starts
 * a new record using "type" and an optional preset "project", and with one it fills the form from
 * the existing record. Picker dialogs store their choices in the activity's fields through
 * listeners that read the tapped view's tag. onActivityResult adds attachments to mPaths, up to
 * ten, and fills in the time. submitFinance checks the inputs and builds the record, uploads any
 * local attachment files, and hands the result to postFinance, which broadcasts "refresh_finance"
 * and closes the screen when the server accepts it.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Bank;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.FinanceChose;
import com.velmetra.velmetra.bean.FlowBean;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.admin.fragment.FinanceBottomDialogFragment;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;
import com.velmetra.velmetra.ui.project.fragment.BankDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.CheckerDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.PictureDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewPaymentReceivedActivity extends BaseActivity {
  TextView mTvChoseProject;
  EditText mEtMoney;
  TextView mTvChoseTime;
  EditText mEtPayableAccount;
  TextView mTvPayableBank;
  EditText mEtPayableAccountNumber;
  EditText mEtReceivableAccount;
  TextView mTvReceivableBank;
  EditText mEtReceivableAccountNumber;
  TextView mTvSubmit;
  TextView tvAmountTag;

  TextView tvTimeTag;
  TextView tvReson;
  TextView tvWays;

  TextView tvExplain;
  TextView tvResonTag;
  TextView tvWaysTag;
  TextView tvNameTag;
  TextView tvAccountInfo;
  EditText etOtherReson;
  EditText etOtherWays;
  EditText et_other_explain;
  MyGridView gvApproval;
  ListView lv_attach;
  RelativeLayout rlProject;
  RelativeLayout rl_other_reson;
  RelativeLayout rl_other_ways;
  RelativeLayout rl_other_explain;

  /**
   * Holds "RECEIVED" or "PAID", read from the extras when creating. submitFinance overwrites it
   * with mFinance.type when editing.
   */
  private String mType;
  private HeadImageAdapter approvalAdapter;
  /**
   * Filled by getFlowPl from the approvers of the flow template and shown through approvalAdapter
   * in gvApproval.
   */
  private List<Project.ParticipantsBean> approvalBeans = new ArrayList<>();
  private CommonAdapter<PicBean> fileAdapter;

  /**
   * One request code serves both the time picker and the file chooser. onActivityResult tells them
   * apart by result code: RESULT_OK carries a picked file, and RESULTCODE carries a time.
   */
  private static final int REQUEST_CODE1 = 1;

  /**
   * Each choice holds the id and name picked in FinanceBottomDialogFragment. A null choice or a
   * null id fails the checks in submitFinance.
   */
  private FinanceChose descChoose;
  private FinanceChose reasonChoose;
  private FinanceChose waysChoose;
  private Project selectProject;

  private Bank payableBank;
  private Bank receivableBank;
  /**
   * The name the camera route attaches to the photo listener's view tag. onActivityResult looks
   * for the captured file under Constant.FILE_ROOT_PATH plus this name.
   */
  private String fileName1;
  /**
   * The attachments shown in lv_attach. Each url is either a local file path or a web URL already
   * returned by the server, and the upload paths tell the two apart with Patterns.WEB_URL.
   */
  private List<PicBean> mPaths = new ArrayList<>();
  /**
   * The server files to send on a resubmit. reimburseReapply rebuilds it on each submit, and
   * submitLocateAndWebFile appends new uploads to it.
   */
  private List<MyFile> filesStay = new ArrayList<>();
  /**
   * Server-side file records. When editing they are seeded from the stored certs, and when
   * creating addReimbureContainFile clears them and refills them with upload results.
   */
  private List<MyFile> files = new ArrayList<>();
  /**
   * Null when creating a record. When editing it is the record passed in, and submitFinance
   * updates this same object in place.
   */
  private Finance mFinance;
  private static final int RESULTCODE = 0xa5;

  /**
   * An RxBus event tagged "LogOut" closes this screen.
   */
  @Subscribe(tags = {@Tag("LogOut")})
  public void logOut(Object object) {
    finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_receivables_record_modify;
  }

  /**
   * Hides the base toolbar's search and add actions and puts the cursor in the amount field.
   */
  @Override
  public void initView() {
    super.initView();
    tvSearch.setVisibility(View.GONE);
    imgAdd.setVisibility(View.GONE);

    mEtMoney.setFocusable(true);
    mEtMoney.setFocusableInTouchMode(true);
    mEtMoney.requestFocus();
  }

  @Override
  public void initPresenter() {
    // The adapter wraps approvalBeans itself. getFlowPl's callback can therefore just add to the
    // list and notify the adapter.
    approvalAdapter = new HeadImageAdapter(this, approvalBeans, R.layout.item_img_head);
    gvApproval.setAdapter(approvalAdapter);

    // This must come before showModifyContent, which adds the stored attachments to mPaths and
    // calls fileAdapter.notifyDataSetChanged.
    initFileAdapter();
    Bundle bundle = getIntent().getExtras();
    if (null != bundle) {
      mFinance = (Finance) bundle.getSerializable("finance");
      if (mFinance == null) {   //新建
        showPayOrReceived(bundle);
      } else {  //修改或者重新申请
        showModifyContent();
      }
    }
  }

  /**
   * The stored type chooses which flow template to load and, for PAID, switches the labels to the
   * paid wording. Every form field is then filled from mFinance.
   */
  private void showModifyContent() {
    switch (mFinance.type) {
      case "RECEIVED":
        tvTitle.setText(getString(R.string.worktime_modify) + getString(R.string.finance_new_received));
        getFlowPl("BALANCE_RECEIVED");
        break;
      case "PAID":
        getFlowPl("BALANCE_PAID");
        tvTitle.setText(getString(R.string.worktime_modify) + getString(R.string.finance_new_pay));
        tvTitle.setText(getString(R.string.finance_new_pay));
        tvAmountTag.setText(getString(R.string.finance_pay_amount));
        tvTimeTag.setText(getString(R.string.finance_pay_time));
        tvResonTag.setText(getString(R.string.finance_pay_reason));
        tvWaysTag.setText(getString(R.string.finance_pay_way));
        tvNameTag.setText(getString(R.string.finance_received_per_name));
        tvAccountInfo.setText(getString(R.string.finance_received_account_info));
        break;
    }
    mTvChoseProject.setText(FormatUtil.checkValue(mFinance.projectName));
    mEtMoney.setText(MoneyUtil.Two(mFinance.amount + ""));
    if (!TextUtils.isEmpty(mFinance.arrivalDate)) {
      // Keeps only the first ten characters of the stored date string, which must be at least that
      // long.
      mTvChoseTime.setText(mFinance.arrivalDate.substring(0, 10));
    }
    mEtPayableAccount.setText(FormatUtil.checkValue(mFinance.paidName));
    mTvPayableBank.setText(FormatUtil.checkValue(mFinance.paidBankName));
    mEtPayableAccountNumber.setText(FormatUtil.checkValue(mFinance.paidAccount));
    mEtReceivableAccount.setText(FormatUtil.checkValue(mFinance.receivedName));
    mTvReceivableBank.setText(FormatUtil.checkValue(mFinance.receivedBankName));
    mEtReceivableAccountNumber.setText(FormatUtil.checkValue(mFinance.receivedAccount));

    // A stored value equal to the localized "other" string brings back the free-text row and its
    // saved text. Any other value is shown as the choice itself.
    if (getString(R.string.other).equals(mFinance.paidBy)) {
      rl_other_reson.setVisibility(View.VISIBLE);
      tvReson.setText(getString(R.string.other));
      etOtherReson.setText(FormatUtil.checkValue(mFinance.reason));
    } else {
      tvReson.setText(FormatUtil.checkValue(mFinance.paidBy));
    }
    if (getString(R.string.other).equals(mFinance.paidMethod)) {
      rl_other_ways.setVisibility(View.VISIBLE);
      tvWays.setText(getString(R.string.other));
      etOtherWays.setText(FormatUtil.checkValue(mFinance.otherMethod));
    } else {
      tvWays.setText(FormatUtil.checkValue(mFinance.paidMethod));
    }
    if (getString(R.string.other).equals(mFinance.balanceDesc)) {
      rl_other_explain.setVisibility(View.VISIBLE);
      tvExplain.setText(getString(R.string.other));
      et_other_explain.setText(FormatUtil.checkValue(mFinance.otherBalanceDesc));
    } else {
      tvExplain.setText(FormatUtil.checkValue(mFinance.balanceDesc));
    }

    // The choices are rebuilt from the stored ids and names, so submitFinance's checks pass
    // without the user opening each picker again.
    reasonChoose = new FinanceChose();
    reasonChoose.id = mFinance.paidById;
    reasonChoose.name = mFinance.paidBy;
    waysChoose = new FinanceChose();
    waysChoose.id = mFinance.paidMethodId;
    waysChoose.name = mFinance.paidMethod;
    descChoose = new FinanceChose();
    descChoose.id = mFinance.balanceDescId;
    descChoose.name = mFinance.balanceDesc;

    selectProject = new Project();
    selectProject.id = mFinance.projectId;
    selectProject.name = mFinance.projectName;
    // The bank ids are nullable Long values. A bank object is made only when an id is present, and
    // the id is narrowed to int to fit Bank.id.
    if (mFinance.paidBankId != null) {
      payableBank = new Bank();
      payableBank.id = mFinance.paidBankId.intValue();
      payableBank.name = mFinance.paidBankName;
    }
    if (mFinance.receivedBankId != null) {
      receivableBank = new Bank();
      receivableBank.id = mFinance.receivedBankId.intValue();
      receivableBank.name = mFinance.receivedBankName;
    }
    // Each stored cert goes into mPaths for display and into files as a server record.
    // reimburseReapply later matches the two lists by url to decide which existing files to keep.
    if (mFinance.certs != null && mFinance.certs.size() > 0) {
      for (PicBean p : mFinance.certs) {
        mPaths.add(p);
        MyFile myFile = new MyFile();
        myFile.oriname = p.oriname;
        myFile.url = p.url;
        files.add(myFile);
      }
      fileAdapter.notifyDataSetChanged();
    }
  }

  /**
   * A preset "project" extra fills the project field and disables both the row and the text, so
   * the user cannot change it.
   */
  private void showPayOrReceived(Bundle bundle) {
    mType = bundle.getString("type");

    selectProject = (Project) bundle.getSerializable("project");
    if (selectProject != null) {
      mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
      rlProject.setEnabled(false);
      mTvChoseProject.setTextColor(ContextCompat.getColor(this, R.color.colorGray8));
      mTvChoseProject.setEnabled(false);
    }
    // Same title, template and label handling as showModifyContent, but driven by the "type"
    // extra.
    switch (mType) {
      case "RECEIVED":
        tvTitle.setText(getString(R.string.finance_new_received));
        getFlowPl("BALANCE_RECEIVED");
        break;
      case "PAID":
        getFlowPl("BALANCE_PAID");
        tvTitle.setText(getString(R.string.finance_new_pay));
        tvAmountTag.setText(getString(R.string.finance_pay_amount));
        tvTimeTag.setText(getString(R.string.finance_pay_time));
        tvResonTag.setText(getString(R.string.finance_pay_reason));
        tvWaysTag.setText(getString(R.string.finance_pay_way));
        tvNameTag.setText(getString(R.string.finance_received_per_name));
        tvAccountInfo.setText(getString(R.string.finance_received_account_info));
        break;
    }
  }

  /**
   * Rows show the file name, plus a preview for pictures or a generic attachment icon otherwise.
   * The delete button removes the item from mPaths only. Removed server files then drop out on
   * resubmit, because reimburseReapply keeps only the files whose url is still in mPaths.
   */
  private void initFileAdapter() {
    fileAdapter = new CommonAdapter<PicBean>(getApplicationContext(), mPaths, R.layout.item_reimburse_file) {
      @Override
      public void convert(CommonViewHolder holder, final PicBean item, int position) {
        TextView tvFileName = (TextView) holder.getItemView(R.id.tv_file_name);
        ImageView imgDelete = (ImageView) holder.getItemView(R.id.img_delete);
        ImageView imgFile = (ImageView) holder.getItemView(R.id.img_file);
        imgFile.setVisibility(View.VISIBLE);
        tvFileName.setText(item.oriname);
        if (FileUtils.isPic(item.url)) {
          ImageLoaderUtils.display(getApplicationContext(), imgFile, item.url);
        } else {
          ImageLoaderUtils.display(getApplicationContext(), imgFile, R.mipmap.ic_task_appendix_poc);
        }
        imgDelete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Removal uses the PicBean object itself rather than its position, so the row removes
            // exactly the item it was built for.
            mPaths.remove(item);
            notifyDataSetChanged();
          }
        });
      }
    };
    lv_attach.setAdapter(fileAdapter);
  }

  /**
   * 点击事件
   *
   * @param view
   */
  public void click(View view) {
    // Every bound click view arrives here, and the action is chosen by the view's ID.
    switch (view.getId()) {
      case R.id.rl_attach:
        selectFile();
        break;
      case R.id.tv_chose_people:
        //选择审批人
        selectChecker();
        break;
      // The key passed to chooseType sets both the list the dialog loads and the choice field that
      // receives the result.
      case R.id.rl_reson:
        //获取收付款事由
        chooseType("paidby", tvReson);
        break;
      case R.id.rl_ways:
        //获取收款方式
        chooseType("paid_method", tvWays);
        break;
      case R.id.rl_explain:
        //获取收付款说明
        chooseType("balance_desc", tvExplain);
        break;
      case R.id.tv_payable_bank:
        selectBank(mTvPayableBank);
        break;
      case R.id.tv_receivable_bank:
        selectBank(mTvReceivableBank);
        break;
      // The time picker is started with "show" set to true. Its answer comes back under
      // REQUEST_CODE1 with RESULTCODE.
      case R.id.tv_chose_time:
        Bundle bundle = new Bundle();
        bundle.putSerializable("show", true);
        startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
        break;
      case R.id.tv_chose_project:
        selectProject();
        break;
      case R.id.tv_submit:
        submitFinance();
        break;
    }
  }

  /**
   * There are two routes. The photo route only records the file name from the listener's view tag,
   * and its result returns under PictureDialogFragment.REQUEST_CODE. The album route opens a
   * system chooser for any MIME type, and its result returns under REQUEST_CODE1 with RESULT_OK.
   */
  private void selectFile() {
    PictureDialogFragment fragment = PictureDialogFragment.newInstance("file");
    fragment.show(getSupportFragmentManager(), "camera");
    fragment.setPhotoListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fileName1 = (String) view.getTag();
      }
    });
    fragment.setAlbumListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_CODE1);
      }
    });
  }

  /**
   * The selected FinanceChose comes in as the tapped view's tag. Its name goes into textView, and
   * the paidby key decides which choice field it replaces and which "other" row to show or hide.
   */
  private void chooseType(final String paidby, final TextView textView) {
    FinanceBottomDialogFragment fragment = FinanceBottomDialogFragment.newInstance();
    fragment.setPath(paidby);
    fragment.show(getSupportFragmentManager(), "finacne");
    fragment.setSelectListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FinanceChose data = (FinanceChose) view.getTag();
        textView.setText(data.name);
        switch (paidby) {
          case "paidby":
            reasonChoose = data;
            if (getString(R.string.other).equals(reasonChoose.name)) {
              rl_other_reson.setVisibility(View.VISIBLE);
            } else {
              rl_other_reson.setVisibility(View.GONE);
            }

            break;
          case "paid_method":
            waysChoose = data;
            if (getString(R.string.other).equals(waysChoose.name)) {
              rl_other_ways.setVisibility(View.VISIBLE);
            } else {
              rl_other_ways.setVisibility(View.GONE);
            }
            break;
          case "balance_desc":
            descChoose = data;
            if (getString(R.string.other).equals(descChoose.name)) {
              rl_other_explain.setVisibility(View.VISIBLE);
            } else {
              rl_other_explain.setVisibility(View.GONE);
            }
            break;
        }
      }
    });
  }

  //获取审核人
  private void selectChecker() {
    // The checker dialog needs a project id, so it does not open until a project has been picked.
    if (selectProject == null) {
      ToastUtil.showShort("请选择项目");
      return;
    }
    CheckerDialogFragment fragment = CheckerDialogFragment.newInstance(selectProject.id);
    fragment.show(getSupportFragmentManager(), "dialog");
    fragment.setSelectListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
  }

  /**
   * The id of the TextView that was passed in decides whether the picked Bank becomes payableBank
   * or receivableBank. The same dialog therefore serves both bank fields.
   */
  private void selectBank(final TextView tv) {
    BankDialogFragment fragment = BankDialogFragment.newInstance();
    fragment.show(getSupportFragmentManager(), "dialog");
    fragment.setSelectListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bank bank = (Bank) view.getTag();
        tv.setText(bank.name);
        switch (tv.getId()) {
          case R.id.tv_payable_bank:
            payableBank = bank;
            break;
          case R.id.tv_receivable_bank:
            receivableBank = bank;
            break;
        }
      }
    });
  }

  /**
   * mId comes from BaseActivity and limits the dialog's project list to that user. The chosen
   * Project comes back as the view's tag.
   */
  private void selectProject() {
    ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
    fragment.setUserId(mId);
    fragment.show(getSupportFragmentManager(), "dialog");
    fragment.setSelectListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectProject = (Project) view.getTag();
        mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
      }
    });
  }

  /**
   * Checks run in a fixed order and stop at the first failure with a toast. For RECEIVED and PAID
   * they cover project, reason, amount, method, time, the "other" text boxes, payer name, payer
   * card number and description. After that the record is built and sent through one of three
   * upload paths.
   */
  private void submitFinance() {
    String money = mEtMoney.getText().toString().trim();
    String time = mTvChoseTime.getText().toString().trim();
    String payableAccount = mEtPayableAccount.getText().toString().trim();
    mTvPayableBank.getText().toString().trim();
    String payableAccountNumber = mEtPayableAccountNumber.getText().toString().trim();

    String otherReason = etOtherReson.getText().toString().trim();
    String otherWays = etOtherWays.getText().toString().trim();
    String otherExplain = et_other_explain.getText().toString().trim();

    if (selectProject == null) {
      ToastUtil.showShort("请选择关联项目");
      return;
    }
    // When editing, the stored type decides the messages and the saved type instead of the extras.
    if (mFinance != null) {
      mType = mFinance.type;
    }
    switch (mType) {
      case "RECEIVED":
        if (reasonChoose == null || reasonChoose.id == null) {
          ToastUtil.showShort("请选择收款事由");
          return;
        }
        if (TextUtils.isEmpty(money)) {
          ToastUtil.showShort("请填写收款金额");
          return;
        }
        if (waysChoose == null || waysChoose.id == null) {
          ToastUtil.showShort("请选择收款方式");
          return;
        }
        if (TextUtils.isEmpty(time)) {
          ToastUtil.showShort("请选择收款时间");
          return;
        }
        break;
      case "PAID":
        if (reasonChoose == null || reasonChoose.id == null) {
          ToastUtil.showShort("请选择付款事由");
          return;
        }
        if (TextUtils.isEmpty(money)) {
          ToastUtil.showShort("请填写付款金额");
          return;
        }
        if (waysChoose == null || waysChoose.id == null) {
          ToastUtil.showShort("请选择付款方式");
          return;
        }
        if (TextUtils.isEmpty(time)) {
          ToastUtil.showShort("请选择付款时间");
          return;
        }
        break;
    }
    // For the two known types the switch has already rejected a null reasonChoose or waysChoose,
    // so their names can be read here.
    if (getString(R.string.other).equals(reasonChoose.name)) {
      if (TextUtils.isEmpty(otherReason)) {
        ToastUtil.showShort("请输入其他事由");
        return;
      }
    }
    if (getString(R.string.other).equals(waysChoose.name)) {
      if (TextUtils.isEmpty(otherWays)) {
        ToastUtil.showShort("请输入其他方式");
        return;
      }
    }
    // These generic checks repeat the amount and time tests, using combined messages, for any type
    // outside the two cases.
    if (TextUtils.isEmpty(money)) {
      ToastUtil.showShort("请填写收付款金额");
      return;
    }
    if (TextUtils.isEmpty(time)) {
      ToastUtil.showShort("请选择收付款时间");
      return;
    }

    if (TextUtils.isEmpty(payableAccount)) {
      ToastUtil.showShort("请填写付款开户名");
      return;
    }
    if (TextUtils.isEmpty(payableAccountNumber)) {
      ToastUtil.showShort("请填写付款银行卡号");
      return;
    }
    if (descChoose == null || descChoose.id == null) {
      ToastUtil.showShort("请选择款项说明");
      return;
    }

    // Disabling submit stops a second submission while uploads or the post are running. Each
    // failure callback and postFinance's success callback turn it back on.
    mTvSubmit.setEnabled(false);

    // Editing writes into mFinance itself, keeping whatever fields this form does not set.
    Finance finance = new Finance();
    if (mFinance != null) {
      finance = mFinance;
    }

    finance.projectId = selectProject.id;
    finance.projectName = selectProject.name;
    finance.builderId = mId;
    finance.builderName = mName;
    // money must parse as a double, or Double.parseDouble throws a NumberFormatException.
    finance.amount = Double.parseDouble(money);


    finance.arrivalDate = time;

    finance.paidById = reasonChoose.id;
    finance.paidBy = reasonChoose.name;
    finance.reason = otherReason;
    finance.paidMethodId = waysChoose.id;
    finance.paidMethod = waysChoose.name;
    finance.otherMethod = otherWays;
    finance.balanceDescId = descChoose.id;
    finance.balanceDesc = descChoose.name;
    finance.otherBalanceDesc = otherExplain;
    // Build and occurrence times are stamped only on a new record, from the current time in
    // seconds. An edit keeps the stored values.
    if (mFinance == null) {
      finance.buildTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
      finance.occurTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
    }

    finance.paidName = payableAccount;
    // Bank id and name are overwritten only when a bank object exists. An edit with no stored or
    // newly picked bank leaves those fields as they were.
    if (payableBank != null) {
      finance.paidBankId = (long) payableBank.id;
      finance.paidBankName = payableBank.name;
    }
    finance.paidAccount = payableAccountNumber;
    finance.receivedName = mEtReceivableAccount.getText().toString().trim();
    if (receivableBank != null) {
      finance.receivedBankId = (long) receivableBank.id;
      finance.receivedBankName = receivableBank.name;
    }
    finance.receivedAccount = mEtReceivableAccountNumber.getText().toString().trim();
    finance.status = "built";
    finance.type = mType;

    // With no attachments the record is posted at once with the empty list. A new record uploads
    // every attachment, and an edit goes through reimburseReapply, which can reuse server files.
    if (mPaths.size() == 0) {
      finance.certs = mPaths;
      postFinance(finance);
    } else {
      if (mFinance == null) {
        addReimbureContainFile(finance);
      } else {
        reimburseReapply(finance);
      }
    }
  }

  //重新申请收付款
  private void reimburseReapply(final Finance finance) {
    // needUpload becomes true when any non-empty url is not a web URL, meaning a local file was
    // added since the record was loaded.
    filesStay.clear();
    boolean needUpload = false;
    for (PicBean s : mPaths) {
      if (!TextUtils.isEmpty(s.url) && !Patterns.WEB_URL.matcher(s.url).matches()) {
        needUpload = true;
        break;
      }
    }
    // Keeps the server records whose url is still in mPaths. For example, mPaths [server A, local
    // B] with files [A] gives filesStay [A] and needUpload true.
    for (PicBean s : mPaths) {
      for (MyFile f : files) {
        if (f.url.equals(s.url)) {
          filesStay.add(f);
        }
      }
    }
    // If nothing is local, the kept server files become the certs and the record is posted without
    // any upload.
    if (!needUpload) {
      List<PicBean> mPicsBeans = new ArrayList<>();
      for (MyFile myFile : filesStay) {
        PicBean picsBean = new PicBean();
        picsBean.oriname = myFile.oriname;
        picsBean.url = myFile.url;
        mPicsBeans.add(picsBean);
      }
      finance.certs = mPicsBeans;
      postFinance(finance);
    } else {
      submitLocateAndWebFile(finance);
    }

  }

  /**
   * Uploads only the local entries and adds each returned file to filesStay, which already holds
   * the kept server files. The record is posted once filesStay reaches the size of mPaths. For
   * example, with three attachments, one kept and two local, the post happens after the second
   * upload succeeds, with certs in the order the responses arrived.
   */
  private void submitLocateAndWebFile(final Finance finance) {
    final Dialog dialog = startProgressDialog("文件上传中");
    for (PicBean s : mPaths) {

      if (!Patterns.WEB_URL.matcher(s.url).matches()) {
        File file = new File(s.url);

        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
          @Override
          public void onSuccess(BaseResponse<MyFile> t) {
            if (t.code == 0) {
              filesStay.add(t.data);
              if (filesStay.size() == mPaths.size()) {
                stopProgressDialog(dialog);

                List<PicBean> mPicsBeans = new ArrayList<>();
                for (MyFile u : filesStay) {
                  PicBean picsBean = new PicBean();
                  picsBean.oriname = u.oriname;
                  picsBean.url = u.url;
                  mPicsBeans.add(picsBean);
                }
                finance.certs = mPicsBeans;

                postFinance(finance);
              }
            } else {
              // A reply with a non-zero code goes to onFailed with an empty error code, which
              // closes the dialog and turns submit back on.
              onFailed(t.errorMsg, "");
            }
          }

          @Override
          public void onFailed(String errorMsg, String errorCode) {
            stopProgressDialog(dialog);
            mTvSubmit.setEnabled(true);
            ToastUtil.showShort(errorCode + errorMsg);
          }

          @Override
          public void onCompleted() {

          }
        });
      }
    }
  }

  /**
   * On a new record every entry in mPaths is a local path, so each is uploaded. files is cleared
   * first so that only this submit's results are counted, and the record is posted when that count
   * reaches the size of mPaths.
   */
  private void addReimbureContainFile(final Finance finance) {
    files.clear();
    final Dialog dialog = startProgressDialog("文件上传中");
    for (PicBean s : mPaths) {
      File file = new File(s.url);

      RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
        @Override
        public void onSuccess(BaseResponse<MyFile> t) {
          if (t.code == 0) {
            files.add(t.data);
            if (files.size() == mPaths.size()) {
              stopProgressDialog(dialog);
              List<PicBean> mPicsBeans = new ArrayList<>();
              for (MyFile u : files) {
                PicBean picsBean = new PicBean();
                picsBean.oriname = u.oriname;
                picsBean.url = u.url;
                mPicsBeans.add(picsBean);
              }
              finance.certs = mPicsBeans;
              LogUtils.logi(finance.certs.size() + "");
              postFinance(finance);
            }
          } else {
            onFailed(t.errorMsg, "");
          }
        }

        @Override
        public void onFailed(String errorMsg, String errorCode) {
          stopProgressDialog(dialog);
          mTvSubmit.setEnabled(true);
          ToastUtil.showShort(errorCode + errorMsg);
        }

        @Override
        public void onCompleted() {

        }
      });
    }
  }

  /**
   * On code 0 it shows a toast, broadcasts "refresh_finance" on RxBus so other screens can reload,
   * and closes the screen. On a non-zero code the dialog closes and submit turns back on, but the
   * screen stays open.
   */
  private void postFinance(Finance finance) {
    final Dialog dialog = startProgressDialog("上传中");
    RetrofitUtil.postFinance(finance, new MySubscriber<BaseResponse<Finance>>() {
      @Override
      public void onSuccess(BaseResponse<Finance> response) {
        stopProgressDialog(dialog);
        mTvSubmit.setEnabled(true);
        if (response.code == 0) {
          ToastUtil.showShort("提交成功");
          RxBus.get().post("refresh_finance", new Object());
          finish();
        }
      }

      @Override
      public void onFailed(String errorMsg, String errorCode) {
        mTvSubmit.setEnabled(true);
        ToastUtil.showShort(errorCode + errorMsg);
        stopProgressDialog(dialog);
      }

      @Override
      public void onCompleted() {
      }
    });
  }

  /**
   * Handles three results: a file picked from the chooser, a time from the time picker (both under
   * REQUEST_CODE1), and a camera capture under PictureDialogFragment.REQUEST_CODE.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE1) {
      if (resultCode == RESULT_OK) {
        if (null != data) {
          Uri uri = data.getData();
          String path;
          // From KitKat on, the chooser can return a content URI, which FileUtils.getPath turns
          // into a file path. Earlier versions read the URI's path directly.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = FileUtils.getPath(getApplicationContext(), uri);
          } else {
            path = uri.getPath();
          }
          // The limit is checked before adding. With ten attachments already present the eleventh
          // is refused, so mPaths never goes past ten.
          if (mPaths.size() >= 10) {
            ToastUtil.showShort("收付款最多上传10个附件");
            return;
          }
          if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only a path that points to an existing file is added. The url holds the local path
            // so that the upload code treats it as needing an upload.
            if (file.exists()) {
              PicBean picBean = new PicBean();
              picBean.url = path;
              picBean.oriname = file.getName();
              mPaths.add(picBean);
              fileAdapter.notifyDataSetChanged();
            }
          }
        }
      }  else if (resultCode == RESULTCODE) {
        String times = data.getStringExtra("time");
        mTvChoseTime.setText(times.substring(0,10));
      }
    } else if (requestCode == PictureDialogFragment.REQUEST_CODE && resultCode == RESULT_OK) {
      if (mPaths.size() >= 10) {
        ToastUtil.showShort("收付款最多上传10个附件");
        return;
      }
      File file = new File(Constant.FILE_ROOT_PATH + fileName1);
      if (file.exists()) {
        PicBean picBean = new PicBean();
        picBean.url = Constant.FILE_ROOT_PATH + fileName1;
        picBean.oriname = file.getName();
        mPaths.add(picBean);
        fileAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Loads the flow template for the path, such as "BALANCE_RECEIVED" or "BALANCE_PAID", and
   * appends the values of its approvers map to approvalBeans in key-set order. A failure leaves
   * the approver grid unchanged.
   */
  private void getFlowPl(String path) {
    RetrofitUtil.getFlowtpl(path, new MySubscriber<BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>>>() {
      @Override
      public void onSuccess(BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>> response) {
        if (response.code == 0 && response.data != null && response.data.approvers != null) {
          Map<String, Project.ParticipantsBean> data = response.data.approvers;
          Set<String> key = data.keySet();
          for (String keys : key) {
            approvalBeans.add(data.get(keys));
          }
          approvalAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailed(String errorMsg, String errorCode) {

      }

      @Override
      public void onCompleted() {

      }
    });
  }
}
