/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.sollatia.archives.bean;

public class UpdateSectionBean {
}
