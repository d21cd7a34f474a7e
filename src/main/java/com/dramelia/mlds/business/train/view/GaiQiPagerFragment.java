/*
 * Supplies the server address and request parameters for a list fragment whose loading and list
 * handling come from BaseTrainGaiQiFragment. The parameters are read from the class bean given
 * through setBean, so setBean must run before the request is built.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.base.BaseTrainGaiQiFragment;
import com.dramelia.mlds.business.train.bean.TrainClassBean;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

public class GaiQiPagerFragment extends BaseTrainGaiQiFragment
{

    @Override
    public String requestTaskUrl()
    {
        return RequestTask.getUrl("train/class/getGaiQiInfo");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params)
    {
        // Adds the class id, the user's id in the class and the if_sap flag to the given map, then
        // returns that same map.
        params.put("projectClassId", bean.getMy_id());
        params.put("classUserId", bean.getClass_user_id());
        params.put("ifSap", bean.getIf_sap());
        return params;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The view is inflated before super.onCreateView runs, and that view is what this method
        // returns.
        baseView = InflaterUtils.inflater(inflater,
                R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        initProperty();
        return baseView;
    }

    /**
     * Stores the class in the bean field that requestTaskParams reads; GaiQiActivity calls this
     * before committing the fragment.
     */
    public void setBean(TrainClassBean bean)
    {
        this.bean = bean;
    }

}
