package com.mivaza.cmhongbao.view.personalcenter;

import com.mivaza.cmhongbao.view.Common.BaseActivity;

/** Placeholder until issue 9's tag editor is merged. */
public class MyTagsActivity extends BaseActivity {
}
