/*
 * Loads the merchants of three types, one request per type, into three chip layouts, and lets the
 * user pick a single merchant among them before going on to ChooseTagsActivity. TYPES, PAGES,
 * mLayouts and mMerchants are parallel arrays indexed by type position, and MerchantHandler
 * matches each reply to its slot by the type in arg1. The choice lives in the static merchantId,
 * which onCreate resets and the chip adapter reads to mark the selection. A tap rebuilds the
 * adapters of the other types so their old selection disappears, and a "send_redp" signal closes
 * the screen.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.adapter.MyJobsAdapter;
import com.mivaza.cmhongbao.bean.Http.Merchant;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我是谁：the advertiser picks his merchant category among the merchants of the three types; the
 * tag board of the next step (ChooseTagsActivity, with "RedpInfo" and "merchantId") depends on it.
 */
public class WhoIAmActivity extends BaseActivity {

    /** The picked merchant, -1 for none; MyJobsAdapter shows it selected. */
    public static int merchantId = -1;

    private static final int[] TYPES = {Merchant.TYPE_E_COMMERCE, Merchant.TYPE_PHYSICA_STORE, Merchant.TYPE_OTHERS};
    private static final int[] PAGES = {R.id.page_merchant_1, R.id.page_merchant_2, R.id.page_merchant_3};

    /**
     * Parallel to TYPES and PAGES; a slot of mMerchants stays null until the reply for its type
     * arrives.
     */
    private KeyWordLayout[] mLayouts = new KeyWordLayout[TYPES.length];
    private List<Merchant>[] mMerchants = new List[TYPES.length];
    private RedpInfo redpInfo;
    private MerchantHandler mHandler = new MerchantHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redpInfo = getIntent().getParcelableExtra("RedpInfo");
        if (redpInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_who_i_am);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.who_i_am);
        // Reset because the static field outlives earlier instances of this screen.
        merchantId = -1;
        for (int i = 0; i < TYPES.length; i++) {
            // Copied into a final local so that each listener keeps its own type index.
            final int index = i;
            mLayouts[i] = (KeyWordLayout) findViewById(PAGES[i]).findViewById(R.id.keyWordLayout);
            mLayouts[i].setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View childView, int position, Object item) {
                    pick(index, (Merchant) item);
                }
            });
            // All three requests share one handler, and replies are matched by type, not by order.
            HttpController.getInstance().getMerchantList(mHandler, TYPES[i]);
        }
        findViewById(R.id.btn_nextStep).setOnClickListener(this);
        // One loading state covers all three requests; loadingComplete runs on each reply, so the
        // first reply ends it.
        loading(null);
    }

    /** One merchant across all types: the other types' chips are shown afresh, unselected. */
    private void pick(int index, Merchant merchant) {
        // The tapped type's layout is not rebuilt. A type whose list has not arrived is skipped
        // here and is built later from its reply.
        merchantId = merchant.merchantId;
        for (int i = 0; i < TYPES.length; i++) {
            if (i != index && mMerchants[i] != null) {
                mLayouts[i].setAdapter(new MyJobsAdapter(this, mMerchants[i]));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_nextStep) {
            // -1 is the marker for no choice, and onCreate sets it each time.
            if (merchantId == -1) {
                Toast.makeText(this, "请选择您的行业", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ChooseTagsActivity.class);
            intent.putExtra("RedpInfo", redpInfo);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        // This signal closes the screen instead of being passed on, so the base handling does not
        // run for it.
        if ("send_redp".equals(signal)) {
            finish();
        } else {
            super.onReciveSignal(signal);
        }
    }

    private static class MerchantHandler extends Handler {
        WeakReference<WhoIAmActivity> reference;

        MerchantHandler(WhoIAmActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WhoIAmActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.loadingComplete();
            // A reply whose arg1 matches no type is ignored. A failed reply fills no slot, and
            // that type's layout stays empty.
            if (msg.what == 0 && msg.obj != null) {
                for (int i = 0; i < TYPES.length; i++) {
                    if (TYPES[i] == msg.arg1) {
                        activity.mMerchants[i] = (List<Merchant>) msg.obj;
                        activity.mLayouts[i].setAdapter(new MyJobsAdapter(activity, activity.mMerchants[i]));
                    }
                }
            } else {
                activity.handlerDefaultMsg(msg);
            }
        }
    }
}
