package com.yy.ourtimes.entity;

/**
 * Public uid and display title of the user being reported, neither checked.
 */
public class ReportTarget {
    //被举报人uid
    public long uid;
    //被举报人昵称
    public String rptTitle;
}
