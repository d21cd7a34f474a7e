/*
 * Shows offline documents as list rows and tracks which ones the user has marked for deletion.
 * getView decrypts each bean's stored file name, strips the extension, formats the size as KB or
 * MB and picks an icon from the type string. Rows reuse a ViewHoldered kept in the view's tag.
 * Each row checkbox writes its state into the bean bound to that row, so the beans' selectDelete
 * flags, not the views, hold the selection. openDelete and setAllCheckBox reach the rows through
 * allCheckBoxs, which gains one box per newly created row view.
 */
package com.dramelia.mlds.business.offline.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.DESUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale") public class OfflineDocAdapter extends ListAdapter {
  /**
   * Whether checkboxes are shown; getView reads it for rows drawn later, and openDelete applies it
   * to rows that already exist.
   */
  private boolean isOpenDelete = false;
  /**
   * Holds the checkbox of every row view created so far; since row views are recycled, this covers
   * the created rows, not one box per list item.
   */
  private List<CheckBox> allCheckBoxs= new ArrayList<CheckBox>();
  public OfflineDocAdapter(Context context, List<?> list) {
        super(context, list);
    }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHoldered holder;
    final OfflineDocInfoBean docBean = (OfflineDocInfoBean) list.get(position);
    // '$' in the stored name is turned back into '/' before decrypting with the fixed key; the
    // decrypted name must contain a '.', because substring with a lastIndexOf of -1 throws.
    String decName = DESUtils.decryptStr(docBean.getFileName().replace("$","/"), "12312123");
    //去除拓展名
    String decfileName = decName.substring(0, decName.lastIndexOf("."));
    // The size is treated as bytes and divided by 1024 to get KB: 2048 gives 2.00KB, while 3145728
    // gives 3072, which reaches 1024 and is shown as 3.00MB.
    float fileSize = (float) docBean.getSize() / 1024;
    // A row view is built only when there is none to recycle; its holder is stored in the tag and
    // its checkbox registered in allCheckBoxs.
    if (null == convertView) {
      convertView = super.getView(position, convertView, parent);
      holder = new ViewHoldered();
      holder.doc_title = convertView.findViewById(R.id.doc_title);
      holder.doc_size = convertView.findViewById(R.id.doc_size);
      holder.deleteHolder = convertView.findViewById(R.id.holder);
      holder.doc_image = convertView.findViewById(R.id.doc_image);
      holder.doc_author = convertView.findViewById(R.id.doc_author);
      holder.check_download = convertView.findViewById(R.id.delete);
      convertView.setTag(holder);
      allCheckBoxs.add(holder.check_download);
    } else {
      holder = (ViewHoldered) convertView.getTag();
    }
    holder.doc_title.setText(decfileName);
    holder.doc_author.setText("上传者：" + docBean.getAuthor());
    if (fileSize < 1024) {
      String strSize=String.format("%.2f",fileSize);
      holder.doc_size.setText(strSize+"KB");
    } else {
      fileSize = (float) fileSize / 1024;
      String strSize=String.format("%.2f",fileSize);
      holder.doc_size.setText(strSize + "MB");
    }
    holder.doc_image.setImageResource(isType(docBean.getType()));
    // Visibility is set on every bind so a recycled row follows the current isOpenDelete;
    // INVISIBLE keeps the box's space, so the row layout does not shift.
    if (isOpenDelete) {
      holder.check_download.setVisibility(View.VISIBLE);
    } else {
      holder.check_download.setVisibility(View.INVISIBLE);
    }

    // The listener is replaced before the setChecked below, so the recycled box's old listener
    // cannot write this bean's state into the bean that owned the row before; if setChecked
    // changes the state, the new listener stores the same value back.
    holder.check_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        docBean.setSelectDelete(isChecked);
      }
    });
    holder.check_download.setChecked(docBean.isSelectDelete());
    return convertView;
  }

  //判断文件类型
  @SuppressLint("DefaultLocale") private int isType(String docType) {
    int courseType;
    String type = docType.toLowerCase();
    if (type.indexOf("txt") == 1) {
      courseType = R.drawable.doc_book_txt;
    } else if (type.indexOf("pdf") == 1) {
      courseType = R.drawable.doc_book_pdf;
    } else if (type.indexOf("doc") == 1) {
      courseType = R.drawable.doc_book_doc;
    } else if (type.indexOf("ppt") == 1) {
      courseType = R.drawable.doc_book_ppt;
    } else if (type.indexOf("xls") == 1) {
      courseType = R.drawable.doc_book_xls;
    } else if (type.indexOf("mp4") == 1) {
      courseType = R.drawable.doc_book_mp4;
    } else {
      courseType = R.drawable.doc_book_ufo;
    }
    return courseType;
  }

  /**
   * Switches delete mode and clears every registered box; each setChecked(false) fires that box's
   * listener, which clears selectDelete on the bean currently bound to that row.
   */
  public void openDelete(boolean isOpenDelete) {
    this.isOpenDelete = isOpenDelete;
    for(CheckBox checkBox:allCheckBoxs){
      checkBox.setChecked(false);
      if (isOpenDelete) {

        checkBox.setVisibility(View.VISIBLE);
      } else {
        checkBox.setVisibility(View.INVISIBLE);

      }
    }
  }



  /**
   * Checks or unchecks every registered box, then sets selectDelete on every bean in the list, so
   * items without a row view change too; returns its argument unchanged.
   */
  public boolean setAllCheckBox(boolean isAllCheck) {
    for(CheckBox checkBox:allCheckBoxs){
      checkBox.setChecked(isAllCheck);
    }
    for (Object docBean:list){
      ((OfflineDocInfoBean) docBean).setSelectDelete(isAllCheck);
    }
    return isAllCheck;
  }

  /**
   * Inflates the row layout with no parent, so the item root's layout params are not resolved
   * against the list.
   */
  @Override @SuppressLint("InflateParams") public View inflate() {
    return LayoutInflater.from(context).inflate(R.layout.offline_doc_listview_item, null);
  }

  /**
   * Toggles the row's checkbox; the view must come from getView so its tag is a ViewHoldered, and
   * the toggle reaches the bean through the checkbox listener.
   */
  public void setCheckBox(View view) {
    ViewHoldered holder = (ViewHoldered) view.getTag();
    holder.check_download.setChecked(!holder.check_download.isChecked());
  }

  /**
   * Caches a row's child views so a recycled row skips the findViewById lookups.
   */
  public class ViewHoldered {
    public TextView doc_title;
    public TextView doc_size;
    public TextView doc_author;
    public ImageView doc_image;
    public CheckBox check_download;
    public ViewGroup deleteHolder;
  }
}
