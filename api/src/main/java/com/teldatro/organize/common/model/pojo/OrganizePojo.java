/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.teldatro.organize.common.model.pojo;

public class OrganizePojo {
}
