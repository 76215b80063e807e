package com.zalnovan.oa.bean.index;

/** Latest of 其他公告. */
public class Other extends IndexEntry {
}
