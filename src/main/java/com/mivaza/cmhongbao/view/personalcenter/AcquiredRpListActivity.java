/*
 * Supplies the acquired-packet parts of the generic RpListActivity: its title, a totals line from
 * MyAccountInfo, the AcquriedRpListAdapter and the paging request. request receives the last
 * loaded item and sends its acquireTime as the cursor, or an empty string when that item is null.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.RecyclerView.AcquriedRpListAdapter;
import com.mivaza.cmhongbao.bean.Http.AcquiredRedp;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 我抢到的红包：按领取时间分页，点开看红包的领取详情
 */
public class AcquiredRpListActivity extends RpListActivity<AcquiredRedp> {

    @Override
    protected int titleRes() {
        return R.string.rp_i_get;
    }

    @Override
    protected String totalText(MyAccountInfo info) {
        // The packet count is passed as it is, while the money total is formatted with
        // String.valueOf before it fills the string resource.
        return getString(R.string.rp_got_total, info.totalAcquiredRedpCount, String.valueOf(info.totalRedpMoneyAcquired));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<AcquiredRedp> list) {
        return new AcquriedRpListAdapter(this, list);
    }

    @Override
    protected void request(Handler handler, AcquiredRedp last) {
        HttpController.getInstance().getMyAcquriedRedpList(handler, last == null ? "" : last.acquireTime);
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
