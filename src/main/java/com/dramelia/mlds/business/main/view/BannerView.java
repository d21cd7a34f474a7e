/*
 * Shows an auto-scrolling, clickable banner carousel sized to a fixed share of the screen height.
 * On construction it inflates its layout and fills the pager from banners cached in the LitePal
 * table, if there are any. requestBanner then fetches fresh data through RequestTask; the result
 * reaches mHandler and, on success, updateBanner, which replaces the cache and rebuilds the pages.
 * banners and bannerViews are filled together in the same order, so a page index also indexes its
 * banner for the title. Touching the pager pauses auto-scroll, and tapping a page with a non-empty
 * app_content opens BannerDetailActivity with it as the url.
 */
package com.dramelia.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.main.bean.BannerBean;
import com.dramelia.mlds.common.base.adapter.SimplePagerAdapter;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.dramelia.mlds.common.myview.viewpager.CirclePageIndicator;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LocalPictureUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

@SuppressLint("ClickableViewAccessibility")
public class BannerView extends RelativeLayout {
	String TAG = BannerView.class.getSimpleName();

	/**
	 * One ImageView per banner, in the same order as banners; the SimplePagerAdapter pages come
	 * from this list.
	 */
	private List<View> bannerViews;

	/**
	 * Current banner data, either loaded from the cache or parsed from the latest response; it
	 * stays null until one of those yields entries.
	 */
	private List<BannerBean> banners;
	// 广告
	private AutoScrollViewPager homePager;
	private CirclePageIndicator mIndicator;

	private RelativeLayout bannerLayout;

	private TextView bannerTitle;

	/**
	 * Reads and writes banner images in the banner directory, keyed by the file name at the end of
	 * each image uri.
	 */
	private LocalPictureUtils lpUtils;

	private Context mContext;

	/**
	 * Receives RequestTask results: what 3 carries the response string for updateBanner, what 7
	 * carries a BaseJson whose message is toasted, and what 4 shows the generic request-exception
	 * toast.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 3:
				updateBanner((String) msg.obj);
				break;
			default:
				break;
			}
			return true;
		}
	});

	public BannerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.main_view_banner,this,true);
		initView();
		initEvent();
	}

	
	private void initView() {
		homePager = (AutoScrollViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		bannerLayout = (RelativeLayout) findViewById(R.id.rLayout);
		bannerTitle = (TextView) findViewById(R.id.txtInfo);

	}

	private void initEvent() {
		lpUtils = new LocalPictureUtils();
		// 给bannerlayout设置属性
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
		// Banner height is two fifths of the screen height in integer math, for example 1920 * 100
		// / 250 = 768 pixels.
		params.height = PhoneUtils.getScreenHeight(mContext) * 100 / 250;
		bannerLayout.setLayoutParams(params);
		bannerViews = new ArrayList<View>();
		// 从本地缓存中获取banner
		getLocalBanner();
	}

	/**
	 * The result arrives on mHandler, so this view shows new data only once the what 3 message
	 * runs updateBanner.
	 */
	public void requestBanner(){
		RequestTask.task(RequestTask.getUrl("sys/ad"), RequestParams.get_SYS_AD(), mHandler);
	}
	
	/**
	 * 更新轮播信息
	 *
	 * @param response
	 */
	private void updateBanner(String response) {
		// An empty response leaves the current pages as they are.
		if (!StringUtils.isEmpty(response)) {

			// Both lists are emptied first so the rebuilt pages do not pile onto the old ones.
			if (banners != null) {
				banners.clear();
			}
			if (bannerViews != null) {
				bannerViews.clear();
			}

			banners = JsonUtils.parseToObjectList(response, BannerBean.class);

			// The cache table is always wiped, so an empty result also clears banners that were
			// cached earlier.
			DataSupport.deleteAll(BannerBean.class);
			if (banners == null || banners.size() == 0) {
				// With no banners, a single default page is shown instead.
				defaultBanner();
			} else {
				// Saved before the views are built so the next construction can show these banners
				// through getLocalBanner.
				DataSupport.saveAll(banners);
				setBannerItem(banners);
				showBanner();
			}
		}
	}

