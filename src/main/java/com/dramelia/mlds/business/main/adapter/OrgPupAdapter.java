/*
 * Lists previously used organizations on the login screen, each row with a name and a delete icon.
 * Taps are forwarded to the hosting LoginActivity. Tapping the name calls selectHistoryOrg and
 * tapping the icon calls deleteHistoryOrg, each with the row position.
 */
package com.dramelia.mlds.business.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.view.LoginActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

/**
 * 登录页 历史租户列表适配器
 * @ClassName:  OrgPupAdapter
 */
public class OrgPupAdapter extends ListAdapter {

	public OrgPupAdapter(Context context, List<HistoryOrgBean> list) {
		super(context, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.orgName = (TextView) convertView.findViewById(R.id.orgName);
			holder.orgDelete = (ImageView) convertView.findViewById(R.id.del_org_iamge);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are replaced on every bind, so a recycled row reports its current position,
		// not the one it was created for.
		holder.orgName.setText(getBean(position).getName());
		//选中
		holder.orgName.setOnClickListener(new View.OnClickListener() {
			// The cast needs the adapter to be built with a LoginActivity as its context; any
			// other context throws ClassCastException on tap.
			@Override
			public void onClick(View v) {
				((LoginActivity) context).selectHistoryOrg(position);
			}
		});
		//删除
		holder.orgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LoginActivity) context).deleteHistoryOrg(position);
			}
		});
		return convertView;
	}
	
	private HistoryOrgBean getBean(int position) {
		return (HistoryOrgBean) list.get(position);
	}
	
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.main_org_pup_item, null);
	}
	
	private class ViewHolder{
		public TextView orgName;
		public ImageView orgDelete;
	}
}
