/*
 * Constants shared by the native side and H5 pages over the JS bridge: the bridge object name, the
 * event names native pushes to H5 listeners, the plugin aliases, the JSON keys of the fixed reply
 * structure, and the status codes and messages put in those replies.
 */
package com.soldetec.business.nativeh5.dsbridge.constants;

public class DsBridgeConstants {

    /**
     * H5 调用 native 的方法名
     */
    public static final String BRIDGE_NAME = "_SHBridge";
    /**
     * native 回调到 h5 监听的事件接口名
     */
    public static final String REGISTER_TYPE_TIME = "cueTimetype";
    public static final String REGISTER_TYPE_NETWORK_CHANGE = "networkChange";//网络切换
    //h5 回调到 natvie 的插件名称
    public static final String JSAPI_ALIAS_AD = "ad";
    public static final String JSAPI_ALIAS_IDIOM = "idiom";//成語
    /**
     * JSON key names are matched as the literal strings shown, so the H5 side must use exactly
     * this spelling.
     */
    public static final String JSON_KEY_CALLBACK = "callback";
    public static final String JSON_KEY_FAIL_CALLBACK = "failCallback";
    //   h5 回调 回来的固定结构
    public static final String JSON_KEY_CODE = "code";
    public static final String JSON_KEY_MESSAGE = "message";
    public static final String JSON_KEY_DATA = "data";
    //   回调的状态码
    public static final int CODE_SUCCESS = 1;
    /**
     * The status codes are the distinct integers 1, 2 and 3, so a reply's code field can tell
     * success, an unknown method and a failure apart.
     */
    public static final int CODE_METHOD_UNDEFINED = 2;
    public static final int CODE_FAILE = 3;//失败
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_METHOD_UNDEFINED = "method undefined";
    /**
     * The four lifecycle event names mix capitalisation ("DidAppear" against "DisAppear"), and H5
     * listeners must register these exact strings.
     */
    public static final String REGISTER_TYPE_VIEW_DIDAPPEAR = "viewDidAppear";
    public static final String REGISTER_TYPE_VIEW_DISAPPEAR = "viewDisAppear";
    public static final String REGISTER_TYPE_APP_DIDAPPEAR = "appDidAppear";
    public static final String REGISTER_TYPE_APP_DISAPPEAR = "appDisAppear";
    /**
     * 通知H5当前tab被点击的方法名
     */
    public static final String REGISTER_TYPE_VIEW_SELECTED = "viewSelected";
    public static final String REGISTER_TYPE_STEP_NUMBER = "stepNumber";
    public static final String REGISTER_DOWNLOADING_APP = "downloadingApp";
    public static final String REGISTER_SILENT_DOWNLOAD = "silentDownload";
    /**
     * 首页的底部 活动tab 再次被进行点击
     */
    public static final String REGISTER_HUODONG_TAB_CLICK_AGAIN = "iconRefresh";
    /**
     * h5 结束返回
     */
    public static final String REGISTER_H5_BACK = "onBackFinish";
    /**
     * 修改群头像
     */
    public static final String REGISTER_CHANGE_GROUP_AVATAR = "changeGroupAvatar";
}
