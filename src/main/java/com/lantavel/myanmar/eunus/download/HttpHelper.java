/*
 * Holds one public constant, a base HTTP address.
 */
package com.lantavel.myanmar.eunus.download;

public class HttpHelper {
	public final static String S3SITE = "http://assets.example/pool2020";
}