	/**
	 * 对Banners,进行设置
	 */
	private void setBannerItem(List<BannerBean> banners) {
		for (BannerBean banner : banners) {
			ImageView imageView = new ImageView(mContext);
			String imageUri = banner.getImage();
			// The cache file name is the part after the last slash, so an image uri ending in
			// img/b.jpg maps to b.jpg.
			String imageName = imageUri.substring(imageUri.lastIndexOf("/") + 1).replace("/", "$");
			// A cached bitmap is used directly; otherwise the image is downloaded.
			Bitmap bitmap = lpUtils.getLoacalPicture(lpUtils.saveBannerDir(),imageName);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {

				ImageLoader imageLoader = ZXYApplication.imageLoader;

				// The default banner drawable is passed for each of the three images that
				// ImageLoaderHelper takes.
				DisplayImageOptions options = ImageLoaderHelper.configDisplay(R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut,
						R.drawable.main_home_banner_defalut);

				// Every callback sets FIT_XY so the placeholder, the failure image and the loaded
				// bitmap all stretch to fill the page.
				imageLoader.displayImage(banner.getImage(), imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (view instanceof ImageView)
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (view instanceof ImageView)
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (view instanceof ImageView)
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);

						String imageName = imageUri.substring(imageUri.lastIndexOf("/") + 1).replace("/", "$");
						// Storing the download under the same name lets the next setBannerItem
						// find it locally.
						lpUtils.savePictrueToSdCard(lpUtils.saveBannerDir(),imageName, loadedImage);
					}
				});

			}
			// app_content is the url the detail screen will load.
			imageView.setOnClickListener(new BannerClicker(banner.getApp_content(), banner.getTitle()));
			bannerViews.add(imageView);
		}
	}

	/**
	 * 获取本地缓存api
	 */
	private void getLocalBanner() {
		List<BannerBean> carchBanner = DataSupport.findAll(BannerBean.class);

		// With nothing cached, nothing is shown until requestBanner succeeds.
		if (carchBanner == null || carchBanner.size() == 0) {
			if (banners != null) {
				banners.clear();
			}
			if (bannerViews != null) {
				bannerViews.clear();
			}

		} else {
			banners = carchBanner;
			setBannerItem(banners);
			showBanner();
		}

	}




	/**
	 * 显示banner
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void showBanner() {
		// Callers fill both lists first, and banners must not be empty because the first title is
		// read below.
		homePager.setAdapter(new SimplePagerAdapter(bannerViews));
		// The first auto-scroll starts after 10000 ms; after a touch, it restarts after 5000 ms.
		startViewPagerScroll(10000);
		mIndicator.setViewPager(homePager);
		bannerTitle.setText(banners.get(0).getTitle());
		homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mIndicator.setCurrentItem(arg0);
				// This works because page arg0 was built from banners.get(arg0).
				bannerTitle.setText(banners.get(arg0).getTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		homePager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause auto-scroll; up or cancel restarts it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopViewPagerScroll();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startViewPagerScroll(5000);
					break;
				case MotionEvent.ACTION_MOVE:
					stopViewPagerScroll();
					break;
				default:
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works.
				return false;
			}
		});
	}

	/**
	 * banner自动滚动时加入滚动时间
	 *
	 * @param delayTimeInMills
	 */
	public void startViewPagerScroll(int delayTimeInMills) {
		homePager.startAutoScroll(delayTimeInMills);
		homePager.setInterval(5000);
		homePager.setBorderAnimation(false);
	}

	/**
	 * 停止banner滚动
	 */
	public void stopViewPagerScroll() {
		homePager.stopAutoScroll();
	}

	/**
	 * banner默认显示信息
	 */
	private void defaultBanner() {
		// Auto-scroll is not started for this single page; any exception is printed and swallowed.
		try {
			ImageView defaultImage = new ImageView(mContext);
			defaultImage.setImageResource(R.drawable.main_home_banner_defalut);
			defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews.add(defaultImage);
			homePager.setAdapter(new SimplePagerAdapter(bannerViews));
			mIndicator.setViewPager(homePager);
			bannerTitle.setText(ResourceUtils.getString(R.string.app_name));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setBanner(){
		
	}
	/**
	 * Banner的点击事件
	 */
	class BannerClicker implements View.OnClickListener {
		private String info;
		private String title;

		public BannerClicker(String info, String title) {
			this.info = info;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			LogUtils.getLogger().d(TAG, info);
			// An empty link makes the tap do nothing; otherwise auto-scroll stops before the
			// detail screen opens.
			if (!StringUtils.isEmpty(info)) {
				stopViewPagerScroll();
				Intent intent = new Intent(mContext, BannerDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", info);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}

		}
	}

}
