package com.yy.android.independentlogin.entity;

/**
 * Reply of an SNS session refresh; it replaces the current SNS login.
 */
public class SnsRefreshResult extends SnsLoginEntity {
}
