/*
 * Fills the paged RpListActivity with the user's sent red packets. The title and totals line come
 * from string resources, and SentRpListAdapter draws the rows. Each page is requested with
 * getMySentRedpList, starting after the redpId of the last row shown.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.RecyclerView.SentRpListAdapter;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.bean.Http.SentRedp;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 我发出的红包：按红包从新到旧分页，点开看谁领了
 */
public class SentRpListActivity extends RpListActivity<SentRedp> {

    @Override
    protected int titleRes() {
        return R.string.rp_i_send;
    }

    @Override
    protected String totalText(MyAccountInfo info) {
        // The packet count and the amount fill the rp_sent_total format, with the amount passed
        // through String.valueOf.
        return getString(R.string.rp_sent_total, info.totalSentRedpCount, String.valueOf(info.totalRedpMoneySent));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<SentRedp> list) {
        return new SentRpListAdapter(this, list);
    }

    @Override
    protected void request(Handler handler, SentRedp last) {
        // When there is no last row yet, -1 is sent in place of an id to ask for the first page.
        HttpController.getInstance().getMySentRedpList(handler, last == null ? -1 : last.redpId);
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
