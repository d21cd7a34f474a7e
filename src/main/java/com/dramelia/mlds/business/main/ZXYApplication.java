/*
 * Application subclass whose onCreate prepares process-wide state before any activity runs. It
 * stores itself in the static mContext, initializes the Universal Image Loader singleton and its
 * display options, opens the LitePal database, reads the installed version name and initializes
 * Vitamio. Other code reads these static fields, so they hold their values only after onCreate has
 * run.
 */
package com.dramelia.mlds.business.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;

import io.vov.vitamio.Vitamio;

import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class ZXYApplication extends LitePalApplication {
    
    /**
     * 全局Context
     */
    public static Context mContext;
    
    public static List<Activity> activityList= new LinkedList<Activity>();
    
    public static ImageLoader imageLoader;
    
    public static DisplayImageOptions options;
    
    public static DisplayImageOptions circleOptions;
    
    //本地版本名称
    public String localVersionName;
    
	@Override
	public void onCreate() {
		super.onCreate();
		// mContext must be set before initImageLoader, which passes it to the loader
		// configuration.
		mContext=this;
		MobclickAgent.setDebugMode(true);
		// 开启debug模式，方便定位错误
        initImageLoader();
		Connector.getDatabase();
		//按照包名获取本地版本名称
		PackageManager manager;
        PackageInfo localPackageInfo;
        manager = getPackageManager();
        try {
        	localPackageInfo = manager.getPackageInfo(getPackageName(), 0);
        	localVersionName = localPackageInfo.versionName; 
        } catch(PackageManager.NameNotFoundException e){
        	// Falls back to "1.0" when the app's own package cannot be found.
        	localVersionName="1.0";
        	e.printStackTrace();
        }
		// Vitamio errors are only logged, so startup continues even if its initialization throws.
		try {  
		    Vitamio.initialize(getApplicationContext());  
		} catch (Exception e) {  
		    e.printStackTrace();  
		}
	}
	
	protected void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderHelper.configImageLoader(mContext));
        options=ImageLoaderHelper.configDisplay();
    }
}
