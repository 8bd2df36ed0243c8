package com.sollatia.archives.bean;

/**
 * GET /api/captcha/send, GET /api/user/reCheckCode and PUT /api/user/upPassword: only status and msg are read.
 */
public class RegistBean extends BaseBean<Object> {
}
