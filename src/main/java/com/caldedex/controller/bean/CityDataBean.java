package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * Three-level place tree: each province has a sub list of cities and each city a sub list of
 * areas, with a name at every level; it does not extend BaseBean.
 */
public class CityDataBean {

    public ArrayList<ProvinceBean> citydata ;

    public static class ProvinceBean {
        public String name;
        public ArrayList<CitySubBean> sub;

        public static class CitySubBean {
            public String name;
            public ArrayList<AreaSubBean> sub;

            public static class AreaSubBean {
                public String name;
            }
        }
    }

}
