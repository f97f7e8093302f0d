/*
 * Response holder for currency accounts and for props grouped by app id; getUserPropsList picks
 * out the props of app 21.
 */
package com.yy.ourtimes.entity.pay;

import com.hjc.platform.FP;

import java.util.ArrayList;
import java.util.List;

public class UserPropsResponse {
    public int cmd;
    public int result;
    public String seq, message;

    public long uid;
    public ArrayList<AccountInfo2> accountList;
    public ArrayList<AppProps> userPropsList;


    public class AccountInfo2 {
        public int currencyType, amount;
        public float freezed;
    }

    public class AppProps {
        public long appId;
        public List<PropsItem> userPropsList;
    }

    /**
     * Returns the list of the first group whose appId is 21; null when FP.empty reports no groups
     * or no group matches.
     */
    public List<PropsItem> getUserPropsList() {
        if (!FP.empty(userPropsList)) {
            for (AppProps appProps : userPropsList) {
                if (appProps.appId == 21) {
                    return appProps.userPropsList;
                }
            }
        }

        return null;
    }

    public class PropsItem {
        public long propsId;
        public int count;
    }
}
