package com.zalnovan.oa.bean.index;

/** Latest of 集团公告. */
public class Company extends IndexEntry {
}
