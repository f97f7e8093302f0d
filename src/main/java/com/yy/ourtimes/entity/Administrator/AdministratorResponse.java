/*
 * Result of an administrator operation, carrying a single status code that callers compare with
 * SUCEESS or MANAGER_LIMIT.
 */
package com.yy.ourtimes.entity.Administrator;

/**
 * 管理员操作结果
 */

public class AdministratorResponse {
    //请求成功
    public static final int SUCEESS = 1;
    public static final int MANAGER_LIMIT = 2;
    public int status;//消息状态码

    @Override
    public String toString() {
        return "AdministratorResponse{" +
                "status=" + status +
                '}';
    }
}
