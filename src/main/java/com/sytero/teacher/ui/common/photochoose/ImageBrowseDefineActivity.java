/*
 * Shows a swipeable full-screen gallery of album photos and lets the user delete, like, collect or
 * save the photo on screen. Callers start it through a launch method, which fills the static
 * mDatas list; onCreate and the pager adapter both read that same list. Turning to a page
 * refreshes mId, mContent and mRoot_id, asks UserBusinessController for that photo's collect and
 * like state, and starts loading the large image into bigLoadingListener so saving can reuse the
 * bitmap. The like and collect buttons add or remove depending on whether isLike_id or
 * collection_id is empty. Deleting only posts a DelPhotosEvent and closes.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CollectionBean;
import com.caldedex.controller.bean.CollectionStateBean;
import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.caldedex.controller.bean.LikeBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.DelPhotosEvent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.photochoose.adapter.ImagePagerDefineAdapter;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片浏览界面
 */
public class ImageBrowseDefineActivity extends BaseActivity {
	
	//浏览公共图片时需要传递此参数
	public enum LaunchEnum{
		noSelected,	// 浏览公共图片
		selected	// 浏览选中的图片
	}
	
	/**
	 * Intent extra keys; EXTRA_LAUNCH_MODEL carries a LaunchEnum, which onCreate reads back with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_LAUNCH_MODEL = "extra_launch_model";
	public static final String EXTRA_IMAGES = "extra_images";
	public static final String EXTRA_INDEX="extra_index";
	/**
	 * mId, mContent and mRoot_id hold the photos_id, url and user_id of the photo now shown;
	 * delete, like, collect and save all act on these.
	 */
	private String mId;
	private String mContent;
	private String mRoot_id;
	private Button btn_del;
	/**
	 * A non-empty collection_id means the current photo is collected, and collectDel needs this id
	 * to undo it.
	 */
	private String collection_id;
	/**
	 * A non-empty isLike_id means the current photo is liked; likeDel is called with this id
	 * rather than with the photo id.
	 */
	private String isLike_id;
	/**
	 * The like count is kept as text and changed through Integer.parseInt, so "5" becomes "6" on
	 * like. A state reply with an empty ilike_num leaves the previous value in place.
	 */
	private String isLike_count="0";
	private TextView tv_isLikeCount;
	private LocalPreferencesHelper localPreferencesHelper;
	/**
	 * Holds the current page's image delivered by bigLoadingListener; cleared on a page change. A
	 * non-null value lets the save button write it straight away instead of loading it first.
	 */
	private Bitmap mBitmap;
	/**
	 * Set when save is tapped before the large bitmap has arrived, so bigLoadingListener writes
	 * the file once loading completes and then clears the flag.
	 */
	private boolean isFrist=false;
	/**
	 * 启动浏览器
	 * @param activity
	 * @param images
	 * @param position
	 */
	public static void launch(Activity activity,ArrayList<GradeAlbumInfoBean.Data.PhotosBean> images,int position){
		Intent intent = new Intent(activity, ImageBrowseDefineActivity.class);
		// The list also goes into the intent, but the activity takes its photos from mDatas, which
		// is filled below. This overload always uses the noSelected model.
		intent.putExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_INDEX, position);
		intent.putExtra(EXTRA_LAUNCH_MODEL, LaunchEnum.noSelected);
		// Clearing first keeps photos from an earlier launch out of the new gallery.
		mDatas.clear();
		mDatas.addAll(images);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.zoom_in, R.anim.no_anim);
	}
	
	/**
	 * 启动浏览器
	 * @param activity
	 * @param images
	 * @param position
	 * @param launchEnum 选中图片或公共图片
	 */
	public static void launch(Activity activity,ArrayList<String> images,int position, LaunchEnum launchEnum){
		Intent intent = new Intent(activity, ImageBrowseDefineActivity.class);
		intent.putExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_INDEX, position);
		intent.putExtra(EXTRA_LAUNCH_MODEL, launchEnum);
		mDatas.clear();
		// Each plain URL is wrapped in a new PhotosBean with only url set, so photos_id and
		// user_id keep the bean's defaults.
		for (String image : images) {
			GradeAlbumInfoBean.Data.PhotosBean photo = new GradeAlbumInfoBean.Data.PhotosBean();
			photo.url = image;
			mDatas.add(photo);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.zoom_in, R.anim.no_anim);
	}
	@Override
	public void finish() {
		super.finish();
		// Plays the zoom_out exit that pairs with the zoom_in used by both launch methods.
		overridePendingTransition(R.anim.no_anim, R.anim.zoom_out);
	}
	private LaunchEnum mLaunchEnum=LaunchEnum.noSelected;
	private int mPageIndex=0;
	private ImagePagerDefineAdapter mImageAdapter=null;
	private ViewPager mViewPager=null;
	/**
	 * Static, so the launch methods can hand the full photo list to the new instance. The adapter
	 * receives this same list object.
	 */
	public static ArrayList<GradeAlbumInfoBean.Data.PhotosBean> mDatas=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browse);
		// mDatas must already hold the photo list and EXTRA_INDEX must be a valid position in it
		// when the activity is created. Both launch overloads fill mDatas, and the default of -1
		// is not a valid index.
		mId = mDatas.get(getIntent().getIntExtra(EXTRA_INDEX, -1)).photos_id;
		mContent = mDatas.get(getIntent().getIntExtra(EXTRA_INDEX, -1)).url;
		mRoot_id = mDatas.get(getIntent().getIntExtra(EXTRA_INDEX, -1)).user_id;
		localPreferencesHelper = new LocalPreferencesHelper(this,LocalPreferencesHelper.DB_NAME);
		mViewPager=(ViewPager) findViewById(R.id.image_vp);
		final Intent intent = getIntent();
		// Both launch methods put EXTRA_IMAGES, so this branch runs for them. Without it, the bars
		// keep their layout visibility and no adapter is set.
		if(intent.hasExtra(EXTRA_IMAGES)) {
			RelativeLayout bottom= findViewById(R.id.bottom_laoyut);
			bottom.setVisibility(View.VISIBLE);
			RelativeLayout topLayout= findViewById(R.id.top_layout);
			topLayout.setVisibility(View.VISIBLE);
			LinearLayout collectionLayout= findViewById(R.id.collection_layout);
			LinearLayout likeLayout= findViewById(R.id.like_laoyut);
			LinearLayout uploadLayout= findViewById(R.id.upload_layout);
			final ImageView iv_collection= findViewById(R.id.collection_icon);
			TextView btnDel = findViewById(R.id.btn_del);
			final ImageView iv_isLike= findViewById(R.id.is_like_icon);
			tv_isLikeCount = (TextView) findViewById(R.id.islike_count);
			mLaunchEnum=(LaunchEnum) intent.getSerializableExtra(EXTRA_LAUNCH_MODEL);
			//创建适配器
			mPageIndex=intent.getIntExtra(EXTRA_INDEX, 0);
			mImageAdapter= new ImagePagerDefineAdapter(this, mDatas, mLaunchEnum);
			mViewPager.setAdapter(mImageAdapter);
			//设置当前item
			mViewPager.setCurrentItem(mPageIndex);
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i2) {
				}

				@Override
				public void onPageSelected(int position) {
					mId = mDatas.get(position).photos_id;
					mContent = mDatas.get(position).url;
					mRoot_id = mDatas.get(position).user_id;
					// The reply's collect_id, ilike_id and ilike_num become the current page's
					// collect and like state, and the icons and count are redrawn from them.
					UserBusinessController.getInstance().collectAdd(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),mId, 20,new Listener<CollectionStateBean>() {
						@Override
						public void onComplete(CollectionStateBean bean, Object... args) {
							collection_id = bean.data.collect_id;
							isLike_id=bean.data.ilike_id;
							if(!TextUtils.isEmpty(bean.data.ilike_num)) {
								isLike_count = bean.data.ilike_num;
							}
							if (TextUtils.isEmpty(collection_id)) {
								iv_collection.setBackgroundResource(R.drawable.btn_collect);
							} else {
								iv_collection.setBackgroundResource(R.drawable.btn_collecthover);
							}
							if (TextUtils.isEmpty(isLike_id)) {
								iv_isLike.setBackgroundResource(R.drawable.btn_clickalike);
							} else {
								iv_isLike.setBackgroundResource(R.drawable.btn_clickalikehover);
							}
							tv_isLikeCount.setText(isLike_count);
						}
						@Override
						public void onFail(String message, Object... args) {
							ToastUtils.show(getActivity(), message);
							// If the failure message equals ErrorUtil.userInvalid, the login
							// screen is opened after the toast.
							if (message.equals(ErrorUtil.userInvalid)) {
								LoginActivity.launch(getActivity(), true);
							}
						}
						@Override
						public void onStart(Object... args) {

						}
					});
					// Dropping the old bitmap stops a save from writing the previous page's image
					// while the new one loads.
					mBitmap=null;
					ImageLoaderWrapper.getDefault().loadImage(ImageUrlUtils.getBigImageUrl(mContent),bigLoadingListener);
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
			btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  DialogUtils dialogUtils=new DialogUtils(ImageBrowseDefineActivity.this,"center",true);
					dialogUtils.setMessage("是否删除该图片").setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
						@Override
						public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int viewId, int clickWhichButton) {
							// Button index 1 deletes; any other button only closes the dialog.
							if(clickWhichButton==1) {
								dialog.dismiss();
								// The photo is removed by whatever listens for DelPhotosEvent on
								// the common bus. This activity only sends mId and closes.
								DelPhotosEvent delPhotosEvent = new DelPhotosEvent(mId);
								EventBusUtil.getInstance().getCommonEventBus().post(delPhotosEvent);
								finish();
							}else{
								dialog.dismiss();
							}
						}
					}).create().show();
				}
			});
			likeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty isLike_id means the photo is not liked yet, so the tap adds a like;
					// otherwise it removes the existing one.
					if (TextUtils.isEmpty(isLike_id)) {
						UserBusinessController.getInstance().addLike(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),mId, 2, new Listener<LikeBean>() {
							@Override
							public void onComplete(LikeBean bean, Object... args) {
								ToastUtils.show(ImageBrowseDefineActivity.this,"点赞成功");
								isLike_id=bean.data.ilike_id;
								iv_isLike.setBackgroundResource(R.drawable.btn_clickalikehover);
								// The count is updated locally instead of being fetched again, for
								// example "0" becomes "1".
								isLike_count=String.valueOf(Integer.parseInt(isLike_count)+1);
								tv_isLikeCount.setText(isLike_count);
							}

							@Override
							public void onFail(String message, Object... args) {
								ToastUtils.show(getActivity(), message);
								if (message.equals(ErrorUtil.userInvalid)) {
									LoginActivity.launch(getActivity(), true);
								}

							}

							@Override
							public void onStart(Object... args) {

							}
						});
					} else {
						UserBusinessController.getInstance().likeDel(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),isLike_id, new Listener<BaseBean>() {
							@Override
							public void onComplete(BaseBean bean, Object... args) {
								ToastUtils.show(ImageBrowseDefineActivity.this,"取消点赞成功");
								isLike_id=null;
								iv_isLike.setBackgroundResource(R.drawable.btn_clickalike);
								// Decrements the local count the same way, for example "3" becomes
								// "2".
								isLike_count=String.valueOf(Integer.parseInt(isLike_count)-1);
								tv_isLikeCount.setText(isLike_count);
							}

							@Override
							public void onFail(String message, Object... args) {
								ToastUtils.show(getActivity(), message);
								if (message.equals(ErrorUtil.userInvalid)) {
									LoginActivity.launch(getActivity(), true);
								}

							}

							@Override
							public void onStart(Object... args) {

							}
						});
					}


				}
			});
			collectionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(collection_id)) {
						// Sends the photo id, its URL as content, an empty string and the owner's
						// user id; the returned collect_id switches the button to its collected
						// state.
						UserBusinessController.getInstance().AddCollect(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),mId, 2, mContent, "", mRoot_id, new Listener<CollectionBean>() {
							@Override
							public void onComplete(CollectionBean bean, Object... args) {
								ToastUtils.show(ImageBrowseDefineActivity.this,"收藏成功");
								collection_id=bean.data.collect_id;
								iv_collection.setBackgroundResource(R.drawable.btn_collecthover);
							}

							@Override
							public void onFail(String message, Object... args) {
								ToastUtils.show(getActivity(), message);
								if (message.equals(ErrorUtil.userInvalid)) {
									LoginActivity.launch(getActivity(), true);
								}
							}

							@Override
							public void onStart(Object... args) {

							}
						});
					} else {
						UserBusinessController.getInstance().collectDel(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),collection_id, new Listener<BaseBean>() {
							@Override
							public void onComplete(BaseBean bean, Object... args) {
								ToastUtils.show(ImageBrowseDefineActivity.this,"取消收藏成功");
								// Clearing the id makes the next tap add a collection again.
								collection_id = null;
								iv_collection.setBackgroundResource(R.drawable.btn_collect);
							}

							@Override
							public void onFail(String message, Object... args) {
								ToastUtils.show(getActivity(), message);
								if (message.equals(ErrorUtil.userInvalid)) {
									LoginActivity.launch(getActivity(), true);
								}
							}

							@Override
							public void onStart(Object... args) {

							}
						});
					}
				}
			});
		uploadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no large bitmap is in memory yet, a load starts and the write happens in
				// bigLoadingListener once isFrist is set.
				if(mBitmap==null){
					isFrist=true;
					ImageLoaderWrapper.getDefault().loadImage(ImageUrlUtils.getBigImageUrl(mContent),bigLoadingListener);
				}else {
					// The file name comes from TimeUtils.getCurrentTime(), and its parent folders
					// are created before the file is written.
					File appDir = new File(Environment.getExternalStorageDirectory().toString() + "/ishuidi/小水滴课堂/"+ TimeUtils.getCurrentTime() + ".jpg");
					File parent = new File(appDir.getParent());
					parent.mkdirs();
					try {
						appDir.createNewFile();
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(appDir));
						// Writes the bitmap as JPEG at quality 80 through a buffered stream.
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();
						ToastUtils.show(ImageBrowseDefineActivity.this, "图片保存成功");
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						// insertImage adds a copy of the saved file to MediaStore, and the
						// broadcast asks the media scanner to index the file itself.
						android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), appDir.getAbsolutePath(), appDir.getName(), null);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + appDir.getPath())));
				}
			}
		});
		// State request for the starting page, which onPageSelected does not cover. It fills the
		// same fields and icons as the page-change handler.
		UserBusinessController.getInstance().collectAdd(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),mId, 20,new Listener<CollectionStateBean>() {
				@Override
				public void onComplete(CollectionStateBean bean, Object... args) {
					collection_id = bean.data.collect_id;
					isLike_id=bean.data.ilike_id;
					if(!TextUtils.isEmpty(bean.data.ilike_num)) {
							isLike_count = bean.data.ilike_num;
						}
					if (TextUtils.isEmpty(collection_id)) {
						iv_collection.setBackgroundResource(R.drawable.btn_collect);
					} else {
						iv_collection.setBackgroundResource(R.drawable.btn_collecthover);
					}
					if (TextUtils.isEmpty(isLike_id)) {
						iv_isLike.setBackgroundResource(R.drawable.btn_clickalike);
					} else {
						iv_isLike.setBackgroundResource(R.drawable.btn_clickalikehover);
					}
					tv_isLikeCount.setText(isLike_count);
				}
				@Override
				public void onFail(String message, Object... args) {
					ToastUtils.show(getActivity(), message);
					if (message.equals(ErrorUtil.userInvalid)) {
						LoginActivity.launch(getActivity(), true);
					}
				}
				@Override
				public void onStart(Object... args) {

				}
			});
		}
	}
	/**
	 * Shared by page changes and the save button. Every completed load replaces mBitmap, but a
	 * file is written only when a save is waiting.
	 */
	final ImageLoadingListener bigLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}
		@Override
		public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			mBitmap=loadedImage;
			// 点击保存时图片尚未加载完成，加载完成后再保存
			if(isFrist){
				isFrist=false;
				// Saves with the same steps as the save button: a time-named JPEG at quality 80, a
				// MediaStore insert and a media-scanner broadcast.
				File appDir = new File(Environment.getExternalStorageDirectory().toString() + "/ishuidi/小水滴课堂/"+TimeUtils.getCurrentTime()+".jpg");
				File parent = new File(appDir.getParent());
				parent.mkdirs();
				try {
					appDir.createNewFile();
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(appDir));
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();
					ToastUtils.show(ImageBrowseDefineActivity.this,"图片保存成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), appDir.getAbsolutePath(), appDir.getName(),null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + appDir.getPath())));
			}
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

}
