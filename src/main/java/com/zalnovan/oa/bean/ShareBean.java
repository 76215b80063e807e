/*
 * BaseBean response whose Content holds the share texts, links, user phone, Title and the
 * needWxCircle flag.
 */
package com.zalnovan.oa.bean;

@SuppressWarnings("rawtypes")
	public class ShareBean extends BaseBean{
		
		public ShareContent Content;
		
		public class ShareContent{
			public String Url;
			public String LongUrl;//后台存储的分享地址
			public String CommitContent;//公司Message+“ 点击链接去登记>>>LongUrl”

			public String SmsContent;//公司Message
			public String UserPhone;//当前账号phone
			public String Title;

			public boolean needWxCircle;
		}
	}
