/*
 * Hosts a rich-text editor: the toolbar is filled with formatting items and attached to the
 * AREditText, and the editor is pre-filled from the HTML passed in the "content" extra. The
 * confirm button returns the editor's HTML in the "data" extra with RESULT_CODE and closes the
 * screen. Activity results are forwarded to the toolbar, except a successful one with request code
 * 3536, whose first photo is compressed off the main thread, uploaded, and then forwarded with the
 * returned URL added as the "url" extra. An arrow view scrolls the toolbar to either end and swaps
 * its icon by scroll position, and a "LogOut" bus event closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentRight;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_At;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontSize;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Link;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListBullet;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Quote;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Strikethrough;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Subscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Video;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.PhotoUtils;
import com.ralverel.common.compressorutils.Compressor;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 编辑
 */
public class ARE_DefaultToolbarActivity extends BaseActivity {

	/**
	 * Both this and mToolbar are found in initToolbar, so they are null until initPresenter has
	 * run.
	 */
	private AREditText mEditText;
	private IARE_Toolbar mToolbar;
	/**
	 * Tells whether the toolbar's visible window reaches the end of its content; the scroll
	 * listener and the arrow clicks write it, and the arrow click reads it to pick a direction.
	 */
	private boolean scrollerAtEnd;
	/**
	 * Passed to setResult instead of Activity.RESULT_OK, so the caller must compare its resultCode
	 * against this same value to read the "data" extra.
	 */
	private final static int RESULT_CODE = 0x000000A1;
	/**
	 * Called for any object posted on the RxBus "LogOut" tag; the argument is ignored and the
	 * screen closes.
	 */
	@Subscribe(
			tags = {
					@Tag("LogOut")
			}
	)
	public void logOut(Object str) {
		finish();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_are__default_toolbar;
	}



	@Override
	public void initPresenter() {
		initToolbar();
	}

	private void initToolbar() {

		/**
		 * 1. 拿到 Toolbar
		 */
		mToolbar = (IARE_Toolbar) findViewById(R.id.areToolbar);
		/**
		 * 2. 准备好要添加的 Editor 到 Toolbar
		 */
		IARE_ToolItem bold = new ARE_ToolItem_Bold();
		IARE_ToolItem italic = new ARE_ToolItem_Italic();
		IARE_ToolItem underline = new ARE_ToolItem_Underline();
		IARE_ToolItem strikethrough = new ARE_ToolItem_Strikethrough();
		IARE_ToolItem fontSize = new ARE_ToolItem_FontSize();
		IARE_ToolItem quote = new ARE_ToolItem_Quote();
		IARE_ToolItem listNumber = new ARE_ToolItem_ListNumber();
		IARE_ToolItem listBullet = new ARE_ToolItem_ListBullet();
		IARE_ToolItem hr = new ARE_ToolItem_Hr();
		IARE_ToolItem link = new ARE_ToolItem_Link();
		IARE_ToolItem subscript = new ARE_ToolItem_Subscript();
		IARE_ToolItem superscript = new ARE_ToolItem_Superscript();
		IARE_ToolItem left = new ARE_ToolItem_AlignmentLeft();
		IARE_ToolItem center = new ARE_ToolItem_AlignmentCenter();
		IARE_ToolItem right = new ARE_ToolItem_AlignmentRight();
		IARE_ToolItem image = new ARE_ToolItem_Image();
		IARE_ToolItem video = new ARE_ToolItem_Video();
		IARE_ToolItem at = new ARE_ToolItem_At();
		/**
		 * 3. 添加至 ToolBar
		 */
		mToolbar.addToolbarItem(bold);
		mToolbar.addToolbarItem(italic);
		mToolbar.addToolbarItem(listNumber);
		mToolbar.addToolbarItem(left);
		mToolbar.addToolbarItem(center);
		mToolbar.addToolbarItem(right);
		mToolbar.addToolbarItem(image);
		mToolbar.addToolbarItem(at);

		/**
		 * 4. 设置编辑器
		 */
		mEditText = (AREditText) findViewById(R.id.arEditText);
		mEditText.setToolbar(mToolbar);

		// HTML loading and arrow setup come last because both need mEditText and mToolbar found
		// above.
		setHtml();
		initToolbarArrow();
	}
	@Override
	public void initView() {
		super.initView();
		// Reuses the base title bar: the add and search views are hidden and tvSure is shown,
		// whose click is bound to click().
		imgAdd.setVisibility(View.GONE);
		tvTitle.setText("编辑内容");
		tvSure.setVisibility(View.VISIBLE);
		tvSure.setText(getString(R.string.sure));
		tvSearch.setVisibility(View.GONE);
	}

