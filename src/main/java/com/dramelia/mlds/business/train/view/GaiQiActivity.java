/*
 * Shows the rescheduling screen for one training class: it reads the class from the intent and
 * places a GaiQiPagerFragment, holding that class, in the frg_gaiqi container of its layout.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.TrainClassBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.InflaterUtils;

/**
 * 改期
 */
@SuppressLint("InflateParams")
public class GaiQiActivity extends BaseActionbarActivity
{

    private View baseView;
    private GaiQiPagerFragment gaiQiPagerFragment;
    private TrainClassBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The class is read first so it is ready when initView hands it to the fragment.
        getInteData();
        baseView = InflaterUtils.inflater(this, R.layout.trian_activity_gaiqi);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initView();
    }

    private void initView()
    {
        gaiQiPagerFragment = new GaiQiPagerFragment();
        gaiQiPagerFragment.setBean(bean);
        // The fragment gets its class before the transaction is committed, so it is set when the
        // fragment starts loading.
        getSupportFragmentManager().beginTransaction().replace(R.id.frg_gaiqi, gaiQiPagerFragment).commit();
    }

    private void getInteData()
    {
        bean = (TrainClassBean) getIntent()
                .getSerializableExtra("serializeEntity");
    }

    @Override
    public View getBaseView()
    {
        return baseView;
    }

    @Override
    public String actionBarTitle()
    {
        return "改期班级";
    }

}
