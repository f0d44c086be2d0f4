/*
 * Drives the plug-in as Unity does and checks what reaches YSDK and Unity. Before each test, init
 * gets a fresh activity and registers a new YSDKCallback, which YSDKApi keeps in public listener
 * fields. The tests play YSDK's answers by calling those fields. Calls into YSDK are read from the
 * log under the tag "YSDK" and messages to Unity under "Unity". Toasts and dialogs are read
 * through Robolectric's shadows, which Robolectric clears between tests.
 */
package msdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The plug-in started as Unity starts it; YSDK's answers come through the listeners it registered. */
@RunWith(RobolectricTestRunner.class)
public class YSDKUseApiTest {
    // A 2x3 PNG
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";

    /**
     * The listener fields and the plug-in's activity are static, so without this a test would run
     * against an earlier test's callback and activity.
     */
    @Before
    public void start() {
        YSDKUseApi.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Everything logged under the tag, one message a line. */
    private static String logged(String tag) {
        StringBuilder sb = new StringBuilder();
        // Entries come in logging order, so endsWith on the result checks the most recent calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** The one message sent to Unity, which must be for the method. */
    private static JSONObject sentToUnity(String method) throws JSONException {
        String prefix = "UnitySendMessage YSDKManager " + method + " ";
        String sent = logged("Unity");
        // The only newline must be the last character, so a second message, or a message for
        // another method, fails here.
        assertTrue(sent, sent.startsWith(prefix) && sent.indexOf('\n') == sent.length() - 1);
        return new JSONObject(sent.substring(prefix.length()));
    }

    private static UserRelationRet relation(PersonInfo... persons) {
        UserRelationRet ret = new UserRelationRet();
        ret.persons = new Vector<>();
        for (PersonInfo person : persons) {
            ret.persons.add(person);
        }
        return ret;
    }

    @Test
    public void shareCodesReachTheirTargets() {
        String strings = "{\"title\":\"t\",\"desc\":\"d\",\"imageData\":\"" + IMAGE + "\"}";
        // Codes 3, 6, 12, 24 and 48 go in turn to QQ friend, WeChat friend, WeChat timeline, QZone
        // and the generic share, each with its own extra text.
        assertEquals("", YSDKUseApi.execute(2, 3, strings));
        YSDKUseApi.execute(2, 6, strings);
        YSDKUseApi.execute(2, 12, strings);
        YSDKUseApi.execute(2, 24, strings);
        // The expected line for 48 has the fixed title 标题 and desc 描述 instead of this input's
        // title. It still shows a 2x3 bitmap, though this input carries no imageData.
        YSDKUseApi.execute(2, 48, "{\"title\":\"ignored\"}");
        YSDKUseApi.execute(2, 3, "{}");
        assertTrue(logged("YSDK").contains("shareToQQFriend [Bitmap 2x3, t, d, qq]\n"
                + "shareToWXFriend [Bitmap 2x3, t, d, wx]\n"
                + "shareToWXTimeline [Bitmap 2x3, t, d, wx_time_line]\n"
                + "shareToQZone [Bitmap 2x3, t, d, qzone]\n"
                + "share [Bitmap 2x3, 标题, 描述, demo_sdk]\n"));
        // Missing keys give ""
        assertTrue(logged("YSDK").endsWith(", , , qq]\n"));
        assertThrows(IllegalArgumentException.class, () -> YSDKUseApi.execute(2, 9, strings));
    }

    @Test
    public void unsupportedModuleOrCodeThrows() {
        // Module 4 hits the default branch; user code 3 is none of 1, 2 or 64; pay code 2 breaks
        // out of the module switch and reaches the final throw.
        assertThrows(IllegalArgumentException.class, () -> YSDKUseApi.execute(4, 1, null));
        assertThrows(IllegalArgumentException.class, () -> YSDKUseApi.execute(1, 3, null));
        assertThrows(IllegalArgumentException.class, () -> YSDKUseApi.execute(3, 2, null));
    }

    @Test
    public void loginThenUserInfoReachesUnityWithStoredToken() throws JSONException {
        // Code 2 stores platform 2 (WeChat) in AppUtils before the login call; the later
        // queryUserInfo [2] matches it.
        YSDKUseApi.execute(1, 2, null);
        UserLoginRet login = new UserLoginRet();
        login.open_id = "o1";
        login.accessToken = "tok";
        YSDKApi.userListener.OnLoginNotify(login);
        assertTrue(logged("YSDK").contains("login [2]\nreportGameRoleInfo"));
        assertTrue(logged("YSDK").endsWith("queryUserInfo [2]\n"));

        PersonInfo person = new PersonInfo();
        person.openId = "o1";
        person.nickName = "n";
        person.pictureSmall = "a.png";
        YSDKApi.userListener.OnRelationNotify(relation(person));
        JSONObject sent = sentToUnity("loginReturn");
        assertEquals("o1", sent.getString("openId"));
        assertEquals("n", sent.getString("nickName"));
        assertEquals("a.png", sent.getString("avatar"));
        // The token came with the login result, not with the person, so it has to be kept from the
        // first notification until the second.
        assertEquals("tok", sent.getString("accessToken"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("nick_name: n\nopen_id: o1\n"));
    }

    @Test
    public void failedLoginLogsOut() {
        UserLoginRet login = new UserLoginRet();
        // Flag 1004 gives a toast saying mobile QQ is not installed, then a logout.
        login.flag = 1004;
        YSDKApi.userListener.OnLoginNotify(login);
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("YSDK").endsWith("logout []\n"));

        login.flag = 9999;
        YSDKApi.userListener.OnLoginNotify(login);
        // The count stays 1 because the unknown flag 9999 shows no toast. It still reports
        // placeholder role info and logs out.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(logged("YSDK").endsWith("reportGameRoleInfo [zoneId, zoneName, roleId, roleName, 9, 9, 9, null]\nlogout []\n"));
    }

    @Test
    public void userInfoWithoutPersonsOnlyToasts() {
        YSDKApi.userListener.OnRelationNotify(relation());
        assertEquals("", logged("Unity"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("relationRet.persons is bad"));
    }

    @Test
    public void wakeupWithAnotherAccountLetsTheUserChoose() {
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3303;
        wakeup.platform = YSDKApi.PLATFORM_WX;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the main looper must
        // run before switchUser is logged.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("YSDK").endsWith("switchUser [true]\n"));
        // Platform 2 matches the wakeup's WeChat platform, but AppUtils keeps it in a static field
        // that init does not reset, so an earlier test may also have left 2 there.
        YSDKUseApi.execute(1, 64, null);
        assertTrue(logged("YSDK").endsWith("queryUserInfo [2]\n"));

        wakeup.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        // Flag 3302 makes no new YSDK call, so the log still ends with the earlier query.
        assertTrue(logged("YSDK").endsWith("queryUserInfo [2]\n"));
        wakeup.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertTrue(logged("YSDK").endsWith("logout []\n"));
    }

    @Test
    public void payResultsReachUnityOrToast() throws JSONException {
        // saveValue is a JSON number, so strings2Bundle passes "60" to recharge; the callback
        // itself is logged as the pay listener.
        YSDKUseApi.execute(3, 1, "{\"zoneId\":\"2\",\"saveValue\":60}");
        assertTrue(logged("YSDK").contains("recharge [2, 60, msdk.YSDKCallback"));
        // recharge answers unpaid (ret 1) before it returns. So the failure toast, built from
        // PayRet's toString, is already showing, and nothing has reached Unity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付异常PayRet{ret=1"));
        assertEquals("", logged("Unity"));

        // payListener is filled only by recharge, so the recharge call above has to come first.
        PayRet paid = new PayRet();
        paid.realSaveNum = 60;
        paid.extendInfo = "x";
        YSDKApi.payListener.OnPayNotify(paid);
        JSONObject sent = sentToUnity("payResult");
        assertEquals(60, sent.getInt("realSaveNum"));
        assertEquals("x", sent.getString("extendInfo"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用户支付成功，支付金额60"));

        PayRet expired = new PayRet();
        expired.ret = 1;
        expired.flag = 3100;
        YSDKApi.payListener.OnPayNotify(expired);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录态过期，请重新登录"));
        assertTrue(logged("YSDK").endsWith("logout []\n"));
    }

    @Test
    public void crashReportExtras() {
        // The message ends with the current time as yyyy-MM-dd HH:mm:ss, so only its form is
        // checked.
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().matches(
                "new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
    }

    @Test
    public void antiAddictionTakesNoActionAndWindowCloseToasts() {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_noplay";
        YSDKApi.antiAddictListener.onLoginLimitNotify(ret);
        YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(logged("YSDK").contains("logout"));

        YSDKApi.windowCloseListener.onWindowClose();
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());
    }
}
