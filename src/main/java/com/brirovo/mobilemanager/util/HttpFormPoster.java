/*
 * Posts name/value pairs as a UTF-8 url-encoded form and reports whether the server answered with
 * success.
 */
package com.brirovo.mobilemanager.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * 以表单方式提交数据
 */
public final class HttpFormPoster {

	// POST表单(UTF-8编码)，服务器返回200时为成功
	public static boolean postForm(String url, List<NameValuePair> params) {
		// Any failure, from encoding the form to the network call, is printed and returned as
		// false, the same answer a non-200 reply gives.
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Only 200 counts as success, so a reply of 201 or 204 also returns false.
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
