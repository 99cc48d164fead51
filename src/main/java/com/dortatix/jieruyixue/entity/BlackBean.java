/*
 * Public-field holder grouping a display name, an hxID and a picture URI.
 */
package com.dortatix.jieruyixue.entity;

public class BlackBean {
    public String name;
    public String hxID;
    public String picUri;
}
