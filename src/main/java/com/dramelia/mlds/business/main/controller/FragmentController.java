/*
 * Switches the main screen between content fragments kept in the activity's FragmentManager, each
 * stored under a tag. selectModel either re-shows a fragment already added under that tag or
 * creates one by class name through reflection and adds it to the content container, hiding the
 * fragment whose tag is held in GlobalConstants.CURRENT_FRAGMENT_MANE. It then schedules the
 * sliding menu to close and tells the SwitchFragmentImpl listener the new tag and title. Showing
 * and adding fragments, and the follow-up on the add path, happen only when the activity is a
 * MainActivity. A single shared instance is kept and replaced when a different activity asks for
 * it.
 */
package com.dramelia.mlds.business.main.controller;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.JavaReflectUtils;

public class FragmentController{
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Replaced only when getInstance gets a different activity, so a listener passed on a later
     * call for the same activity is ignored.
     */
    public static FragmentController instance = null;
    public SwitchFragmentImpl SFImpl;

    private FragmentController(FragmentActivity activity,SwitchFragmentImpl SFImpl){
        this.activity=activity;
        this.SFImpl = SFImpl;
        this.fragmentManager = activity.getSupportFragmentManager();
    }
    public static FragmentController getInstance(FragmentActivity activity,SwitchFragmentImpl SFImpl){
        // 主界面重建（如重新登录后）时换成新的主界面，否则切换的还是旧界面的Fragment
        if(instance==null||instance.activity!=activity){
            synchronized (FragmentController.class) {
                if(instance==null||instance.activity!=activity){
                    instance=new FragmentController(activity,SFImpl);
                }
            }
        }
        return instance;
    }
    /**
     * Set as a side effect of findFragment and read right after it by selectModel, so the lookup
     * must run just before the field is used.
     */
    private Fragment newFragment;
    /**
     * 切换到对应的模块
     *
     * @param fragClassNames
     * @param fragemtName
     * @param fragmentTitle
     */
    public void selectModel(String fragClassNames, String fragemtName,String fragmentTitle) {
        if (findFragment(fragemtName))// 已添加过则直接显示
        {
            // getShowFragment still resolves the previous tag here because the global is updated
            // only on the next line.
            showFragment(newFragment, getShowFragment());
            GlobalConstants.CURRENT_FRAGMENT_MANE = fragemtName;
            switchContent(fragemtName,  fragmentTitle);
        } else {
            // The current fragment is hidden before the new one is created, and the global tag
            // changes only afterwards so the hide targets the old tag.
            hideFragement(getShowFragment());
            newFragment = (Fragment)JavaReflectUtils.createInstance(fragClassNames);
            // 切换Fragment
            switchFragment(newFragment, fragemtName, fragmentTitle);
            GlobalConstants.CURRENT_FRAGMENT_MANE = fragemtName;
        }
    }
    private boolean findFragment(final String fragemtName) {
        newFragment = fragmentManager.findFragmentByTag(fragemtName);
        return newFragment != null;
    }
    /**
     * 获取当前显示的Fragment
     *
     * @return
     */
    public Fragment getShowFragment() {
        return fragmentManager.findFragmentByTag(GlobalConstants.CURRENT_FRAGMENT_MANE);
    }

    /**
     * 隐藏指定的Fragment
     *
     * @param hideFragment
     */
    private void hideFragement(final Fragment hideFragment) {
        fragmentManager.beginTransaction().hide(hideFragment).commit();
    }

    /**
     * 显示指定的Fragment
     *
     * @param showFragment
     */
    private void showFragment(final Fragment showFragment, final Fragment hideFragment) {
        if (activity!=null&&activity instanceof MainActivity) {
            fragmentManager.beginTransaction().hide(hideFragment).show(showFragment).commit();
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragment
     * @param msg
     */
    private void switchFragment(final Fragment fragment, final String tag, final String msg) {
        if (activity!=null&&activity instanceof MainActivity) {
            switchContent(fragment, tag, msg);
        }
    }
    private void switchContent(final Fragment fragment, final String tag, final String title) {
        // Adding under the tag is what lets a later findFragment for the same name re-show this
        // instance instead of creating another.
        fragmentManager.beginTransaction().add(R.id.content, fragment, tag).commit();
        // The Handler binds to the calling thread's Looper; 10 ms later the runnable closes the
        // sliding menu, only if the activity is a SlidingFragmentActivity.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof SlidingFragmentActivity) {
                    ((SlidingFragmentActivity)activity).getSlidingMenu().showContent();
                }
            }
        }, 10);
        if (SFImpl != null) {
            SFImpl.switchFragment(fragment, tag, title);
        }
    }
    private void switchContent(final String tag, final String title) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof SlidingFragmentActivity) {
                    ((SlidingFragmentActivity)activity).getSlidingMenu().showContent();
                }
            }
        }, 10);
        if (SFImpl != null) {
            // A null fragment tells the listener an existing fragment was re-shown rather than
            // newly added.
            SFImpl.switchFragment(null, tag, title);
        }
    }

    public interface SwitchFragmentImpl {
        public void switchFragment(Fragment fragment, String tag, String title);
    }
}
