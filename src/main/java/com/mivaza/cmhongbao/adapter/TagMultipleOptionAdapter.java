/*
 * Backs a keyword layout with a tag's options and a multi-selection of their codes. The
 * constructor loads the options for the tag's code and preselects the codes found in tagValue,
 * read as a JSON int array. getView marks chosen chips, setCheckItem toggles a code, and getResult
 * hands the codes to the caller to serialize.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.util.ArrayList;
import java.util.List;

public class TagMultipleOptionAdapter extends KeyWordAdapter
{
	private TagInfo mData;
	private List<TagOption> tagOptions;
	/**
	 * Selected option codes, not positions, kept in the order they were chosen, so the oldest is
	 * first.
	 */
	private ArrayList<Integer> mSelectItems = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context mContext;
	private int mMaxChoiceCount;

	public TagMultipleOptionAdapter(Context context, TagInfo data, int maxChoiceCount)
	{
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
		mMaxChoiceCount = maxChoiceCount;
		if (data != null)
		{
			tagOptions = TagOptionDao.getOptions(data.tagCode);
			// A tagValue such as "[2,5]" preselects codes 2 and 5; a null result leaves nothing
			// preselected.
			int[] selects = new Gson().fromJson(data.tagValue,int[].class);
			if (selects!=null){
				for (int i : selects){
					mSelectItems.add(i);
				}
			}
		}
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
		if (mSelectItems.contains(Integer.valueOf(option.tagOptionCode)))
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
		TagOption item = getItem(position);
		if (mSelectItems.contains(item.tagOptionCode))
		{
			// Wrapping the code in an Integer makes remove drop it by value; a bare int would be
			// taken as an index.
			mSelectItems.remove(Integer.valueOf(item.tagOptionCode));
		} else
		{
			mSelectItems.add(item.tagOptionCode);
			// Example with a cap of 2: from [4,7], adding 9 gives [4,7,9], and then the oldest, 4,
			// is dropped to leave [7,9].
			if (mSelectItems.size() > mMaxChoiceCount)
			{
				mSelectItems.remove(0);
			}
		}
	}

	/**
	 * Returns the boxed codes in selection order, e.g. {7,9}.
	 */
	public Object[] getResult(){
		return mSelectItems.toArray();
	}
}
