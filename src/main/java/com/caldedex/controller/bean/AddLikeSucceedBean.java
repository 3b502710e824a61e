/*
 * Result whose data is a single ClassCircleMainListBean.LikeBean with user id, name, type and like
 * id.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class AddLikeSucceedBean extends BaseBean implements Serializable {
    public ClassCircleMainListBean.LikeBean data;

}
