package com.zalnovan.oa.bean;

/** Only named as a field type. */
public class AllCar {
}
