/*
 * Serializable type with no fields, so it holds no data of its own.
 */
package com.zalnovan.oa.bean.index;

import java.io.Serializable;

public class DocumentNotify implements Serializable {
}
