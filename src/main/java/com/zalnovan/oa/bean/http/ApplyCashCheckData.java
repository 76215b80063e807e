/*
 * Wraps a single boolean Status in a Content object, next to whatever BaseBean carries.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;

public class ApplyCashCheckData extends BaseBean{

    public ApplyCashCheckContent Content;

    public class ApplyCashCheckContent {

        public boolean Status;

    }

}
