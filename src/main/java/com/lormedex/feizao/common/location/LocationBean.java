/*
 * A location fix: its latitude and longitude.
 */
package com.lormedex.feizao.common.location;

public class LocationBean {
    public double latitude;
    public double longitude;
}
