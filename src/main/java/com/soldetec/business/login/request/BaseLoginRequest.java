/*
 * Turns a server login reply into the stored AccountInfo. saveLoginResult derives a LoginSource
 * and hands off to applyLoginResult, which subclasses also call directly with their own sources
 * (12 in SmsRequest, 16 in ThirdPartyLoginRequest). applyLoginResult builds one LoginInfo per
 * platform entry, fills in the session fields and saves the account through AccountManager.
 * getCommonParams supplies the base and device parameters that some requests add.
 */
package com.soldetec.business.login.request;

import android.content.Context;

import com.zennorel.common.AwsCommonManager;
import com.soldetec.business.app.account.bean.AccountInfo;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.login.bean.LoginConfig;
import com.soldetec.business.login.bean.LoginResponseInfo;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理登录返回的参数并保存
 */
public class BaseLoginRequest {

    /**
     * platform 0 always gives source 18, whatever isVerify is. Otherwise the source is 3 when
     * verifying and 2 when not.
     */
    protected void saveLoginResult(Context context, LoginResponseInfo info, int platform, boolean isVerify,
                                   LoginConfig config) {

        // Any null argument means nothing is saved and no error is raised; config is checked here
        // but no other field of it is read in this method.
        if (context == null || info == null || config == null) {
            return;
        }

        LoginSource source = new LoginSource();

        if (platform == 0) {
            source.setSource(18);
        } else if (isVerify) {
            source.setSource(3);
        } else {
            source.setSource(2);
        }

        applyLoginResult(context, info, platform, source);

    }

    public void applyLoginResult(Context context, LoginResponseInfo info, int platform, LoginSource source) {
        LoginResponseInfo.DataBean data = info.getData();
        // A reply without data or userinfo saves nothing and tells the caller nothing.
        if (data == null) {
            return;
        }
        LoginResponseInfo.DataBean.UserinfoBean userinfoBean = data.getUserinfo();
        if (userinfoBean == null) {
            return;
        }
        List<LoginResponseInfo.DataBean.UserinfoBean.InfoBean> infoBeanList = userinfoBean.getInfo();
        Map<Integer, LoginInfo> loginInfos = new HashMap<>();
        if (infoBeanList != null) {
            for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean infoBean : infoBeanList) {
                // sex and usertype arrive as strings and are parsed with NumberUtils.parseInt
                // before they are stored as ints.
                int sex = NumberUtils.parseInt(infoBean.getSex());
                int userType = NumberUtils.parseInt(infoBean.getUsertype());
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setNickname(infoBean.getNickname());
                loginInfo.setFigureurl(infoBean.getFigureurl());
                loginInfo.setAccount(infoBean.getAccountname());
                loginInfo.setSex(sex);
                loginInfo.setPlatform(userType);
                loginInfo.setRegDate(infoBean.getCreatetime());
                // Entries are keyed by usertype, so when two entries share a type the later one
                // wins; for example, two entries of type 2 leave only the second.
                loginInfos.put(userType, loginInfo);
            }
        }
        // platform is the platform of this login, given by the caller, not one read from the
        // reply.
        AccountInfo accountInfo = new AccountInfo(loginInfos, platform);
        accountInfo.setOnLine(true);
        accountInfo.setLoginToken(data.getLogin_token());
        accountInfo.setTsid(data.getTsid());
        accountInfo.setInviteCode(data.getInvite_code());
        accountInfo.setAccid(userinfoBean.getAccid());
        accountInfo.setMid(userinfoBean.getMid());
        accountInfo.setMobile(userinfoBean.getMobile());
        accountInfo.setIsecpm(data.getIsecpm());
        // Only "1" counts as invited, and it also clears any pending invite info; any other value,
        // including null, stores false.
        if ("1".equals(data.getHave_invited())) {
            accountInfo.setHaveInvited(true);
            AwsCommonManager.getInstance().clearInviteInfoAfterLogin();
        } else {
            accountInfo.setHaveInvited(false);
        }
        //保存之前的性别信息、年龄信息
        AccountInfo oldAccountInfo = AccountManager.getInstance(context).getAccountInfo();
        int tempType = source.getSource();
        // The old account is read before saveAccount replaces it. Sources 12, 16 and 3 copy its
        // sex and age into the new record, while other sources such as 2 or 18 keep the values the
        // new AccountInfo starts with.
        if (oldAccountInfo != null && (tempType == 12 || tempType == 16
                || tempType ==
                3)) {
            accountInfo.setSex(oldAccountInfo.getSex());
            accountInfo.setAge(oldAccountInfo.getAge());
        }
        AccountManager.getInstance(context).saveAccount(accountInfo, source);
    }

    protected Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        // Device params are put after base params, so a key present in both takes the device
        // value.
        params.putAll(AppConfig.getBaseParams());
        params.putAll(AppConfig.getDeviceParams());
        return params;
    }

}
