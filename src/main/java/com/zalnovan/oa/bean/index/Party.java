package com.zalnovan.oa.bean.index;

/** Latest of 党务公告. */
public class Party extends IndexEntry {
}
