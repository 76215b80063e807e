/*
 * Holds a Content object with three integer settings: a minimum, a maximum and an interval.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;

public class ApplyCashConfigData extends BaseBean{

    public ApplyCashConfigContent Content;

    public class ApplyCashConfigContent {
        /**
         * These are primitive ints, so any value that is never set stays 0.
         */
        public int WithdrawalsMin;//最小
        public int WithdrawalsMax;//最大

        /**  提现间隔 */
        public int Withdrawalsinterval;
    }

}
