/*
 * Holds a Content object with a list of Industry entries on top of BaseBean. The list is null
 * until assigned.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;
import com.zalnovan.oa.bean.Industry;

import java.util.ArrayList;

public class IndustryData extends BaseBean{

    public IndustryContent Content;

    public class IndustryContent {

        public ArrayList<Industry> List;

    }

}
