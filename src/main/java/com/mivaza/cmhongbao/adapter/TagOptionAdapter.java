/*
 * Backs a keyword layout with a single choice among a tag's options, tracked by option code, with
 * -1 meaning none. Boolean tags get two fixed options, yes with code 1 and no with code 0; option
 * tags load theirs by tag code. A non-empty tagValue is parsed as the preselected code, getView
 * marks the chip whose code matches, and setCheckItem toggles it.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.util.ArrayList;
import java.util.List;

public class TagOptionAdapter extends KeyWordAdapter
{
	private TagInfo mData;
	private List<TagOption> tagOptions;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mSelectItem = -1;

	public TagOptionAdapter(Context context, TagInfo data)
	{
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
		if (data != null)
		{
			// Types other than boolean and option leave tagOptions null, which getCount reports as
			// zero items.
			if ("boolean".equals(data.tagType))
			{
				tagOptions = new ArrayList<>();
				TagOption option = new TagOption();
				option.tagOptionCode = 1;
				option.tagCode = data.tagCode;
				option.tagOptionName = "是";
				tagOptions.add(option);
				option = new TagOption();
				option.tagOptionCode = 0;
				option.tagCode = data.tagCode;
				option.tagOptionName = "否";
				tagOptions.add(option);

			}else if ("option".equals(data.tagType)){
				tagOptions = TagOptionDao.getOptions(data.tagCode);
			}
			if (!TextUtils.isEmpty(data.tagValue)){
				// tagValue must be a bare integer string such as "1", the form the folder
				// adapter's boolean rows store.
				mSelectItem = Integer.valueOf(data.tagValue);
			}
		}
	}

	/**
	 * Takes a ready list of options with no tag behind it, so nothing is preselected.
	 */
	public TagOptionAdapter(Context context, List<TagOption> dictItems)
	{
		mContext = context;
		this.tagOptions = dictItems;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public TagOption getItem(int position)
	{
		return tagOptions.get(position);
	}

	@Override
	public int getCount()
	{
		return null == tagOptions ? 0 : tagOptions.size();
	}

	@Override
	public int getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(ViewGroup container, int position)
	{
		TextView tv = (TextView) mInflater.inflate(R.layout.item_option_tag_folder, container, false);
		TagOption option = getItem(position);
		tv.setText(option.tagOptionName);
		if (mSelectItem==option.tagOptionCode)
		{
			tv.setSelected(true);
		} else
		{
			tv.setSelected(false);
		}
		return tv;
	}

	@Override
	public void setCheckItem(int position)
	{
		int tagOptionCode = getItem(position).tagOptionCode;
		// Tapping the selected option clears the choice back to -1, and tapping another replaces
		// it, so at most one is selected.
		if (tagOptionCode==mSelectItem){
			mSelectItem = -1;
		}else{
			mSelectItem = tagOptionCode;
		}
	}
}
