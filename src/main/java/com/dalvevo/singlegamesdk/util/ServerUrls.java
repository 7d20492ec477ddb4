/*
 * Builds the SDK's server URLs from the SGurl.properties asset and fetches ad data over HTTP. The
 * constructor reads the own key, lowercases it into ownId, and joins each u-key value to it
 * through Tools.getStr, prefixing the ad or mini base URL; the two version-check URLs also get a
 * query string from buildParamUrl. fetchAdInfo appends its own query to adInfoUrl and returns the
 * response body.
 */
package com.dalvevo.singlegamesdk.util;

import android.content.Context;

import com.dalvevo.singlegamesdk.SingleGameManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * the server url provider. will load url paths from assets file, and get ad
 * info from server.
 */
public final class ServerUrls {

	private static Context appContext;
	private static ServerUrls instance = null;

	public static String ownId;

	/**
	 * The base addresses are public static and read when the constructor runs, so changing them
	 * only affects instances built afterwards.
	 */
	public static String adUrl = "http://ads.sdkvendor.example";
	public static String miniUrl = "http://mini.gameportal.example";

	public static String adBackupUrl = "http://ads.sdkvendor-backup.example";
	public static String sdkUrl = "http://sdk.sdkvendor.example";
	public static String testUrl = "http://192.168.1.128:81";

	public String miniServiceUrl;
	public String gameVerUrl;
	public String screenVerUrl;
	public String miniInfoUrl;
	public String miniListUrl;
	public String adInfoUrl;

	private ServerUrls(Context context) {
		try (InputStream urls = context.getAssets().open("SGurl.properties")) {
			PropertyResourceBundle resBundle = new PropertyResourceBundle(urls);
			// A missing key makes getString throw; the generic catch prints it, and this field and
			// every URL assigned after it stay unset.
			ownId = resBundle.getString("own").toLowerCase();

			miniServiceUrl = miniUrl
					+ Tools.getStr(ownId, resBundle.getString("u6"));
			gameVerUrl = adUrl
					+ Tools.getStr(ownId, resBundle.getString("u0"))
					+ buildParamUrl(context, 2);
			screenVerUrl = adUrl
					+ Tools.getStr(ownId, resBundle.getString("u7"))
					+ buildParamUrl(context, 1);
			miniInfoUrl = miniUrl
					+ Tools.getStr(ownId, resBundle.getString("u5"));
			miniListUrl = miniUrl
					+ Tools.getStr(ownId, resBundle.getString("u4"));
			adInfoUrl = adUrl + Tools.getStr(ownId, resBundle.getString("u1"));

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call stores the context and builds a new instance, rereading the asset file and the
	 * stored versions.
	 */
	public static ServerUrls getInstance(Context context) {
		appContext = context;
		instance = new ServerUrls(appContext);
		return instance;
	}

	/**
	 * build the param url. then encrypt the msg.
	 */
	private static String buildParamUrl(Context context, int type) {
		String param = "";

		// Type 1 reads the screenVer version and type 2 the gameVer version; any other type reads
		// with an empty key.
		if (type == 1) {
			param = "screenVer";
		} else if (type == 2) {
			param = "gameVer";
		}

		String paramMsg = "imei=" + Tools.getIMEI(context) + "&t="
				+ System.currentTimeMillis() + "&type=" + type + "&version="
				+ SingleGameManager.getInstance(context).getVerFromSD(param);

		paramMsg = Tools.getEncryptUrl(paramMsg, 2);

		return paramMsg;
	}

	/**
	 * get ad info from AD server.
	 */
	public final String fetchAdInfo(Context context, int number) {
		String paramMsg = "imei=" + Tools.getIMEI(context) + "&t="
				+ System.currentTimeMillis() + "&advertId=" + number
				+ "&platform=" + Tools.getPlatform(context);

		String url = adInfoUrl + Tools.getEncryptUrl(paramMsg, 2);
		String result = null;
		// Returns null when the connection yields no entity or reading the body fails.
		try {
			HttpEntity entity = Tools.connectToURL(context, url);
			if (entity != null) {
				result = EntityUtils.toString(entity);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
