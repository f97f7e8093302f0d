package com.yy.ourtimes.entity;

public class WalletAccount {
	/* 钱包账户信息
	 {
		"wid":"wallet ID",
	    "uid":123, //用户ID
	    "accountType":1, //账户类型, 1-收益, 2-点赞
	    "incomeCount":123.56, //收入计数
	    "accountNum":123.12345, //转账计数
	    "createTime":1456488275, //创建时间
	    "incomeCountUnit":"￥", //收入计数单位
    }
    */

    public String wid;
    public long uid;
    //1-收益，2-点赞
    public int accountType;
    /**
     * Held as strings, while the sample shows them as decimal numbers.
     */
    public String incomeCount;
    public String accountNum;
    public long createTime;
    public String incomeCountUnit;
}
