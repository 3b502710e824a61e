/*
 * Result carrying an update flag, a version, its description, the app type and the user type.
 */
package com.caldedex.controller.bean;

public class CheckAppUpdataBean extends BaseBean {

    public DataBean data ;

    /**
     * Inner class, not static, so creating one with new needs a CheckAppUpdataBean instance.
     */
    public class DataBean{
        public int is_update;
        public String version;
        public String ver_desc;
        public int app_type;
        public int user_type;
    }
}
