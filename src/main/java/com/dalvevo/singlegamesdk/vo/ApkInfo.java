/*
 * Holds one downloadable app entry read from JSON, plus per-app state set locally. create builds
 * one entry from one JSON object: it fills the server keys, URL-decodes the link and image fields
 * and sets fixed starting values for the sign and expiry state. It returns null on null input or
 * on any missing or ill-typed required key. parserJSON reads a versioned reply whose r value is an
 * array and sets ok only when every item could be read. The class is Serializable, but fixedIntro
 * is transient and does not survive serialization.
 */
package com.dalvevo.singlegamesdk.vo;

import android.content.Context;
import android.text.Spanned;

import com.dalvevo.singlegamesdk.util.Logger;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfo implements Serializable {

    private String apkCata; // "cata":java.lang.String
    private int apkCanExpri;
    private int apkCanSign;
    /**
     * apkCurState, apkPoint, apkTaskState and apkType are set by neither create nor parserJSON,
     * only through their setters.
     */
    private String apkCurState;
    private String apkDnUrl; // "dnUrl":java.lang.String
    private long apkExpriDate;

    private int apkId; // "id":java.lang.Integer
    private String apkIntro; // "summary":java.lang.String
    private String apkLogo; // "logo":java.lang.String
    private int apkNet; // "net":java.lang.Integer
    private String apkPkg; // "pkg":java.lang.String
    private int apkPoint;
    private int apkRightIns;
    /**
     * The server key is one higher than the field suffix: show1 goes into apkShow0 and show2 into
     * apkShow1, both URL-decoded.
     */
    private String apkShow0; // "show1":java.lang.String
    private String apkShow1; // "show2":java.lang.String
    private long apkSignDate;
    private int apkSignTimesHad;
    private int apkSignalType; // "signal_type":java.lang.Integer
    private String apkSize; // "size":java.lang.String
    private int apkTaskState;
    private String apkTitle; // "name":java.lang.String
    private int apkType;
    /**
     * code comes from the top-level s key and version from the version key; parserJSON sets both
     * even when a later item fails.
     */
    public int code;
    /**
     * fixedName and fixedIntro are filled only through their setters.
     */
    private String fixedName;
    /**
     * Spanned does not extend Serializable, so it is kept out of serialized state and is null
     * after deserialization.
     */
    private transient Spanned fixedIntro;
    /**
     * False from the start of each parserJSON call until the whole array has been read.
     */
    public boolean ok = false;
    /**
     * Stays 0 when the JSON has no type key, in both create and parserJSON.
     */
    private int type;
    public int version;
    /**
     * shortSummary and screenUrl are read only by create; screenUrl comes from screenPic,
     * URL-decoded.
     */
    private String shortSummary;
    private String screenUrl;
    /**
     * webExpriShow and webDayReward come from the optional expriShow and dayReward keys in create
     * and stay 0 when those keys are absent.
     */
    private int webExpriShow;
    private int webDayReward;

    /**
     * Required keys are screenPic, id, name, logo, summary, shortSummary, show1, show2, pkg, cata,
     * dnUrl, size, net and signal_type. A missing key, or a non-numeric value under an int key,
     * throws JSONException, which is printed and turns the result into null. URLDecoder.decode
     * with one argument uses the platform default charset and turns + into a space.
     */
    public static ApkInfo create(Context context, JSONObject jobj) {
        if (jobj != null) {
            try {
                ApkInfo curInfo = new ApkInfo();
                curInfo.setScreenUrl(URLDecoder.decode(jobj.getString("screenPic")));
                curInfo.setApkId(jobj.getInt("id"));
                curInfo.setApkTitle(jobj.getString("name"));
                curInfo.setApkLogo(URLDecoder.decode(jobj.getString("logo")));
                curInfo.setApkIntro(jobj.getString("summary"));
                curInfo.setShortSummary(jobj.getString("shortSummary"));
                curInfo.setApkShow0(URLDecoder.decode(jobj.getString("show1")));
                curInfo.setApkShow1(URLDecoder.decode(jobj.getString("show2")));
                curInfo.setApkPkg(jobj.getString("pkg"));
                curInfo.setApkCata(jobj.getString("cata"));
                curInfo.setApkDnUrl(URLDecoder.decode(jobj.getString("dnUrl")));
                curInfo.setApkSize(jobj.getString("size"));
                curInfo.setApkNet(jobj.getInt("net"));
                curInfo.setApkSignalType(jobj.getInt("signal_type"));
                if (jobj.has("type")) {
                    curInfo.setType(jobj.getInt("type"));
                }
                if (jobj.has("expriShow")) {
                    curInfo.setWebExpriShow(jobj.getInt("expriShow"));
                }
                if (jobj.has("dayReward")) {
                    curInfo.setWebDayReward(jobj.getInt("dayReward"));
                }
                // Starting values for the state that no JSON key carries: the sign count and the
                // two flags are 0, both dates are -1, and apkCanExpri is 1.
                curInfo.setApkSignTimesHad(0);
                curInfo.setApkSignDate(-1);
                curInfo.setApkExpriDate(-1);
                curInfo.setApkRightIns(0);
                curInfo.setApkCanSign(0);
                curInfo.setApkCanExpri(1);
                return curInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getApkCanExpri() {
        return apkCanExpri;
    }

    public int getApkCanSign() {
        return apkCanSign;
    }

    public String getApkCata() {
        return apkCata;
    }

    public String getApkCurState() {
        return apkCurState;
    }

    public String getApkDnUrl() {
        return apkDnUrl;
    }

    public long getApkExpriDate() {
        return apkExpriDate;
    }

    public int getApkId() {
        return apkId;
    }

    public String getApkIntro() {
        return apkIntro;
    }

    public String getApkLogo() {
        return apkLogo;
    }

    public int getApkNet() {
        return apkNet;
    }

    public String getApkPkg() {
        return apkPkg;
    }

    public int getApkPoint() {
        return apkPoint;
    }

    public int getApkRightIns() {
        return apkRightIns;
    }

    public String getApkShow0() {
        return apkShow0;
    }

    public String getApkShow1() {
        return apkShow1;
    }

    public long getApkSignDate() {
        return apkSignDate;
    }

    public int getApkSignTimesHad() {
        return apkSignTimesHad;
    }

    public int getApkSignalType() {
        return apkSignalType;
    }

    public String getApkSize() {
        return apkSize;
    }

    public int getApkTaskState() {
        return apkTaskState;
    }

    public String getApkTitle() {
        return apkTitle;
    }

    public int getApkType() {
        return apkType;
    }

    public Spanned getFixedIntro() {
        return fixedIntro;
    }

    public String getFixedName() {
        return fixedName;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public String getShortSummary() {
        return shortSummary;
    }

    public int getType() {
        return type;
    }

    public int getWebDayReward() {
        return webDayReward;
    }

    public int getWebExpriShow() {
        return webExpriShow;
    }

    /**
     * Resets ok first, so a reply that fails part way leaves ok false even if an earlier call had
     * set it true.
     */
    public void parserJSON(Context context, String json) {
        this.ok = false;

        try {
            JSONObject jsonObject = new JSONObject(json);
            this.version = jsonObject.getInt("version");
            this.code = jsonObject.getInt("s");
            String str = jsonObject.getString("r");
            // r holds the array as text, so it is parsed a second time here.
            JSONArray jsonArray = new JSONArray(str);

            // Each item needs id, name, logo, summary, show1, show2, pkg, cata, dnUrl, size, net
            // and signal_type; unlike create, this loop does not read screenPic or shortSummary.
            // The first bad item throws and ends the loop.
            for (int i = 0, n = jsonArray.length(); i < n; i++) {

                JSONObject item = jsonArray.getJSONObject(i);

                ApkInfo info = new ApkInfo();
                info.setApkId(item.getInt("id"));
                info.setApkTitle(item.getString("name"));
                info.setApkLogo(URLDecoder.decode(item.getString("logo")));
                info.setApkIntro(item.getString("summary"));
                info.setApkShow0(URLDecoder.decode(item.getString("show1")));
                info.setApkShow1(URLDecoder.decode(item.getString("show2")));
                info.setApkPkg(item.getString("pkg"));
                info.setApkCata(item.getString("cata"));
                info.setApkDnUrl(URLDecoder.decode(item.getString("dnUrl")));
                info.setApkSize(item.getString("size"));
                info.setApkNet(item.getInt("net"));
                info.setApkSignalType(item.getInt("signal_type"));

                if (item.has("type")) {
                    info.setType(item.getInt("type"));
                }
            }

            this.ok = true;

        } catch (JSONException e) {
            // The failure is both printed and logged; ok stays false, and version and code keep
            // whatever was read before the failure.
            e.printStackTrace();
            Logger.e(e.getMessage());
        }

    }

    public void setApkCanExpri(int apkCanExpri) {
        this.apkCanExpri = apkCanExpri;
    }

    public void setApkCanSign(int apkCanSign) {
        this.apkCanSign = apkCanSign;
    }

    public void setApkCata(String apkCata) {
        this.apkCata = apkCata;
    }

    public void setApkCurState(String apkCurState) {
        this.apkCurState = apkCurState;
    }

    public void setApkDnUrl(String apkDnUrl) {
        this.apkDnUrl = apkDnUrl;
    }

    public void setApkExpriDate(long apkExpriDate) {
        this.apkExpriDate = apkExpriDate;
    }

    public void setApkId(int apkId) {
        this.apkId = apkId;
    }

    public void setApkIntro(String apkIntro) {
        this.apkIntro = apkIntro;
    }

    public void setApkLogo(String apkLogo) {
        this.apkLogo = apkLogo;
    }

    public void setApkNet(int apkNet) {
        this.apkNet = apkNet;
    }

    public void setApkPkg(String apkPkg) {
        this.apkPkg = apkPkg;
    }

    public void setApkPoint(int apkPoint) {
        this.apkPoint = apkPoint;
    }

    public void setApkRightIns(int apkRightIns) {
        this.apkRightIns = apkRightIns;
    }

    public void setApkShow0(String apkShow0) {
        this.apkShow0 = apkShow0;
    }

    public void setApkShow1(String apkShow1) {
        this.apkShow1 = apkShow1;
    }

    public void setApkSignDate(long apkSignDate) {
        this.apkSignDate = apkSignDate;
    }

    public void setApkSignTimesHad(int apkSignTimesHad) {
        this.apkSignTimesHad = apkSignTimesHad;
    }

    public void setApkSignalType(int apkSignalType) {
        this.apkSignalType = apkSignalType;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setApkTaskState(int apkTaskState) {
        this.apkTaskState = apkTaskState;
    }

    public void setApkTitle(String apkTitle) {
        this.apkTitle = apkTitle;
    }

    public void setApkType(int apkType) {
        this.apkType = apkType;
    }

    public void setFixedIntro(Spanned fixedIntro) {
        this.fixedIntro = fixedIntro;
    }

    public void setFixedName(String fixedName) {
        this.fixedName = fixedName;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public void setShortSummary(String shortSummary) {
        this.shortSummary = shortSummary;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebDayReward(int webDayReward) {
        this.webDayReward = webDayReward;
    }

    public void setWebExpriShow(int webExpriShow) {
        this.webExpriShow = webExpriShow;
    }

    @Override
    public String toString() {
        // apkSignalType appears under the label apkExperienceType, so search logs by that label.
        return "ApkInfo [apkId=" + this.apkId + ", apkTitle=" + this.apkTitle + ", apkIntro=" + this.apkIntro + ", apkPkg=" + this.apkPkg + ", apkCata=" + this.apkCata
                + ", apkLogo=" + this.apkLogo + ", apkShow0=" + this.apkShow0 + ", apkShow1=" + this.apkShow1 + ", apkDnUrl=" + this.apkDnUrl + ", apkSize=" + this.apkSize
                + ", apkNet=" + this.apkNet + ", apkExperienceType=" + this.apkSignalType + ", apkPoint=" + this.apkPoint + ", apkType=" + this.apkType
                + ", apkCurState=" + this.apkCurState + ", apkTaskState=" + this.apkTaskState + ", fixedName=" + this.fixedName + ", fixedIntro=" + this.fixedIntro
                + ", apkSignTimesHad=" + this.apkSignTimesHad + ", apkSignDate=" + this.apkSignDate + ", apkExpriDate=" + this.apkExpriDate + ", apkRightIns="
                + this.apkRightIns + ", apkCanSign=" + this.apkCanSign + ", apkCanExpri=" + this.apkCanExpri + ", ok=" + this.ok + ", version=" + this.version + ", code="
                + this.code + "]";
    }
}
