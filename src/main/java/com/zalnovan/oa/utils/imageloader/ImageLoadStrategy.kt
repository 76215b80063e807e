/*
 * Declares the three image-loading calls a backend must provide, each one driven by an
 * ImageLoadOption.
 */
package com.zalnovan.oa.utils.imageloader

interface ImageLoadStrategy {
    fun loadImage(option: ImageLoadOption)

    fun displayImageNoPlaceHolder(option: ImageLoadOption)

    fun displayImageSuccessWithListener(option: ImageLoadOption)

}
