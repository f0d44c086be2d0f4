// Stand-in for YSDK's login result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String nick_name;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
