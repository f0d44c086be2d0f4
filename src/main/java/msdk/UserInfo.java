/*
 * Stores a login's fields as they are set one by one; only the token has a getter, and any field
 * not yet set stays null.
 */
package msdk;

/**
 * The logged-in user, as the last successful login gave it.
 */
public class UserInfo {
    private String nickName;
    private String openId;
    private String pf;
    private String pfKey;
    private String token;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPfKey(String pfKey) {
        this.pfKey = pfKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
