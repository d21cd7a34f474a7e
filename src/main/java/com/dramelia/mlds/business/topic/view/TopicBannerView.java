/*
 * Compound view that shows banner images in an auto-scrolling pager with a circle indicator. The
 * constructor inflates the layout, looks up its children and sizes the banner area from the screen
 * height. setBannerItem then turns each BannerBean into an image view and calls showBanner, which
 * attaches the pager adapter, starts auto-scroll and wires up the indicator and touch handling.
 * Touching the pager pauses auto-scroll, and lifting the finger restarts it.
 */
package com.dramelia.mlds.business.topic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.main.bean.BannerBean;
import com.dramelia.mlds.business.main.view.BannerView;
import com.dramelia.mlds.common.base.adapter.SimplePagerAdapter;
import com.dramelia.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.dramelia.mlds.common.myview.viewpager.CirclePageIndicator;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicBannerView extends RelativeLayout {

	String TAG = BannerView.class.getSimpleName();

	private Context mContext;

	private AutoScrollViewPager homePager;

	private CirclePageIndicator mIndicator;

	private RelativeLayout bannerLayout;

	private TextView bannerTitle;

	/**
	 * One ImageView per banner, in the order of the beans, used as the pager pages.
	 */
	private List<View> bannerViews;
	private List<BannerBean> banners;

	public TopicBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.main_view_banner, this, true);

		initView();
		initEvent();

	}

	/**
	 * 获取视图内容
	 */
	private void initView() {
		homePager = (AutoScrollViewPager) this.findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		bannerLayout = (RelativeLayout) this.findViewById(R.id.rLayout);
		bannerTitle = (TextView) this.findViewById(R.id.txtInfo);
		bannerTitle.setVisibility(GONE);
	}

	/**
	 * 初始化广告位数据
	 */
	private void initEvent() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
		// Multiplying before dividing keeps the integer math from truncating: 100 / 250 alone
		// would be 0, while a 1920 px screen gives 1920 * 100 / 250 = 768 px.
		params.height = PhoneUtils.getScreenHeight(mContext) * 100 / 250;
		bannerLayout.setLayoutParams(params);
		bannerViews = new ArrayList<View>();
	}

	public void setBannerItem(List<BannerBean> banners) {
		String uri;

		for (BannerBean banner : banners) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			uri = banner.getImage();
			// The image is fetched by the shared imageLoader, and the same default banner drawable
			// is passed for all three configDisplay slots.
			ZXYApplication.imageLoader.displayImage
			(uri, imageView, ImageLoaderHelper.configDisplay(R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut));
			bannerViews.add(imageView);
		}
		showBanner();
	}

	/**
	 * 填充广告位数据
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void showBanner() {

		homePager.setAdapter(new SimplePagerAdapter(bannerViews));
		// The first auto-scroll waits 10 seconds; after a touch the restart delay is 5 seconds.
		startViewPagerScroll(10 * 1000);
		mIndicator.setViewPager(homePager);
		homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				// Keeps the indicator dot in step with the page selected by a swipe or by
				// auto-scroll.
				mIndicator.setCurrentItem(postion);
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
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					stopViewPagerScroll();
					break;
				case MotionEvent.ACTION_UP:
					startViewPagerScroll(5 * 1000);
					break;
				}
				// Returning false leaves the event unconsumed, so the pager still handles the
				// swipe itself.
				return false;
			}
		});
	}

	/**
	 * 开始广告位自动轮询
	 */
	public void startViewPagerScroll(int delayTimeInMills) {
		// The interval and border animation are set again on each call, including each restart
		// after a touch.
		homePager.startAutoScroll(delayTimeInMills);
		homePager.setInterval(5 * 1000);
		homePager.setBorderAnimation(false);
	}

	/**
	 * 停止广告位自动轮询
	 */
	public void stopViewPagerScroll() {
		homePager.stopAutoScroll();
	}

}
