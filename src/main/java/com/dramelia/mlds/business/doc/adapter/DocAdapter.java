/*
 * Binds each DocBean in the adapter's list to one document row. getView reuses a recycled row
 * through a ViewHolder stored as the view's tag, fills in the id, rating, title, description and
 * browse count, and asks isType for a file-type icon. New rows use the doc_item_base_doc layout
 * supplied by the inflate override, and the item list itself is held by the ListAdapter base
 * class.
 */
package com.dramelia.mlds.business.doc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dramelia.mlds.business.doc.bean.DocBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

/**
 * 知识文档Fragment继承ListAdapter的适配器
 */
public class DocAdapter extends ListAdapter {
	// 初始化适配器的构造方法
	public DocAdapter(Context context, List<?> list) {
		// The list is stored by the base class and read in getView as DocBean items.
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取知识文档当前id列对应类的数据
		DocBean docBean = (DocBean) list.get(position);
		// 类 ViewHolder避免频繁加载视图
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row is built only when no recycled view is offered; its child views are looked
			// up once here and cached in the holder, so later reuse skips findViewById.
			convertView = super.getView(position, convertView, parent);
			holder.doc_id = (TextView) convertView.findViewById(R.id.doc_id);
			holder.doc_icon = (ImageView) convertView
					.findViewById(R.id.doc_image);
			holder.doc_star = (RatingBar) convertView
					.findViewById(R.id.doc_star);
			holder.doc_title = (TextView) convertView
					.findViewById(R.id.doc_title);
			holder.doc_introduction = (TextView) convertView
					.findViewById(R.id.doc_introduction);
			holder.doc_person = (TextView) convertView
					.findViewById(R.id.doc_person);
			holder.doc_iamgeUrl = (TextView) convertView
					.findViewById(R.id.doc_iamgeUrl);

			// 保存视图信息
			convertView.setTag(holder);
		} else {
			// 直接加载视图
			holder = (ViewHolder) convertView.getTag();
		}

		// doc_id
		String doc_id = docBean.getMy_id();
		holder.doc_id.setText(doc_id);

		// RatingBar
		float docstarNum = docBean.getComposite_avg_score();
		// The getter returns 0f for a missing score, so an unscored document shows an empty bar.
		holder.doc_star.setRating(docstarNum);

		// doc_title
		String doctitle = docBean.getName();
		holder.doc_title.setText(doctitle);

		// doc_introduction
		String docintro = docBean.getDescription();
		holder.doc_introduction.setText(docintro);

		// doc_person
		int docperson = docBean.getBrowse_num();
		// Appending an empty string turns the count into text, because TextView.setText with a
		// bare int is read as a string resource id; a missing count shows as 0.
		holder.doc_person.setText(docperson + "");

		// doc_book（icon）
		String docbookURL = docBean.getType();
		// getType returns an empty string instead of null, so isType can lower-case it, and an
		// empty type keeps the default icon.
		holder.doc_icon.setImageResource(isType(docbookURL));


		return convertView;
	}

	// 知识文档图标适配
	@SuppressLint("DefaultLocale")
	private int isType(String docbookURL) {
		// Fallback icon, returned whenever none of the extension tests below match.
		int docbook = R.drawable.doc_book_ufo;
		docbookURL = docbookURL.toLowerCase();
		// Each test matches only when the extension starts at index 1, as after a leading dot:
		// ".PDF" lowercases to ".pdf", indexOf gives 1 and the pdf icon is chosen, while a bare
		// "pdf" gives index 0 and keeps the fallback.
		if (docbookURL.indexOf("txt") == 1) {
			docbook = R.drawable.doc_book_txt;
		} else if (docbookURL.indexOf("pdf") == 1) {
			docbook = R.drawable.doc_book_pdf;
		} else if (docbookURL.indexOf("doc") == 1) {
			docbook = R.drawable.doc_book_doc;
		} else if (docbookURL.indexOf("ppt") == 1) {
			docbook = R.drawable.doc_book_ppt;
		} else if (docbookURL.indexOf("xls") == 1) {
			docbook = R.drawable.doc_book_xls;
		} else if (docbookURL.indexOf("mp4") == 1) {
			docbook = R.drawable.doc_book_mp4;
		}
		return docbook;
	}

	// 重写加载视图的方法，使每项视图以doc_item_base_doc显示
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// The null parent means the view is not attached to any container when inflated.
		return LayoutInflater.from(context).inflate(R.layout.doc_item_base_doc,
				null);
	}

	// 自定义ViewHolder类，其中的变量初始化后1:1对应doc的xml的各项视图
	class ViewHolder {
		/**
		 * Each field caches one child view of the row, found once when the row is first created.
		 */
		public TextView doc_id;
		public ImageView doc_icon;
		public TextView doc_title;
		public TextView doc_introduction;
		public TextView doc_person;
		public RatingBar doc_star;
		public TextView doc_iamgeUrl;
	}
}