	private void setHtml() {
		Intent intent=getIntent();
		Bundle extras=intent.getExtras();
		// With no extras, or a null or empty "content" string, nothing is loaded and the editor
		// starts blank.
		if(extras!=null){
			String html=extras.getString("content");
			if(! TextUtils.isEmpty(html)){
				//设置html
				try{
					// A parse failure is caught and only its message logged, so the screen still
					// opens for editing.
					mEditText.fromHtml(html);
				}catch (Exception e){
					e.getMessage();
					LogUtils.logi(""+e.getMessage());
				}
			}

		}
	}

	private void initToolbarArrow() {
		final ImageView arrow = (ImageView) findViewById(R.id.arrow);

		// The scroll listener is only registered when the toolbar is an ARE_ToolbarDefault, and it
		// is hooked to that toolbar's ViewTreeObserver.
		if (mToolbar instanceof ARE_ToolbarDefault) {
			ARE_ToolbarDefault are_toolbarDefault = (ARE_ToolbarDefault) mToolbar;
			are_toolbarDefault.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					int nx = ((ARE_ToolbarDefault) mToolbar).getScrollX();
					int dw = ((ARE_ToolbarDefault) mToolbar).getWidth();
					int width = ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth();
					// The visible window ends at nx + dw. With toolbar width 400 and content width
					// 1000, scroll 300 gives 700 < 1000, so more items lie to the right; scroll
					// 600 gives 1000, which is not below 1000, so the end is reached.
					if (nx + dw < width) { // Not at end
						arrow.setImageResource(R.mipmap.icon_arrow_right_dark);
						scrollerAtEnd = false;
					} else {
						arrow.setImageResource(R.mipmap.icon_arrow_left_dark);
						scrollerAtEnd = true;
					}
				}
			});
		}

		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scrollerAtEnd) {
					((ARE_ToolbarDefault) mToolbar).smoothScrollBy(-Integer.MAX_VALUE, 0);
					// The flag is flipped at once; the scroll listener sets it again from the real
					// position as the scroll runs.
					scrollerAtEnd = false;
				} else {
					// Scrolling by the full content width is at least the remaining distance, so
					// it aims at the end.
					int width = ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth();
					((ARE_ToolbarDefault) mToolbar).smoothScrollBy(width, 0);
					scrollerAtEnd = true;
				}
			}
		});
	}


	/**
	 * Bound to tv_sure. getHtml turns the edited text back into HTML, which goes to the caller in
	 * "data".
	 */
	public void click(View view) {
		String html=mEditText.getHtml();
		Intent intent=new Intent();
		intent.putExtra("data",html);
		LogUtils.logi(html);
		setResult(RESULT_CODE,intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 3536 is intercepted; anything else, a
		// cancelled 3536 included, goes straight to the toolbar.
		if(resultCode== Activity.RESULT_OK&&requestCode== 3536){

			uploadFile(requestCode,resultCode,data);
		}else
			mToolbar.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadFile(final int requestCode, final int resultCode, final Intent data) {
		// Only the first photo path is used; if the list is empty, nothing happens and the toolbar
		// never receives this result.
		List<String> photos=PhotoUtils.getPhotos(data);
		if(photos.size()>0){

		String imgPath=photos.get(0);
			File file=new File(imgPath);
			// Compression runs on the io scheduler and the callback on the main thread, so the
			// dialog and the upload start on the UI thread.
			Compressor.getDefault(this)
					.compressToFileAsObservable(file)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<File>() {
						@Override
						public void call(File file) {
							final Dialog dialog=startProgressDialog("");
							RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
								@Override
								public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
									stopProgressDialog(dialog);
									// Only code 0 forwards the result: the server URL is added to
									// the original Intent as "url" and passed on with the original
									// request and result codes. Other codes just close the dialog.
									if(myFileBaseResponse.code==0){
										data.putExtra("url",myFileBaseResponse.data.url);
										mToolbar.onActivityResult(requestCode, resultCode, data);
									}

								}

								@Override
								public void onFailed(String errorMsg, String errorCode) {
									// A failed upload only dismisses the dialog; nothing is
									// forwarded to the toolbar.
									stopProgressDialog(dialog);
								}

								@Override
								public void onCompleted() {

								}
							});
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// A compression error is only logged; no dialog has been shown yet, so
							// none needs closing.
							Log.e("---Compressor---", throwable.getMessage());
						}
					});
		}
	}
}
