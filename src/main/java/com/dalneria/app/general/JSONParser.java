/*
 * Sends one SOAP request per call. CallService writes the envelope, posts it and pulls the result
 * text out of the reply. The three public methods turn that text into a JSONArray, a String or an
 * int; on any failure they log it and return their fallback instead of throwing. Each call blocks
 * on the network, so callers run it off the main thread, as DealsActivity does inside its
 * AsyncTask.
 */
package com.dalneria.app.general;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

/**
 * Calls the salon's ASMX web service with SOAP 1.1 and hands back the text of the reply's
 * MethodResult element. On any failure the caller gets null for an array, an empty string or 0.
 */
public class JSONParser {

	String TAG = "JSONParser";
	static final String SERVICE_URL = "http://www.backend.example/api/Service.asmx";

	public JSONArray getJsonArray(String method, String soapAction, HashMap<String, String> parameters) {
		try {
			// An empty or non-JSON result throws a JSONException here, so the caller gets null.
			return new JSONArray(CallService(method, soapAction, parameters));
		} catch (Exception ex) {
			Log.e(TAG, method, ex);
			return null;
		}
	}

	public String getStringObject(String method, String soapAction, HashMap<String, String> parameters) {
		try {
			return CallService(method, soapAction, parameters);
		} catch (Exception ex) {
			Log.e(TAG, method, ex);
			return "";
		}
	}

	public int getIdObject(String method, String soapAction, HashMap<String, String> parameters) {
		try {
			// The text is trimmed first, so " 42 " gives 42, while an empty result fails to parse
			// and gives 0.
			return Integer.parseInt(CallService(method, soapAction, parameters).trim());
		} catch (Exception ex) {
			Log.e(TAG, method, ex);
			return 0;
		}
	}

	private String CallService(String method, String soapAction, HashMap<String, String> parameters) throws Exception {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + " xmlns=\"http://tempuri.org/\">");
		// Values are escaped but element names are written as given, and HashMap yields the
		// parameters in no fixed order.
		for (Map.Entry<String, String> param : parameters.entrySet()) {
			String value = param.getValue() == null ? "" : param.getValue();
			body.append("<" + param.getKey() + ">" + TextUtils.htmlEncode(value) + "</" + param.getKey() + ">");
		}
		body.append("</" + method + "></soap:Body></soap:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(conn.getInputStream(), "UTF-8");
		// Only the first element named after the method plus "Result" counts, e.g. GetDealsResult
		// for GetDeals. A reply without one yields an empty string.
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(method + "Result"))
				return parser.nextText();
		}
		return "";
	}
}
