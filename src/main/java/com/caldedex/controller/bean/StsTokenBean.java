/*
 * Holds a credential response. StsTokenData carries an assumed role user, a Credentials object
 * (key id, secret, expiration and security token) and a request id. Unlike the other beans here,
 * its field names start with capitals.
 */
package com.caldedex.controller.bean;

public class StsTokenBean extends BaseBean {
    public StsTokenData data;

    public static class StsTokenData {
        public AssumedRoleUserBean AssumedRoleUser;
        public CredentialsBean Credentials;
        public String RequestId;

        public static class AssumedRoleUserBean {
            public String Arn;
            public String AssumedRoleId;
        }

        public static class CredentialsBean {
            public String AccessKeyId;
            public String AccessKeySecret;
            public String Expiration;
            public String SecurityToken;
        }
    }
}
