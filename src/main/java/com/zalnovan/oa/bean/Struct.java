/*
 * An empty type with no fields or methods, so it carries no data.
 */
package com.zalnovan.oa.bean;

public class Struct {
}
