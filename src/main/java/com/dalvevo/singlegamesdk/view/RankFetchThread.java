/*
 * Fetches one ranking mode off the main thread and reports back to the owning fragment. It sends
 * an encoded query built from device and app values and parses the JSON reply. It then writes the
 * player's own row into the fragment's myRank and a fresh list into entries, and posts a message
 * to the fragment's handler. Message 1 means a reply was read, 3 an empty top list, and 4 a failed
 * connection or an unreadable reply.
 */
package com.dalvevo.singlegamesdk.view;

import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;
import com.dalvevo.singlegamesdk.vo.RankEntry;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RankFetchThread extends Thread {

    RankFetchThread(RankFragment fragment, int rankMode) {
        this.fragment = fragment;
        this.rankMode = rankMode;
    }

    private final RankFragment fragment;

    private final int rankMode;

    @Override
    public final void run() {
        String url = ServerUrls.getInstance(this.fragment.getActivity()).miniInfoUrl;
        // t is the current time in milliseconds shifted by rankMode seconds, so mode 2 at time
        // 1000000 sends 1002000; rankMode also goes out as appMode.
        final HttpEntity entity = Tools.connectToURL(
                this.fragment.getActivity(),
                url + Tools.getEncryptUrl("imei="
                        + Tools.getIMEI(this.fragment.getActivity())
                        + "&t=" + (System.currentTimeMillis() + rankMode * 1000)
                        + "&appMode=" + rankMode + "&appId="
                        + Tools.getAPP_ID(this.fragment.getActivity()), 1));

        if (entity != null) {
            try {
                String response = EntityUtils.toString(entity);
                Logger.w("rankmode:" + rankMode + response);
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    // Any other status still sends message 1; the handler then shows empty if no
                    // entries were loaded.
                    if (json.getInt("reqStatus") == 100) {
                        // 取得JSON对象中的JSONObject对象
                        JSONObject rankObject = json.getJSONObject("r");
                        // 解析数据，昵称，排名等其他JSONObject
                        this.fragment.myRank.setNick(URLDecoder.decode(rankObject.getString("nick")));
                        // 设置排名用户排名
                        this.fragment.myRank.setRank(rankObject.getInt("rank"));
                        // 设置排名用户总成绩
                        this.fragment.myRank.setScore(rankObject.getInt("score"));
                        /** 解析排行榜里面得数据 */
                        // 获得排行榜数据
                        JSONArray jsonArray = new JSONArray(rankObject.getString("topTenList"));
                        // 排行榜JSONArray排行大小(对象)
                        int j = jsonArray.length();
                        // An empty top list sends 3 and returns before message 1.
                        if (j <= 0) {
                            // myRank has already been updated by this point; only the list is left
                            // unchanged.
                            this.fragment.handler.sendEmptyMessage(3);
                            return;
                        }
                        // Each fetch fills a new list, which replaces the rows of earlier fetches; the
                        // list that an adapter shows is never changed off the main thread.
                        ArrayList<RankEntry> entries = new ArrayList<RankEntry>();
                        for (int i = 0; i < j; i++) {
                            // RankEntry.parse keeps whatever fields it read before a missing key,
                            // so an incomplete row is still added.
                            RankEntry entry = RankEntry.parse((JSONObject) jsonArray.get(i));
                            entries.add(entry);
                        }
                        // The list is published only after every row is read and before message 1
                        // is sent, so the handler sees either the full new list or the earlier
                        // one.
                        this.fragment.entries = entries;
                    }
                    // When reqStatus was not 100, entries still holds the list from onCreate or
                    // from an earlier successful fetch.
                    this.fragment.handler.sendEmptyMessage(1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // Any read or parse failure sends 4, which clears loading so that a retry can
                // start a new fetch.
                this.fragment.handler.sendEmptyMessage(4);
            } catch (IOException e) {
                e.printStackTrace();
                this.fragment.handler.sendEmptyMessage(4);
            } catch (JSONException e) {
                e.printStackTrace();
                this.fragment.handler.sendEmptyMessage(4);
            }
        } else {
            // A null entity means the connection failed; 4 shows the error view, as an unreadable
            // reply does.
            this.fragment.handler.sendEmptyMessage(4);
        }
    }
}
