package com.sollatia.archives.bean;

/**
 * GET /api/home/userInfo: the same account object as the login answer.
 */
public class MineInfoBean extends BaseBean<LoginBean.DataBean> {
}
