package com.mivaza.cmhongbao.view.personalcenter.tag;

import com.mivaza.cmhongbao.view.Common.BaseActivity;

/**
    选择常用地点Activty
 */

public class AdressChooseActivity extends BaseActivity {

}
