package com.zalnovan.oa.interfaces;

/**
 * 自定义对话框监听
 *
 */
public interface OnPhoneCodeEnterClickListenerListener {

    /**
     * 点击按钮👈事件
     */
    void onEnterClick();
}
