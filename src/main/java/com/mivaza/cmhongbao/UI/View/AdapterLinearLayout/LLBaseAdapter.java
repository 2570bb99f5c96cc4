package com.mivaza.cmhongbao.UI.View.AdapterLinearLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;

/**
 * 本类用于快速实现一个AdapterLinearLayout数据与视图的数据适配器，此类为一个抽象类，继承于Observable类
 * 只需实现简单的获取数据、视图、数据数量即可进行数据适配
 *
 */
@SuppressWarnings({ "rawtypes" })
public abstract class LLBaseAdapter<T> extends Observable {

    protected T mData;

    /**
     * 获取AdapterLinearLayout中条目的数量
     *
     * @return 条目的数量
     */
    public abstract int getCount();

    /**
     * 获取一个条目的id
     *
     * @param index Item在List集合中的索引值
     * @return 条目的id
     */
    public abstract int getId(int index);

    /**
     * 获取一个条目的对象
     *
     * @param index      Item在List集合中的索引值
     * @return 条目对应的对象
     */
    public abstract Object getItem(int index);

    /**
     * 获取一个条目对应的View视图
     *
     * @param convertView Item复用的View对象，如果没有则为空
     * @param parent      该Item的ViewGroup Parent
     * @param index       Item在List集合中的索引值
     * @return 条目对应的View
     */
    public abstract View getView(View convertView, ViewGroup parent, int index);

    /**
     * 数据发生了改变，通知观察者去重新绘制View
     */
    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        // 数据发生改变
        super.setChanged();
        // Observable notifies only while the changed flag is set. Observers run synchronously on
        // the calling thread. A null mData makes AdapterLinearLayout rebuild all item views.
        super.notifyObservers(mData);
    }

    /**
     * 当Adapter对象初始化时，通知观察者
     */
    public void notifyDataSetInvalidated() {
        // Sends the same notification as notifyDataSetChanged.
        super.setChanged();
        super.notifyObservers(mData);
    }

}
