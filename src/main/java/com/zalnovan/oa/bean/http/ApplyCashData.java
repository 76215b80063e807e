/*
 * Wraps a single boolean Status in a Content object on top of BaseBean.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;

public class ApplyCashData extends BaseBean{

    public ApplyCashContent Content;

    public class ApplyCashContent {

        public boolean Status;

    }

}
