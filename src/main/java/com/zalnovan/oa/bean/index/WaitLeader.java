package com.zalnovan.oa.bean.index;

/** Latest of 公文签阅. */
public class WaitLeader extends IndexEntry {
}
