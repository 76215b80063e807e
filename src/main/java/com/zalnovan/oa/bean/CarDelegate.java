package com.zalnovan.oa.bean;

/** The latest car to dispatch: the same data as CarAudit. */
public class CarDelegate extends CarAudit {
}
