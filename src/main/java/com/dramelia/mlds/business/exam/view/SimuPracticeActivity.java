/*
 * Screen for picking simulated-practice filters laid out as tag groups. The question-type and
 * difficulty groups are filled from fixed Choices lists, each pairing an id string starting at "1"
 * with a display name. A small adapter draws each choice's name into one tag item. The activity
 * inflates its own root view and serves it to the action-bar base class through getBaseView.
 */
package com.dramelia.mlds.business.exam.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dramelia.mlds.business.exam.bean.Choices;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.adapter.SimpleBaseAdapter;
import com.dramelia.mlds.common.myview.FlowTagLayout.FlowTagLayout;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

public class SimuPracticeActivity extends BaseActionbarActivity {
	FlowTagLayout tag_question_type;
	FlowTagLayout tag_difficult_degree;
	FlowTagLayout tag_properties;
	View view;
	List<Choices> data;
	List<Choices> data1;
	TagAdapter adapter;
	TagAdapter adapter1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view is inflated before super.onCreate, so getBaseView already has a view if the
		// base class asks for it during creation.
		view = InflaterUtils.inflater(this, R.layout.activity_simupractice);
		super.onCreate(savedInstanceState);
		setContentView(view);
		intUI();
	}

	private void intUI() {
		tag_question_type = (FlowTagLayout) view.findViewById(R.id.tag_question_type);
		tag_difficult_degree = (FlowTagLayout) view.findViewById(R.id.tag_difficult_degree);
		tag_properties = (FlowTagLayout) view.findViewById(R.id.tag_properties);
		
		// Both the question-type and difficulty groups use the same checked mode.
		tag_question_type.setTagCheckedMode(2);
		tag_difficult_degree.setTagCheckedMode(2);
		
		data = new ArrayList<Choices>();
		data.add(new Choices("1", "单选"));
		data.add(new Choices("2", "多选"));
		data.add(new Choices("3", "判断"));
		data.add(new Choices("4", "填空"));
		adapter = new TagAdapter(this, data);
		tag_question_type.setAdapter(adapter);
		// The refresh follows setAdapter so the layout draws the four question-type tags.
		adapter.notifyDataSetChanged();
		
		data1 = new ArrayList<Choices>();
		data1.add(new Choices("1", "低"));
		data1.add(new Choices("2", "中"));
		data1.add(new Choices("3", "高"));
		adapter1 = new TagAdapter(this, data1);
		tag_difficult_degree.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
	}

	@Override
	public View getBaseView() {
		return view;
	}

	@Override
	public String actionBarTitle() {
		return getString(R.string.exam_tab_simu_practice);
	}

	/**
	 * Adapter for one tag group: each item inflates tag_item and shows the choice's name.
	 */
	class TagAdapter extends SimpleBaseAdapter {

		public TagAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public int getLayout() {
			return R.layout.tag_item;
		}

		@Override
		public void initEvent(Object object) {
			// The cast means every list given to this adapter must hold Choices objects.
			TextView(R.id.tv_tag).setText(((Choices) object).getName());
		}
	}

}
