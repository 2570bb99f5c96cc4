/*
 * An AdapterLinearLayout that looks up its add-child button when it is constructed.
 */
package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.AdapterLinearLayout;

public class AddChidTagLayout extends AdapterLinearLayout {
    private Button mAddBtn;


    public AddChidTagLayout(Context context) {
        // Every constructor chains to the three-argument one, so init runs once.
        this(context, null);
    }

    public AddChidTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddChidTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Searches this layout's own descendants for btn_add_child; mAddBtn is null if no such
        // view exists at that point.
        mAddBtn = (Button) findViewById(R.id.btn_add_child);
    }
}
