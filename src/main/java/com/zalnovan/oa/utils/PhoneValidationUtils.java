package com.zalnovan.oa.utils;

public class PhoneValidationUtils {
    /** A mainland mobile number: 11 digits starting with 1[3-9]. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
