package msdk;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.Vector;

import msdk.api.YSDKUseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: starts the plug-in with an activity, logs in with QQ and shares to a QQ
 * friend through the gateway, then plays YSDK's answers through the listener the plug-in
 * registered. The log (what reached YSDK and Unity) goes to standard out.
 */
@RunWith(RobolectricTestRunner.class)
public class YSDKExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKUseApi.init(activity);

        YSDKUseApi.execute(1, 1, null);
        YSDKUseApi.execute(2, 3, "{\"title\":\"My title\",\"desc\":\"My desc\",\"imageData\":"
                + "\"iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==\"}");

        UserLoginRet login = new UserLoginRet();
        login.flag = 0;
        login.open_id = "open-id-1";
        login.nick_name = "Player One";
        login.accessToken = "token-1";
        YSDKApi.userListener.OnLoginNotify(login);

        PersonInfo person = new PersonInfo();
        person.openId = "open-id-1";
        person.nickName = "Player One";
        person.pictureSmall = "https://example.com/avatar.png";
        UserRelationRet relation = new UserRelationRet();
        relation.platform = YSDKApi.PLATFORM_QQ;
        relation.persons = new Vector<>();
        relation.persons.add(person);
        YSDKApi.userListener.OnRelationNotify(relation);
    }
}
