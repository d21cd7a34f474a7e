/*
 * Hosts three training tabs chosen by a RadioGroup. Each tab fragment is created the first time
 * its button is checked and kept in a field, so later switches reuse the same instance.
 * RadioGroupFragmentManager swaps the chosen fragment into train_tab_content. After the listener
 * is set, clicking the first child selects the first tab when the view is created.
 * setMobclickAgentName returns the fixed name "MainScreen".
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.utils.InflaterUtils;

public class TrainTabFragment extends BaseFragment {
	
	private RadioGroup mRgHost;
	
	private RadioGroupFragmentManager manager;
	
	private Fragment openTrainClassTabFragment;  
	
	private Fragment myTrainClassTabFragment;    
	
	private Fragment trainFriendsTabFragment;   
	
	private View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        baseView = InflaterUtils.inflater(inflater, R.layout.train_fragment_mian);
        initUi();
		return baseView;
	}
	
	private void initUi() {
	    
        // Built on the activity's support fragment manager, not a child manager, so the tab
        // fragments are added to the host activity.
        manager = new RadioGroupFragmentManager(getActivity().getSupportFragmentManager(), R.id.train_tab_content);
        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                
                switch (checkedId) {
                    case R.id.rb1:
                        if(openTrainClassTabFragment == null){
                        	openTrainClassTabFragment = new OpenTrainClassTabFragment();
                        }
                        manager.switchFragments(openTrainClassTabFragment);
                        break;

                    case R.id.rb2:
                    	if(myTrainClassTabFragment == null){
                    		myTrainClassTabFragment = new MyTrainClassTabFragment();
                    	}
                        manager.switchFragments(myTrainClassTabFragment);
                        break;

                    case R.id.rb3:
                    	if(trainFriendsTabFragment == null){
                    		trainFriendsTabFragment = new TrainFriendsTabFragment();
                    	}
                        manager.switchFragments(trainFriendsTabFragment);
                        break;

                    default:
                        break;
                }
            }
        });
        
        // Must come after setOnCheckedChangeListener; otherwise the click would check the first
        // button with no fragment shown.
        mRgHost.getChildAt(0).performClick();
    }

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
}
