/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.teldatro.thirdparty.web;

public class TagPojo {
}
