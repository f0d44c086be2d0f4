/*
 * Receives the YSDK callbacks for login, wakeup, relation, crash reports, payment, anti-addiction
 * limits and the registration window, turning results into toasts, logouts and messages for the
 * Unity side. A successful login notification stores the account fields in userInfo. The later
 * relation notification reads the token back and sends it to Unity under "loginReturn", together
 * with the first person's open id, nick name and small picture. Payment success sends a
 * "payResult" bundle, and most failure flags show a message through YSDKUseApi.sShowView before
 * calling userLogout.
 */
package msdk;

import android.os.Bundle;
import android.util.Log;

import cn.kx.sdk.AppUtils;
import cn.kx.sdk.UnitySdk;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import msdk.api.YSDKUseApi;

public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener{
    /**
     * Written by OnLoginNotify and read for its token by OnRelationNotify; nothing in this class
     * clears it on logout.
     */
    private UserInfo userInfo = new UserInfo();

	/**
	 * 登录监听
	 * @param loginRet
	 */
	@Override
	public void OnLoginNotify(UserLoginRet loginRet) {
		// Runs before the flag is examined, so it is reported for failed logins as well.
		YSDKApi.reportGameRoleInfo("zoneId", "zoneName", "roleId", "roleName", 9L, 9L, 9L, null);
		switch (loginRet.flag) {
		// Flag 0 is the only case that records the returned nick name, open id, pf, pf key and
		// access token; every other flag ends in userLogout.
		case 0:
			YSDKUseApi.execute(1, 64, null);
			userInfo.setNickName(loginRet.nick_name);
			userInfo.setOpenId(loginRet.open_id);
			userInfo.setPf(loginRet.pf);
			userInfo.setPfKey(loginRet.pf_key);
			userInfo.setToken(loginRet.getAccessToken());
			break;
		// The flags from 1001 to 2004 and those from 3100 to 3104 listed here each show their own
		// retry message before logging out, while an unlisted flag logs out without a message.
		case 1002:
			YSDKUseApi.sShowView.showToastTips("QQ登录失败，请重试");
			YSDKUseApi.userLogout();
			break;
		case 1001:
			YSDKUseApi.sShowView.showToastTips("用户取消授权，请重试");
			YSDKUseApi.userLogout();
			break;
		case 1003:
			YSDKUseApi.sShowView.showToastTips("QQ登录异常，请重试");
			YSDKUseApi.userLogout();
			break;
		case 1004:
			YSDKUseApi.sShowView.showToastTips("手机未安装手Q，请安装后重试");
			YSDKUseApi.userLogout();
			break;
		case 1005:
			YSDKUseApi.sShowView.showToastTips("手机手Q版本太低，请升级后重试");
			YSDKUseApi.userLogout();
			break;
		case 2004:
			YSDKUseApi.sShowView.showToastTips("微信登录失败，请重试");
			YSDKUseApi.userLogout();
			break;
		case 2002:
			YSDKUseApi.sShowView.showToastTips("用户取消授权，请重试");
			YSDKUseApi.userLogout();
			break;
		case 2003:
			YSDKUseApi.sShowView.showToastTips("用户拒绝了授权，请重试");
			YSDKUseApi.userLogout();
			break;
		case 2000:
			YSDKUseApi.sShowView.showToastTips("手机未安装微信，请安装后重试");
			YSDKUseApi.userLogout();
			break;
		case 2001:
			YSDKUseApi.sShowView.showToastTips("手机微信版本太低，请升级后重试");
			YSDKUseApi.userLogout();
			break;
		case 3100:
			YSDKUseApi.sShowView.showToastTips("您尚未登录或者之前的登录已过期，请重试");
			YSDKUseApi.userLogout();
			break;
		case 3101:
			YSDKUseApi.sShowView.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
			YSDKUseApi.userLogout();
			break;
		case 3103:
			YSDKUseApi.sShowView.showToastTips("您的账号没有进行实名认证，请完成实名认证后重试");
			YSDKUseApi.userLogout();
			break;
		case 3104:
			YSDKUseApi.sShowView.showToastTips("免登录校验失败，请重启重试");
			YSDKUseApi.userLogout();
			break;
		default:
			YSDKUseApi.userLogout();
		}
	}

	/**
	 * 被动唤醒监听
	 * 
	 * @param wakeupRet
	 *            被动唤醒返回结果
	 */
	@Override
	public void OnWakeupNotify(WakeupRet wakeupRet) {
		Log.d("YSDK_DEMO:", "called");
		Log.d("YSDK_DEMO:", "flag:" + wakeupRet.flag);
		Log.d("YSDK_DEMO:", "msg:" + wakeupRet.msg);
		Log.d("YSDK_DEMO:", "platform:" + wakeupRet.platform);

		// The platform is updated before the flag is checked, so it changes even when the flag
		// leads to a logout.
		AppUtils.updateLoginPlatform(wakeupRet.platform);

		// Flag 3302 takes no action and 3303 asks the user to choose an account. Flag 3301 or any
		// other flag logs out; the two differ only in their log text.
		if (3302 == wakeupRet.flag) {
			// no action for this flag
		} else if (wakeupRet.flag == 3303) {
			Log.d("YSDK_DEMO:", "diff account");
			YSDKUseApi.choseUserToLogin();
		} else if (wakeupRet.flag == 3301) {
			Log.d("YSDK_DEMO:", "need login");
			YSDKUseApi.userLogout();
		} else {
			Log.d("YSDK_DEMO:", "logout");
			YSDKUseApi.userLogout();
		}
	}

	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
		StringBuilder sb = new StringBuilder();
		sb.append("flag:").append(relationRet.flag).append("\n");
		sb.append("msg:").append(relationRet.msg).append("\n");
		sb.append("platform:").append(relationRet.platform).append("\n");

		// Only the first person is used. A null or empty list sends nothing to Unity, but the
		// toast still shows the flag, message and platform.
		if (null != relationRet.persons && relationRet.persons.size() > 0) {
			PersonInfo person = relationRet.persons.firstElement();

			Bundle bundle = new Bundle();
			bundle.putString("openId", person.openId);
			bundle.putString("nickName", person.nickName);
			bundle.putString("avatar", person.pictureSmall);
			// Comes from the last successful login notification; before one arrives, it is
			// whatever userInfo held at construction.
			bundle.putString("accessToken", userInfo.getToken());
			UnitySdk.sendMessage("loginReturn", bundle);

			sb.append("UserInfoResponse json:");
			sb.append("\n");
			sb.append("nick_name: ").append(person.nickName);
			sb.append("\n");
			sb.append("open_id: ").append(person.openId);
			sb.append("\n");
			sb.append("userId: ").append(person.userId);
			sb.append("\n");
			sb.append("gender: ").append(person.gender);
			sb.append("\n");
			sb.append("picture_small: ").append(person.pictureSmall);
			sb.append("\n");
			sb.append("picture_middle: ").append(person.pictureMiddle);
			sb.append("\n");
			sb.append("picture_large: ").append(person.pictureLarge);
			sb.append("\n");
			sb.append("provice: ").append(person.province);
			sb.append("\n");
			sb.append("city: ").append(person.city);
			sb.append("\n");
			sb.append("country: ").append(person.country);
			sb.append("\n");

		} else {
			sb.append("relationRet.persons is bad");
		}

		Log.d("YSDK_DEMO:", "OnRelationNotify" + sb.toString());
		YSDKUseApi.sShowView.showToastTips(sb.toString());
	}

	@Override
	public String OnCrashExtMessageNotify() {
		Log.d("YSDK_DEMO:", "OnCrashExtMessageNotify called");
		// 此处游戏可以填上游戏想在异常时收集的自定义信息，回调时带回。只能是String类型
		Date now = new Date();
		// A formatter is built on each call, and the returned extra crash text carries the current
		// local time.
		SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "new Upload extra crashing message for bugly on " + sdfTime.format(now);

	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// Returning null supplies no extra binary crash data.
		return null;
	}

	@Override
	public void OnPayNotify(PayRet ret) {
		Log.d("YSDK_DEMO:", ret.toString());
		// A ret of 0 branches on payState and a non-zero ret on flag. Only payState 0 sends data
		// to Unity, and a payState outside 0, 1, 2 and -1 does nothing.
		if (ret.ret == 0) {
			switch (ret.payState) {
			case 0:
				Bundle bundle = new Bundle();
				bundle.putInt("realSaveNum", ret.realSaveNum);
				bundle.putInt("payChannel", ret.payChannel);
				bundle.putInt("provideState", ret.provideState);
				bundle.putString("extendInfo", ret.extendInfo);
				UnitySdk.sendMessage("payResult", bundle);

				YSDKUseApi.sShowView.showToastTips("用户支付成功，支付金额" + ret.realSaveNum + 
						";使用渠道：" + ret.payChannel + 
						";发货状态：" + ret.provideState + 
						";业务类型：" + ret.extendInfo + 
						";建议查询余额：" + ret.toString());
				break;
			case 2:
				YSDKUseApi.sShowView.showToastTips("支付异常" + ret.toString());
				break;
			case 1:
				YSDKUseApi.sShowView.showToastTips("用户取消支付：" + ret.toString());
				break;
			case -1:
				YSDKUseApi.sShowView.showToastTips("用户支付结果未知，建议查询余额：" + ret.toString());
				break;
			default:
				break;
			}

		} else {
			switch (ret.flag) {
			// Among payment failures, only 3100 also logs out; 4001, 4002 and any other flag just
			// show a toast.
			case 3100:
				YSDKUseApi.sShowView.showToastTips("登录态过期，请重新登录：" + ret.toString());
				YSDKUseApi.userLogout();
				break;
			case 4002:
				YSDKUseApi.sShowView.showToastTips("支付失败，参数错误" + ret.toString());
				break;
			case 4001:
				YSDKUseApi.sShowView.showToastTips("用户取消支付：" + ret.toString());
				break;
			default:
				YSDKUseApi.sShowView.showToastTips("支付异常" + ret.toString());
				break;
			}
		}
	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
    	if(antiAddictRet.ret != 0){
    		return;
    	}
    	switch (antiAddictRet.ruleFamily){
    	case "xg_work_tip":
    		break;
    	case "xg_work_noplay":
    		break;
    	case "xg_holiday_tip":
    		break;
    	case "xg_holiday_noplay":
    		break;
    	case "xg_alltime_noplaytime":
    		break;
		default:
			break;
    	}
	}

	@Override
	public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
    	if(antiAddictRet.ret != 0){
    		return;
    	}
    	switch (antiAddictRet.ruleFamily){
    	case "xg_work_tip":
    		break;
    	case "xg_work_noplay":
    		break;
    	case "xg_holiday_tip":
    		break;
    	case "xg_holiday_noplay":
    		break;
    	case "xg_alltime_noplaytime":
    		break;
		default:
			break;
    	}
	}

	@Override
	public void onWindowClose() {
		// Only a toast is shown; no logout or login call follows here.
		YSDKUseApi.sShowView.showToastTips("请重新登录游戏");
	}
}
