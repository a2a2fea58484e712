/*
 * Models the login answer as plain fields read through getters, with no setters or constructors,
 * so the values are filled by reflection from JSON keys of the same names. Renaming a field stops
 * it being filled. A key missing from the answer leaves its field null. The nesting goes answer,
 * then data, then userinfo, then a list of info entries.
 */
package com.soldetec.business.login.bean;

import java.util.List;

/**
 * The backend's login answer (Gson): the session token and the account with one info entry per
 * platform it is bound to.
 */
public class LoginResponseInfo {
    /**
     * The status code is kept as a string, so callers compare it as text.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These snake_case names are the JSON keys themselves, so the getters keep them as they
         * are.
         */
        private String login_token;
        private String tsid;
        private String invite_code;
        /**
         * isecpm and have_invited are kept as raw strings, and no conversion is made here.
         */
        private String isecpm;
        private String have_invited;
        private UserinfoBean userinfo;

        public String getLogin_token() {
            return login_token;
        }

        public String getTsid() {
            return tsid;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getIsecpm() {
            return isecpm;
        }

        public String getHave_invited() {
            return have_invited;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private String accid;
            private String mid;
            private String mobile;
            /**
             * One entry per bound platform. This is null when the answer has no "info" key.
             */
            private List<InfoBean> info;

            public String getAccid() {
                return accid;
            }

            public String getMid() {
                return mid;
            }

            public String getMobile() {
                return mobile;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public static class InfoBean {
                private String nickname;
                private String figureurl;
                private String accountname;
                private String sex;
                /**
                 * usertype is a string here, while UnionIdCheckRequest sends its platform number
                 * as the "usertype" parameter.
                 */
                private String usertype;
                private String createtime;

                public String getNickname() {
                    return nickname;
                }

                public String getFigureurl() {
                    return figureurl;
                }

                public String getAccountname() {
                    return accountname;
                }

                public String getSex() {
                    return sex;
                }

                public String getUsertype() {
                    return usertype;
                }

                public String getCreatetime() {
                    return createtime;
                }
            }
        }
    }
}
