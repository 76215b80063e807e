package com.zalnovan.oa.bean;

/** A car's state for dispatching: the same data as UseCarList. */
public class AllCarStatus extends UseCarList {
}
