/*
 * Serializable holder for one administrator's account details (id, names, avatar, sex and
 * verification flag), so instances can go wherever Java serialization is needed; toString joins
 * the fields into one line of text for logs.
 */
package com.yy.ourtimes.entity.Administrator;

import java.io.Serializable;

/**
 * 管理员信息
 */
public class AdministratorInfo implements Serializable {
    public long uid;//用户Id
    public String username;//用户名
    public String nick;//用户昵称
    public String headerUrl;//用户头像
    public int sex;//性别
    public boolean isVer;//认证

    @Override
    public String toString() {
        return "AdministratorInfo{" +
                "uid=" + uid +
                ", username='" + username + '\'' +
                ", nick='" + nick + '\'' +
                ", headerUrl='" + headerUrl + '\'' +
                ", sex=" + sex +
                '}';
    }
}
