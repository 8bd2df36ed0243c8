package com.sollatia.archives.bean;

/**
 * GET /api/archives/getPresentation: only status and msg are read.
 */
public class InputInsertBean extends BaseBean<Object> {
}
