/*
 * Renders a vertical list of tag filters, one row per TagInFolder, and writes each user choice
 * back as JSON into that tag's tagValue. getView picks a row layout by tagType. Option, multiple
 * and boolean rows wrap a keyword layout around TagMultipleOptionAdapter or TagOptionAdapter,
 * while cars and children rows open popups, action sheets or other activities. Activity results
 * come back through onActivityResult, which the hosting activity has to call. The click that
 * launched the activity first stores the target row in tagForResult. Each bind also shows or hides
 * the row by its dependency on another tag's value, and getmResult returns the tags that were
 * visible.
 */
package com.mivaza.cmhongbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInFolder;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.LLBaseAdapter;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.bean.Car;
import com.mivaza.cmhongbao.bean.ChildForChoose;
import com.mivaza.cmhongbao.bean.Sex;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.mivaza.cmhongbao.view.personalcenter.tag.ChooseCarsTypeActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.ListChooseActivity;
import com.mivaza.cmhongbao.view.redpacket.MaxMinValueChooseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagFolderChooseALLAdapter extends LLBaseAdapter<List<TagInFolder>>
{

	/**
	 * Index from tagCode to tag, built once in the constructor and used by isDependonValueExist to
	 * find the tag a row depends on; if two tags share a code, the later one in the list wins.
	 */
	private Map<Long, TagInFolder> mDataMap = new HashMap<>();
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Tags whose rows were shown on their last bind; null until the first visible row is bound. It
	 * is filled and pruned only in getView, so it reflects only rows the list has already asked
	 * for.
	 */
	private List<TagInFolder> mResult;

	/**
	 * Car and child pickers use single fields. If the list holds more than one cars or children
	 * row, the row inflated last owns carHolder, car, childAgeTV, childSexTV and child.
	 */
	private CarHolder carHolder;


	/**
	 * Car built up across the brand, type and price pickers; each pick sets one field and
	 * re-serializes the whole object into the tag.
	 */
	private Car car;

	/**
	 * Dictionary lists fetched when a picker opens. onActivityResult maps returned positions back
	 * through prices, so a price result must follow a price click in this same adapter.
	 */
	private List<DictDBManager.TagCodeValue> types;
	private List<DictDBManager.TagCodeValue> prices;

    /**
     * Row that launched the last activity for result; its tagValue receives the decoded result.
     */
    private TagInFolder tagForResult;

    private TextView childAgeTV;
    private TextView childSexTV;
    /**
     * Child filter combining a sex and an optional min/max age; it is set back to null when all of
     * these are cleared.
     */
    private ChildForChoose child;


	/**
	 * Keeps the caller's list itself as mData, not a copy, so later changes to that list show up
	 * in getCount and getItem.
	 */
	public TagFolderChooseALLAdapter(Context context, List<TagInFolder> list)
	{
		mContext = context;
		mData = list;
		for (TagInFolder tag : list)
		{
			mDataMap.put(tag.tagCode, tag);
		}
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return null == mData ? 0 : mData.size();
	}

	@Override
	public TagInFolder getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public View getView(View convertView, ViewGroup parent,
			int position)
	{

		final TagInFolder tag = getItem(position);

		// Rows are built and wired only when no recycled view is passed in; a recycled view is
		// returned as is, and only its visibility is refreshed below.
		if (convertView == null)
		{
			switch (tag.tagType)
			{
			case "option":
			case "multiple":
				convertView = mInflater.inflate(R.layout.item_folder_tag_option,
						parent, false);
				KeyWordLayout kl_muitiple = (KeyWordLayout) convertView
				.findViewById(R.id.kw_options);
				// Integer.MAX_VALUE is also passed to the adapter, where it means the drop-oldest
				// rule never fires.
				kl_muitiple.setmMaxChoiceCount(Integer.MAX_VALUE);
				final TagMultipleOptionAdapter adapter = new TagMultipleOptionAdapter(mContext,
				        tag,Integer.MAX_VALUE);
				kl_muitiple.setAdapter(adapter);
				kl_muitiple
				.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
					@Override
					public void onItemClick(ViewGroup container, View view,
                            int position, Object item)
					{
						// Serializes the selected codes in selection order, e.g. codes 2 and 5
						// become "[2,5]", the int array form TagMultipleOptionAdapter reads back;
						// notifyDataSetChanged lets dependent rows re-check their visibility.
						tag.tagValue = new Gson().toJson(adapter.getResult());
						notifyDataSetChanged();
					}
				});
				TextView title_multiple = (TextView) convertView
				.findViewById(R.id.tv_tag_title);
				title_multiple.setText(tag.tagName);
				break;
			case "boolean":
				convertView = mInflater.inflate(R.layout.item_folder_tag_option,
						parent, false);
				KeyWordLayout kl = (KeyWordLayout) convertView
				.findViewById(R.id.kw_options);
				kl.setAdapter(new TagOptionAdapter(mContext,tag));
				kl.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
					@Override
					public void onItemClick(ViewGroup container, View view,
                            int position, Object item)
					{
						// Stores the tapped option's code as a bare JSON number, e.g. 1 for yes.
						// TagOptionAdapter parses that back with Integer.valueOf, and a dependent
						// tag's dependOnTagValue can match it as the string "1".
						tag.tagValue = new Gson().toJson(((TagOption)item).tagOptionCode);
						notifyDataSetChanged();
					}
				});
				TextView title = (TextView) convertView
				.findViewById(R.id.tv_tag_title);
				title.setText(tag.tagName);
				break;
			// These types get no row here and end up as the empty placeholder view below.
			case "birthday":
			case "height":
			case "weight":
			case "year":
				break;

			case "cars":
				convertView = mInflater.inflate(R.layout.item_cars_list_forchoose,
						parent, false);

				((TextView)convertView.findViewById(R.id.tv_cars_list_title)).setText(tag.tagName);

				carHolder = new CarHolder();

				carHolder.title =  (TextView)convertView.findViewById(R.id.carTitleTV);

				carHolder.brandView = convertView.findViewById(R.id.rl_carbrand_btn);
				carHolder.typeView = convertView.findViewById(R.id.rl_cartype_btn);
				carHolder.priceView = convertView.findViewById(R.id.rl_carprice_btn);

				carHolder.brandTV = (TextView)convertView.findViewById(R.id.tv_carbrand_value);
				carHolder.typeTV = (TextView)convertView.findViewById(R.id.tv_cartype_value);
				carHolder.priceTV = (TextView)convertView.findViewById(R.id.tv_carprice_value);

				// Each inflated cars row starts a fresh Car, discarding any earlier picks held in
				// the field.
				car = new Car();

				carHolder.brandView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ChooseCarsTypeActivity.class);
						((Activity) mContext).startActivityForResult(intent, BaseActivity.REQUEST_CODE_CAR_BRAND);
                        // Activity results arrive later through onActivityResult, so setting the
                        // target row after the launch call still has it in place in time.
                        tagForResult = tag;

					}
				});

				carHolder.typeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Types are reloaded on each open so that the picked position indexes the
						 // same list the names came from.
						 types = DictDBManager.getCarTypeList();
						List<String> typeNames = new ArrayList<>();
						for (DictDBManager.TagCodeValue tagCodeValue : types){
							typeNames.add(tagCodeValue.name);
						}

						PopupWindowUtils.showListPickerWindow((Activity) mContext, "汽车车型", typeNames, new PopupWindowUtils.OnConfirmBtnClickListener() {
							@Override
							public void onClick(PopupWindow pw, int position, Object obj) {
                                carHolder.typeTV.setText((String) obj);
                                car.type = types.get(position).code;
                                // The type is picked in an in-place popup rather than an activity,
                                // so it is written to the tag here instead of in onActivityResult.
                                tag.tagValue = new Gson().toJson(car);
							}
						});
					}
				});

				carHolder.priceView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

                        ArrayList<String> priceList = new ArrayList<String>();
						 // Kept in the field because onActivityResult turns the returned positions
						 // back into codes through this list.
						 prices = DictDBManager.getCarPriceList();
						for (DictDBManager.TagCodeValue tagCodeValue : prices){
							priceList.add(tagCodeValue.name);
						}

						Intent intent = new Intent(mContext, ListChooseActivity.class);
						intent.putExtra("title","汽车价格");
						// Only display names are sent; the chooser answers with positions into
						// this list as an integer list under "result".
						intent.putExtra("Choices",priceList);
						((Activity) mContext).startActivityForResult(intent, BaseActivity.REQUEST_CODE_CAR_PRICE);
                        tagForResult = tag;
					}
				});
				break;

                case "children":
                    convertView = mInflater.inflate(R.layout.item_children_list_forchoose,
                            parent, false);

                    ((TextView)convertView.findViewById(R.id.tv_children_list_title)).setText(tag.tagName);

                    View sexView = convertView.findViewById(R.id.rl_childsex_btn);
                    View ageView = convertView.findViewById(R.id.rl_childage_btn);

                    childAgeTV = (TextView)convertView.findViewById(R.id.tv_childage_value);
                    childSexTV = (TextView)convertView.findViewById(R.id.tv_childsex_value);

                    // Each inflated children row starts a fresh child filter.
                    child = new ChildForChoose();

                    sexView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Options are built in the order the action sheet shows them: index 0
                            // is the no-limit entry with code -1, then male, then female.
                            // showSingleChooseDlg relies on that order.
                            List<TagOption> options = new ArrayList<TagOption>();

                            TagOption option = new TagOption();
                            option.tagOptionName = mContext.getResources().getString(R.string.no_limit);
                            option.tagOptionCode = -1;
                            option.tagCode = tag.tagCode;
                            options.add(option);

                            option = new TagOption();
                            option.tagOptionName = mContext.getResources().getString(R.string.male);
                            option.tagOptionCode = Sex.MALE;
                            option.tagCode = tag.tagCode;
                            options.add(option);

                            option = new TagOption();
                            option.tagOptionName = mContext.getResources().getString(R.string.female);
                            option.tagOptionCode = Sex.FAMALE;
                            option.tagCode = tag.tagCode;
                            options.add(option);

                            showSingleChooseDlg(options,tag);
                        }
                    });

                    ageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MaxMinValueChooseActivity.class);
                            // Asks for an age range as a birthday-type tag; the activity answers
                            // with a JSON min/max under "TagValue".
                            TagInfo info = new TagInfo();
                            info.tagName = "年龄";
                            info.tagType = "birthday";
                            intent.putExtra("TagInfo",info);

                            ((Activity) mContext).startActivityForResult(intent, BaseActivity.REQUEST_CODE_CHILD_AGE);
                            tagForResult = tag;
                        }
                    });

                    break;

                case "sex":
                case "address":
                case "job":
					break;
			default:
				break;

			}
		}

		// Types with no layout still need a non-null view to show or hide.
		if(convertView == null){
			convertView = new View(mContext);
		}

		// Runs on every bind, so a row's visibility follows the current value of the tag it
		// depends on, e.g. after notifyDataSetChanged from a click.
		if (isDependonValueExist(tag.dependOnTagCode,tag.dependOnTagValue)){
			convertView.setVisibility(View.VISIBLE);
			if (mResult==null){
				mResult = new ArrayList<TagInFolder>();
			}
			// The contains check keeps a tag from being listed twice when its row is bound again.
			if (!mResult.contains(tag)){
				mResult.add(tag);
			}
		}else{
			convertView.setVisibility(View.GONE);
			if (mResult != null){
				mResult.remove(tag);
			}
		}

		return convertView;
	}

	@Override
	public int getId(int postition)
	{
		return postition;
	}

	public List<TagInFolder> getmResult() {
		return mResult;
	}


	class CarHolder{
		View deleteBtn;
		TextView title, brandTV, typeTV, priceTV;
		View brandView, typeView, priceView;
	}

    /**
     * Returns true when the tag names no dependency value. Otherwise it is true only if the tag at
     * dependOnTagCode holds exactly that string; e.g. dependOnTagValue "1" matches a boolean tag
     * set to yes.
     */
    private boolean isDependonValueExist(long dependOnTagCode,String dependOnTagValue){
		boolean result = true;
		if (!TextUtils.isEmpty(dependOnTagValue)){
			TagInFolder dependOnTag = mDataMap.get(dependOnTagCode);
			result = dependOnTagValue.equals(dependOnTag.tagValue);
		}
		return result;
	}

    /**
     * Handles the three pickers launched from row clicks; any other request code, or a result that
     * is not OK, is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        if (requestCode == BaseActivity.REQUEST_CODE_CAR_PRICE && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> result = data.getIntegerArrayListExtra("result");
            if (result!=null && !result.isEmpty()){
                StringBuilder priceStr = new StringBuilder();
                if(null == car){
                    car = new Car();
                }
                StringBuilder valueStr = new StringBuilder();

                // Each entry is appended with a trailing comma, and the substring calls then drop
                // the last one. For returned positions 0 and 2, car.value becomes the two codes
                // joined by a comma, and the price label becomes the two names joined the same
                // way.
                for(Integer i:result){
                    DictDBManager.TagCodeValue tagCodeValue = prices.get(i);
                    priceStr.append(tagCodeValue.name).append(",");
                    valueStr.append(tagCodeValue.code).append(",");
                }

                car.value = valueStr.substring(0,valueStr.length()-1);
                if (null!=tagForResult){
                    tagForResult.tagValue = new Gson().toJson(car);
                }
                if(null != carHolder){
                    carHolder.priceTV.setText(priceStr.substring(0,priceStr.length()-1));
                }
            }

        }else if (requestCode == BaseActivity.REQUEST_CODE_CAR_BRAND && resultCode == Activity.RESULT_OK) {
            DictDBManager.TagCodeValue result = (DictDBManager.TagCodeValue)data.getParcelableExtra("result");
            if (null!=result){
                // The brand comes back as a parcelable code/name pair: the code goes into the car
                // and the name onto the button label.
                car.brand = result.code;
                if (null!=carHolder){
                    carHolder.brandTV.setText(result.name);
                }

                if (null!=tagForResult){
                    tagForResult.tagValue = new Gson().toJson(car);
                }

            }
        }else if (requestCode == BaseActivity.REQUEST_CODE_CHILD_AGE && resultCode == Activity.RESULT_OK) {
            String tagValue = data.getStringExtra("TagValue");
            // An empty reply or "[]" means the age range was cleared. The tag keeps the child only
            // while a sex is still set; otherwise it becomes null.
            if (TextUtils.isEmpty(tagValue) || "[]".equals(tagValue)){
                if (null != child){
                    child.min = null;
                    child.max = null;
                }
                if (null==child || null==child.sex){
                    tagForResult.tagValue = null;
                }else{
                    if (null!=child.sex){
                        tagForResult.tagValue = new Gson().toJson(child);
                    }

                }
                childAgeTV.setText("");
            }else{
                MaxMinValueChooseActivity.MinMaxValue minMaxValue = new Gson().fromJson(tagValue, MaxMinValueChooseActivity.MinMaxValue.class);
                if (null == child){
                    child = new ChildForChoose();
                }
                // Each bound may be null on its own; intValue drops any fraction.
                child.min = null==minMaxValue.min?null:Integer.valueOf(minMaxValue.min.intValue());
                child.max = null==minMaxValue.max?null:Integer.valueOf(minMaxValue.max.intValue());

                // Written first, then overwritten below when both bounds are missing: with the sex
                // alone, or null if no sex is set.
                tagForResult.tagValue = new Gson().toJson(child);
                if (null == minMaxValue || (null==minMaxValue.max&&null==minMaxValue.min)) {
                    tagForResult.tagValue = null == child.sex ? null : new Gson().toJson(child);
                    childAgeTV.setText("");
                }else if(null==minMaxValue.max){
                    // Label forms: min alone reads as that age and above, max alone as that age
                    // and below, and both as a range such as "3~10岁".
                    childAgeTV.setText(minMaxValue.min + "岁及以上");
                }else if(null==minMaxValue.min){
                    childAgeTV.setText(minMaxValue.max + "岁及以下");
                }else{
                    childAgeTV.setText(minMaxValue.min + "~" + minMaxValue.max + "岁");
                }
            }

        }
    }

    /**
     * Shows the options as an action sheet whose button indexes equal list positions, and keeps
     * child and info.tagValue in step with the pick. The context has to be a FragmentActivity for
     * the fragment manager cast.
     */
    private void showSingleChooseDlg(final List<TagOption> options, final TagInfo info)
	{
		List<String> optionStrs = new ArrayList<>();
		for (TagOption option : options)
		{
			optionStrs.add(option.tagOptionName);
		}
		String[] optionStrArray = new String[options.size()];
		optionStrs.toArray(optionStrArray);
		ActionSheet
				.createBuilder(mContext, ((FragmentActivity) mContext).getSupportFragmentManager())
				.setCancelButtonTitle(R.string.cancel)
				.setOtherButtonTitles(optionStrArray)
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index)
					{
                        if(index == 0){
                            // Drops the child only when no age range is set either; else only
                            // its sex is cleared.
                            if (null != child && null == child.max && null == child.min) {
                                child = null;
                            } else if (null != child) {
                                child.sex = null;
                            }
                        }else{
                            if (null==child){
                                child = new ChildForChoose();
                            }

                            // The stored sex is the option's code, Sex.MALE or Sex.FAMALE.
                            child.sex = options.get(index).tagOptionCode;
                        }

                        // A null child clears the tag entirely; otherwise the sex and any age
                        // bounds are serialized together.
                        info.tagValue = null == child?null : new Gson().toJson(child);

                        if (index == 0){
                            childSexTV.setText("");
                        }else{
                            childSexTV.setText(options.get(index).tagOptionName);
                        }

					}
				}).show();
	}

}
