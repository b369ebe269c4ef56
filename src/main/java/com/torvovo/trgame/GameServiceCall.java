/*
 * Signs a map of request parameters with an RSA key, posts them as a form to a game service and
 * prints the reply. callGameService drives the flow. generateCPSign turns the parameters into a
 * sorted, URL-encoded string through format, and sign signs its UTF-8 bytes with SHA256withRSA.
 * The Base64 signature is put into the caller's map as "cpSign" before doPost sends every entry.
 * doPost turns a 200 JSON reply into a string map, and any failure yields an empty map, which
 * callGameService reports as no response.
 */
package com.torvovo.trgame;

import android.util.Base64;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.Asserts;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class GameServiceCall {

	/**
	 * Only a reply with this status is parsed; any other status leaves doPost's result empty.
	 */
	private static final int HTTP_RESPONSE_STATUS_CODE_OK = 200;

	/**
	 * Compared ignoring case with the reply's rtnCode; a missing rtnCode is null and falls to the
	 * error branch.
	 */
	private static final String RETURN_CODE_SUCCEED = "0";

	/**
	 * Signs the request parameters, posts them to the game service and prints
	 * the response.
	 * 
	 * @param url
	 *            URL of the game service
	 * @param requestParamPairs
	 *            request parameters; the signature is added as "cpSign"
	 * @param custPrivateKey
	 *            Base64-encoded PKCS#8 RSA private key used for signing
	 */
	public static void callGameService(String url, Map<String, String> requestParamPairs, String custPrivateKey) {

		// Signing happens before "cpSign" is inserted, so the signature covers only the caller's
		// parameters; the put below changes the caller's own map.
		String cpSign = generateCPSign(requestParamPairs, custPrivateKey);

		requestParamPairs.put("cpSign", cpSign);

		System.out.println("callGameService = " + url);

		Map<String, Object> responseParamPairs = GameServiceCall.doPost(url, requestParamPairs);

		System.out.println("responseParamPairs = " + responseParamPairs.toString());

		// An empty map means a failed call, a status other than 200 or a reply with no keys.
		if (responseParamPairs.isEmpty()) {
			System.out.println("None response parameter.");
		} else {
			String rtnCode = getString("rtnCode", responseParamPairs);

			if (RETURN_CODE_SUCCEED.equalsIgnoreCase(rtnCode)) {

				System.out.println("rtnCode: " + getString("rtnCode", responseParamPairs));
				System.out.println("ts: " + getString("ts", responseParamPairs));
				System.out.println("rtnSign: " + getString("rtnSign", responseParamPairs));
			} else {
				System.out.println("rtnCode: " + getString("rtnCode", responseParamPairs));
				System.out.println("errMsg: " + getString("errMsg", responseParamPairs));
			}

		}
	}

	/**
	 * Returns null for an absent key, otherwise the value's toString, so a missing field prints as
	 * "null".
	 */
	private static String getString(String paramName, Map<String, Object> responseParamPairs) {
		Asserts.notNull(responseParamPairs, "responseParamPairs");

		Object object = responseParamPairs.get(paramName);

		if (object == null) {
			return null;
		}

		return object.toString();
	}

	/**
	 * 取得一个 HttpClient
	 * 
	 * @return HttpClient
	 * @throws Exception
	 */
	private static CloseableHttpClient getHttpClient() throws Exception {
		return HttpClients.custom().build();
	}

	/**
	 * Sends the parameters as a UTF-8 form POST and flattens the top-level keys of a JSON reply
	 * into a map; a null parameter map sends a POST with no body.
	 */
	private static Map<String, Object> doPost(String httpUrl, Map<String, String> parameters) {

		HttpPost httpPost = new HttpPost(httpUrl);
		Map<String, Object> result = new HashMap<String, Object>();
		CloseableHttpClient httpClient = null;
		try {
			httpClient = getHttpClient();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpResponse response;
		try {
			// 设置参数
			if (parameters != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : parameters.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					nvps.add(new BasicNameValuePair(key, value));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}

			response = httpClient.execute(httpPost);

			// A null response or a non-200 status skips parsing, so the result stays empty.
			if (response != null && HTTP_RESPONSE_STATUS_CODE_OK == response.getStatusLine().getStatusCode()) {
				String resultStr = EntityUtils.toString(response.getEntity());
				JSONObject json = new JSONObject(resultStr);
				Iterator<String> iterator = json.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// org.json's getString coerces non-string values, so numbers and nested
					// objects arrive as their text.
					String value = json.getString(key);
					result.put(key, value);
				}
			}

		} catch (Exception e) {
			// Any failure returns the empty map.
			e.printStackTrace();
			// Entries added before the failure are dropped, so callers see either a full reply or
			// nothing.
			result.clear();
		} finally {

			try {
				httpClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Decodes a Base64 PKCS#8 RSA key, signs the bytes with SHA256withRSA and Base64-encodes the
	 * result; Base64.DEFAULT wraps long output with line breaks, and any exception gives "", which
	 * is then sent as the signature.
	 */
	private static String sign(byte[] content, String privateKey) {
		try {
			byte[] pribyte = Base64.decode(privateKey, Base64.DEFAULT);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(pribyte);
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initSign(priKey);
			signature.update(content);
			byte[] signed = signature.sign();

			return Base64.encodeToString(signed, Base64.DEFAULT);

		} catch (Exception e) {
			System.out.println("SignUtil.sign error." + e);
		}
		return "";
	}

	/**
	 * Builds the signing string: entries are sorted by key through the TreeMap, each becomes
	 * key=encodedValue, and they are joined by "&". Keys are appended unencoded. An empty map
	 * leaves the buffer empty, and the trailing cut then throws StringIndexOutOfBoundsException.
	 */
	private static String format(Map<String, String> parameters) {
		StringBuffer content = new StringBuffer();
		TreeMap<String, String> params = new TreeMap<String, String>(parameters);
		Set<Entry<String, String>> entries = params.entrySet();

		try {
			for (Entry<String, String> entry : entries) {
				String key = entry.getKey();
				String value = entry.getValue();
				content.append(key + "=" + URLEncoder.encode(value, "UTF-8") + "&");
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("Encode parameters failed.");
			e.printStackTrace();
		}
		// Drops the final "&" and swaps URLEncoder's "+" for "%20" and its unencoded "*" for
		// "%2A"; e.g. {b:"x y", a:"1*"} gives "a=1%2A&b=x%20y".
		return content.toString().substring(0, content.toString().length() - 1).replaceAll("\\+", "%20").replaceAll("\\*", "%2A");// +号，*号被encode
	}

	private static String generateCPSign(Map<String, String> parameters, String custPrivateKey) {
		String content = format(parameters);
		byte[] contByte = content.getBytes(Charset.forName("UTF-8"));
		return sign(contByte, custPrivateKey);
	}
}
