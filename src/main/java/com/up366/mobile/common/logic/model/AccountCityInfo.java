/*
 * Plain bean with a no-argument constructor and setters, so it can be filled from the city-list
 * and current-city answers; its cityId is what the school list is then asked for.
 */
package com.up366.mobile.common.logic.model;

/**
 * A city in the find-account look-up.
 */
public class AccountCityInfo {
    private String cityId;
    private String cityName;
    private char firstLetter;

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

    public char getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(char firstLetter) {
        this.firstLetter = firstLetter;
    }
}
