package com.up366.mobile.common.logic.model;

/**
 * A city in the find-account look-up.
 */
public class AccountCityInfo {
    private String cityId;
    private String cityName;
    private String firstLetter;

    public AccountCityInfo() {
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
