package com.sollatia.archives.bean;

/**
 * GET /api/archives/mechanismList: only status and msg are read.
 */
public class MechanisListBean extends BaseBean<Object> {
}
