package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's red packets (sent or grabbed) under the totals of the "MyAccountInfo"
 * extra, loaded a page of 20 at a time as the user scrolls to its end. Subclasses name the
 * request and the rows; each declares its own @Subscribe, since Otto does not inherit them.
 */
abstract class RpListActivity<T> extends BaseActivity {

    private static final int PAGE = 20;

    protected final List<T> mList = new ArrayList<>();
    private RecyclerView.Adapter<?> mAdapter;
    private RpListHandler mHandler = new RpListHandler(this);
    private boolean isLoading = true;
    private boolean isLoadAll = false;

    /** The title; the totals line made from the account info. */
    protected abstract int titleRes();

    protected abstract String totalText(MyAccountInfo info);

    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> list);

    /** Asks for the page after {@code last}, or the first page when it is null; replies what=0 with a List. */
    protected abstract void request(Handler handler, T last);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_list);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(titleRes());

        MyAccountInfo info = getIntent().getParcelableExtra("MyAccountInfo");
        TextView totalTV = (TextView) findViewById(R.id.tv_rp_total);
        if (info != null) {
            totalTV.setText(totalText(info));
        } else {
            totalTV.setVisibility(View.GONE);
        }

        RecyclerView listRV = (RecyclerView) findViewById(R.id.rv_rp_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listRV.setLayoutManager(layoutManager);
        mAdapter = createAdapter(mList);
        listRV.setAdapter(mAdapter);
        listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int size = mList.size();
                // a full last page means more may follow: load it once the last row shows
                if (!isLoading && !isLoadAll && size > 0 && size % PAGE == 0
                        && layoutManager.findLastVisibleItemPosition() == size - 1) {
                    isLoading = true;
                    request(mHandler, mList.get(size - 1));
                }
            }
        });

        loading(null);
        request(mHandler, null);
    }

    private static class RpListHandler extends Handler {
        WeakReference<RpListActivity<?>> reference;

        RpListHandler(RpListActivity<?> activity) {
            reference = new WeakReference<RpListActivity<?>>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RpListActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.loadingComplete();
            activity.isLoading = false;
            switch (msg.what) {
                case 0:
                    List page = (List) msg.obj;
                    if (page == null || page.size() < PAGE) {
                        activity.isLoadAll = true;
                    }
                    if (page != null) {
                        activity.mList.addAll(page);
                    }
                    activity.findViewById(R.id.tv_empty_view).setVisibility(activity.mList.isEmpty() ? View.VISIBLE : View.GONE);
                    activity.mAdapter.notifyDataSetChanged();
                    break;
                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
