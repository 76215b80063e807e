package com.zalnovan.oa.ui.user;

import com.zalnovan.oa.base.BaseActivity;

/**
 * 编辑名片
 */
public class EditCardActivity extends BaseActivity {
}
