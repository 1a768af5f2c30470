/*
 * Shows a list of FileItem rows: each row's icon and type label come from the item's index, its
 * name and size come from the wrapped File, and its check icon follows isSelected. Views are
 * looked up once per inflated row and kept in a FileHolder tag.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.FileItem;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.io.File;
import java.util.List;

public final class FileAdapter
  extends BaseListAdapter
{
  private List files;
  
  public FileAdapter(Context context, List list)
  {
    super(context, list);
    files = list;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FileHolder holder;
    if (convertView == null)
    {
      convertView = getInflater().inflate(R.layout.file_item, null);
      holder = new FileHolder((byte)0);
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_AppIcon));
      holder.name = ((TextView)convertView.findViewById(R.id.tv_AppName));
      holder.type = ((TextView)convertView.findViewById(R.id.tv_type));
      holder.size = ((TextView)convertView.findViewById(R.id.tv_Size));
      holder.arrow = ((ImageView)convertView.findViewById(R.id.iv_AppTurn));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FileHolder)convertView.getTag();
    }
    // With an empty list nothing is bound, so a recycled row keeps whatever it last showed.
    if (files.size() != 0)
    {
      File file = ((FileItem)files.get(position)).getFile();
      ImageView iconView = holder.icon;
      // icon by file type index
      int iconRes = R.drawable.upspeed;
      // Index 0 to 4 picks the other, zip, video, music and document icons; any other index keeps
      // the upspeed drawable. Example: index 3 gives file_music.
      switch (((FileItem)files.get(position)).getIndex())
      {
      case 0: 
        iconRes = R.drawable.file_other;
        break;
      case 1: 
        iconRes = R.drawable.file_zip;
        break;
      case 2: 
        iconRes = R.drawable.file_video;
        break;
      case 3: 
        iconRes = R.drawable.file_music;
        break;
      case 4: 
        iconRes = R.drawable.file_doc;
        break;
      default: 
        break;
      }
      iconView.setImageResource(iconRes);
      holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
      holder.name.setText(file.getName());
      TextView typeView = holder.type;
      // The same index picks the type label, and an index outside 0 to 4 falls back to the same
      // label as index 0.
      String typeName = "其它";
      switch (((FileItem)files.get(position)).getIndex())
      {
      case 0: 
        typeName = "其它";
        break;
      case 1: 
        typeName = "压缩文件";
        break;
      case 2: 
        typeName = "视频文件";
        break;
      case 3: 
        typeName = "音乐文件";
        break;
      case 4: 
        typeName = "文档文件";
        break;
      default: 
        break;
      }
      typeView.setText(typeName);
      // File.length() gives the size in bytes, 0 for a missing file, and DeviceUtils.formatSize
      // turns it into display text.
      holder.size.setText(DeviceUtils.formatSize((double)file.length()));
      // The arrow view serves as the check mark: the checked drawable when the item is selected,
      // the unchecked one otherwise.
      holder.arrow.setBackgroundResource(((FileItem)files.get(position)).isSelected() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
    }
    return convertView;
  }
}
