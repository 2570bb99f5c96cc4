package com.mivaza.cmhongbao.view.Tag;

import com.mivaza.cmhongbao.view.Common.BaseActivity;

/**
 * Declares no members; all behavior comes from BaseActivity.
 */
public class TagActivity extends BaseActivity {
}
