/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.zalnovan.oa.base.http.https;

public class MyRequestQueue {
}
