package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result holding a status and a list of AccountBean ClassRoomBean entries; every type along that
 * path implements Serializable.
 */
public class AddClassBean extends BaseBean implements Serializable{

    public Data data;

    public static class Data implements Serializable{
        public int status;
        public ArrayList<AccountBean.Data.ClassRoomBean> classes ;

    }
}
