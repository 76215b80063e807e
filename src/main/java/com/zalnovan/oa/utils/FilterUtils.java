/*
 * Stores filter selections as strings in one private SharedPreferences file. Every getter/setter
 * pair passes one of the key constants to getString or setString, and those two reach the file
 * through getPreferences. So all values share that file, and removeAllSetting wipes them together.
 * Getters return an empty string for anything not yet saved.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnovan.oa.AppContext;

public class FilterUtils {

    /**
     * 用户身份
     */
    public static String key_user_identity = "key_user_identity";
    /**
     * 购车时间
     */
    public static String key_car_years = "key_car_years";
    /**
     * 购车抵押
     */
    public static String key_car_mortgages = "key_car_mortgages";
    /**
     * 房产状况
     */
    public static String key_house_pos = "key_house_pos";
    /**
     * 房产类型
     */
    public static String key_house_type = "key_house_type";
    /**
     * 房产抵押
     */
    public static String key_house_mortgages = "key_house_mortgages";

    public static String key_credit_person = "key_credit_person";

    public static String key_credit_company = "key_credit_company";

    public static String key_salary = "key_salary";

    public static String key_social = "key_social";

    public static String key_manager_year_person = "key_manager_year_person";

    public static String key_manager_year_company = "key_manager_year_company";

    public static String key_institution_person = "key_institution_person";

    public static String key_institution_company = "key_institution_company";

    public static String key_loan_purpose_person = "key_loan_purpose_person";

    public static String key_loan_purpose_company = "key_loan_purpose_company";

    /**
     * The stored string reads key_manger_place_person, not the field name. Saved values live under
     * that exact spelling, so existing data only loads while it stays as is.
     */
    public static String key_manager_place_person = "key_manger_place_person";

    public static String key_manager_place_company = "key_manager_place_company";

    public static String key_property = "key_property";

    public static String key_house = "key_house";

    public static String key_age = "key_age";

    /**
     * Looks the file up on every call. Its name ends with OSUtil.verCode, so when that value
     * differs a different file is opened, and selections saved under the old value are no longer
     * read.
     */
    public static SharedPreferences getPreferences() {
        return AppContext.getInstance().getSharedPreferences("filter_options_" + OSUtil.verCode, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        // An empty or null key returns an empty string and ignores defaultValue. Every getter here
        // also passes "" as the default, so an unset entry and an empty one look the same to
        // callers.
        if (TextUtils.isEmpty(key)) return "";
        return getPreferences().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Passing a null value removes the entry, so the matching getter then gives back its
        // default "".
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // An empty or null key yields false whatever defaultValue is.
        if (TextUtils.isEmpty(key)) return false;
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * 清除所有设置项
     */
    public static void removeAllSetting() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Clears every entry in this file, including keys not declared in this class. As with
        // setString, the change is seen at once and written to disk asynchronously.
        editor.clear();
        editor.apply();
    }

    public static String getUserIdentity() {
        // Example: setUserIdentity("x") then getUserIdentity() gives "x"; setUserIdentity(null)
        // afterwards brings it back to "".
        return getString(key_user_identity, "");
    }

    public static void setUserIdentity(String key) {
        setString(key_user_identity, key);
    }

    public static String getCarYear() {
        return getString(key_car_years, "");
    }

    public static void setCarYear(String key) {
        setString(key_car_years, key);
    }

    public static String getCarMortgage() {
        return getString(key_car_mortgages, "");
    }

    public static void setCarMortgage(String key) {
        setString(key_car_mortgages, key);
    }

    public static String getHousePos() {
        return getString(key_house_pos, "");
    }

    public static void setHousePos(String key) {
        setString(key_house_pos, key);
    }

    public static String getHouseType() {
        return getString(key_house_type, "");
    }

    public static void setHouseType(String key) {
        setString(key_house_type, key);
    }

    public static String getHouseMortgage() {
        return getString(key_house_mortgages, "");
    }

    public static void setHouseMortgage(String key) {
        setString(key_house_mortgages, key);
    }


    /**
     * The person and company variants below use separate keys, so a selection saved for one does
     * not show up for the other.
     */
    public static String getLoanCreditPerson() {
        return getString(key_credit_person, "");
    }

    public static void setLoanCreditPerson(String key) {
        setString(key_credit_person, key);
    }

    public static String getLoanCreditCompany() {
        return getString(key_credit_company, "");
    }

    public static void setLoanCreditCompany(String key) {
        setString(key_credit_company, key);
    }

    public static String getSalary() {
        return getString(key_salary, "");
    }

    public static void setSalary(String key) {
        setString(key_salary, key);
    }

    public static String getSocial() {
        return getString(key_social, "");
    }

    public static void setSocial(String key) {
        setString(key_social, key);
    }

    public static String getManagerYearPerson() {
        return getString(key_manager_year_person, "");
    }

    public static void setManagerYearPerson(String key) {
        setString(key_manager_year_person, key);
    }

    public static String getManagerYearCompany() {
        return getString(key_manager_year_company, "");
    }

    public static void setManagerYearCompany(String key) {
        setString(key_manager_year_company, key);
    }

    public static String getInstitutionPerson() {
        return getString(key_institution_person, "");
    }

    public static void setInstitutionPerson(String key) {
        setString(key_institution_person, key);
    }

    public static String getInstitutionCompany() {
        return getString(key_institution_company, "");
    }

    public static void setInstitutionCompany(String key) {
        setString(key_institution_company, key);
    }

    public static String getLoanPurposePerson() {
        return getString(key_loan_purpose_person, "");
    }

    public static void setLoanPurposePerson(String key) {
        setString(key_loan_purpose_person, key);
    }

    public static String getLoanPurposeCompany() {
        return getString(key_loan_purpose_company, "");
    }

    public static void setLoanPurposeCompany(String key) {
        setString(key_loan_purpose_company, key);
    }

    public static String getManagerPlacePerson() {
        return getString(key_manager_place_person, "");
    }

    public static void setManagerPlacePerson(String key) {
        setString(key_manager_place_person, key);
    }

    public static String getManagerPlaceCompany() {
        return getString(key_manager_place_company, "");
    }

    public static void setManagerPlaceCompany(String key) {
        setString(key_manager_place_company, key);
    }

    public static String getProperty() {
        return getString(key_property, "");
    }

    public static void setProperty(String key) {
        setString(key_property, key);
    }

    public static String getHouse() {
        return getString(key_house, "");
    }

    public static void setHouse(String key) {
        setString(key_house, key);
    }


}
