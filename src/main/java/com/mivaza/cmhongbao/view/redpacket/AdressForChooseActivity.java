package com.mivaza.cmhongbao.view.redpacket;

import com.mivaza.cmhongbao.view.Common.BaseActivity;

/**
    选择常用地点Activty
 */

public class AdressForChooseActivity extends BaseActivity {
}
