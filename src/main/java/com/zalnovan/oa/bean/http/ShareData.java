/*
 * Holds a Content object of share settings on top of BaseBean: message texts, two URLs, a title
 * and a display flag.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;

import java.io.Serializable;

public class ShareData extends BaseBean {

    public ShareContent Content;

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ShareData, and Java serialization writes that reference as well.
     */
    public class ShareContent implements Serializable {

        /**
         * Fixing this value keeps the computed identifier from changing when the class's structure
         * changes.
         */
        private static final long serialVersionUID = 1L;

        /**  开通短信内容 */
        public String SmsContent;

        /**  开通邮件内容 */
        public String CommitContent;

        /**  跳转URL */
        public String Url;

        /**  长URL */
        public String LongUrl;

        /**  显示朋友圈 */
        public boolean needWxCircle;

        /**  主题 */
        public String Title;
    }
}
