/*
 * Keeps the signed-in account in memory as a lazily created singleton. The constructor loads
 * AccountInfo from AccountStore. saveAccount replaces the account, persists it and dispatches a
 * login-source event, and logout marks it offline through that same path. Most getters check
 * isOnline, which needs loaded info, an account-map entry for the current platform and the online
 * flag; otherwise they return "" or null.
 */
package com.soldetec.business.app.account.session;

import android.content.Context;

import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.account.bean.AccountInfo;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.store.AccountStore;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;

import java.util.Map;

public class AccountManager {
    /**
     * Declared volatile for the double-checked lock in getInstance, so another thread never sees a
     * partly built instance.
     */
    private static volatile AccountManager instance;
    private AccountInfo accountInfo;
    private Context context;

    public static AccountManager getInstance (Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls ignore their argument.
                    instance = new AccountManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        loadAccountInfo(this.context);
    }

    private synchronized void  loadAccountInfo(Context context) {
        this.accountInfo = AccountStore.load(context);
    }

    public synchronized void saveAccount(AccountInfo account, LoginSource loginSource) {
        // Memory is updated first, then persisted, then listeners are told. A null loginSource
        // saves without any event.
        setAccountInfo(account);
        AccountStore.save(this.context,account);

        if(loginSource != null){
            AccountEventDispatcher.getInstance().dispatch(loginSource);
        }
    }

    private void setAccountInfo(AccountInfo account) { accountInfo = account; }

    /**
     * This is true only when the current platform id is 0, the visitor account. With no account
     * loaded, the id is -1.
     */
    public boolean isVisitor(){
        return getCurPlatform() == 0;
    }

    public int getCurPlatform(){
        if(accountInfo != null) return accountInfo.getCurPlatform();
        return -1;
    }

    public LoginInfo getCurLoginInfo(){
        if(accountInfo != null){
            int curPlatform = accountInfo.getCurPlatform();
            // Looks up the map by the current platform id and returns null when there is no entry
            // for it.
            return accountInfo.getAccountMap().get(curPlatform);
        }
        return null;
    }

    public LoginInfo getLoginInfo(int platform){
        return (accountInfo != null) ? accountInfo.getAccountMap().get(platform) : null;
    }

    public String getAccountId(){
        if(!isOnline()) return "";
        return accountInfo.getAccid();
    }

    public String getMemberId() {
        if(!isOnline()) return "";
        return accountInfo.getMid();
    }

    public String getMobile(){
        if(!isOnline()) return "";
        return accountInfo.getMobile();
    }

    public boolean isOnline() {
        if (accountInfo == null) return false;

        // Online needs an entry for the current platform. For example, curPlatform 2 with a map
        // holding only key 0 counts as offline even if the online flag is set.
        LoginInfo info = getCurLoginInfo();
        if(info == null) return false;

        return accountInfo.isOnLine();
    }

    public void logout(){
        if(accountInfo == null) return;

        GoldInfoManager.getInstance().reset();

        accountInfo.setOnLine(false);
        // Source type 6 is wrapped into a LoginSource, so logout always dispatches an event. The
        // account stays stored, only flagged offline.
        saveAccount(accountInfo, 6);

        // Both preference values are reset after the account has been saved as offline.
        PreferenceStore.put("key_cache_step_record","");


        // 竞走提醒时间重置
        PreferenceStore.put("walk_match_show_notify_time", 0L);
    }

    public synchronized void saveAccount(AccountInfo account, int loginSource) {
        LoginSource ls = new LoginSource();
        // A new LoginSource is always built here, so this overload always dispatches, unlike
        // passing null to the other overload.
        ls.setType(loginSource);
        saveAccount(account, ls);
    }

    public String getLoginToken() {
        if(!isOnline()) return "";
        return accountInfo.getLoginToken();
    }
    public String getLoginTokenRaw() {
        // Unlike getLoginToken, this returns the stored token even when the account is offline; it
        // returns "" only when nothing is loaded.
        if(accountInfo == null) return "";
        return accountInfo.getLoginToken();

    }

    public String getAccount() {
        if(!isOnline()) return "";
        LoginInfo curInfo = getCurLoginInfo();
        if(curInfo != null) {
            return curInfo.getAccount();
        }

        return "";
    }

    public String getTsid() {
        if(!isOnline()) return "";
        return accountInfo.getTsid();
    }

    public String getInviteCode() {
        if(!isOnline()) return "";
        return accountInfo.getInviteCode();
    }

    public String getAvatarUrl(){
        LoginInfo info = getPreferredLoginInfo();
        return (info != null) ? info.getFigureurl() : "";
    }

    public String getNickname(){
        LoginInfo info = getPreferredLoginInfo();
        return (info != null) ? info.getNickname() : "";
    }

    public LoginInfo getPreferredLoginInfo(){
        if(!isOnline()) return null;
        Map<Integer, LoginInfo> accountMap = accountInfo.getAccountMap();
        if(accountMap == null) return null;
        // The entry for platform 2 wins when present. For example, current platform 0 with keys
        // {0, 2} gives the entry for 2; otherwise the current platform's entry is used.
        if(accountMap.containsKey(2)){
            return accountMap.get(2);
        }else{
            return getCurLoginInfo();
        }
    }

    // 只有一个登录账号，且当前登录平台不是给定平台
    public boolean isOtherPlatformOnly(int platform){
        if(accountInfo == null) return false;
        // Example: a map with one entry and current platform 5 gives true for argument 2 and false
        // for argument 5. Any map with two entries gives false.
        return (accountInfo.getAccountMap().size() == 1) && (accountInfo.getCurPlatform() != platform);
    }

    public AccountInfo getAccountInfo() { return accountInfo; }


    public boolean isInvited(){
        if(!isOnline()) return false;
        return accountInfo.isHaveInvited();
    }
    public void setInvited(boolean invited) {
        // Ignored when offline, and it changes only the in-memory object; nothing here writes the
        // change to AccountStore until saveAccount runs.
        if(!isOnline()) return;
        accountInfo.setHaveInvited(invited);
    }
    public String getRegDate() {
        // There is no online check here, so the registration date is returned for an offline
        // account too.
        LoginInfo curInfo = getCurLoginInfo();
        if(curInfo != null) {
            return curInfo.getRegDate();
        }

        return "";
    }

    public String getEcpm() {
        if(!isOnline()) return "";
        return accountInfo.getIsecpm();
    }


    public String hasWechatLogin(){
        // Gives "1" when the loaded map has an entry for platform 2, whether or not the account is
        // online.
        return getLoginInfo(2) != null ? "1" : "0";
    }
}
