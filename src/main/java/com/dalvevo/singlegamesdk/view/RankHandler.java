/*
 * Runs the fetch thread's messages on the fragment's handler thread and turns them into view
 * changes. Message 1 shows the list and the player's own row when entries is non-empty, and the
 * empty state otherwise; 3 shows the empty state and 4 the error state. Each of the three clears
 * the fragment's loading flag so that fetchRank can start again.
 */
package com.dalvevo.singlegamesdk.view;

import android.os.Handler;
import android.os.Message;

import com.dalvevo.singlegamesdk.adapter.RankListAdapter;

final class RankHandler extends Handler {

    RankHandler(RankFragment rank) {
        this.rank = rank;
    }

    private final RankFragment rank;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Every reply ends the fetch, so a later fetchRank (retry) runs again.
                rank.loading = false;
                if (rank.entries != null && rank.entries.size() > 0) {
                    rank.loadingHelper.hideAll();
                    // A new adapter is built on every reply, over the list the fetch thread last
                    // published.
                    rank.adapter = new RankListAdapter(rank.getActivity(), rank.entries);
                    rank.rankList.setAdapter(rank.adapter);
                    // A zero rank or score shows as a blank field, and a null or empty nick shows
                    // a fixed message instead.
                    if (rank.myRank.getRank() == 0) {
                        rank.rankIdView.setText("");
                    } else {
                        rank.rankIdView.setText(rank.myRank.getRank() + "");
                    }

                    if (rank.myRank.getNick() == null || "".equals(rank.myRank.getNick())) {
                        rank.rankNameView.setText("您还没有进行游戏，暂无排行信息！");
                    } else {
                        rank.rankNameView.setText(rank.myRank.getNick());
                    }

                    if (rank.myRank.getScore() == 0) {
                        rank.rankScoreView.setText("");
                    } else {
                        rank.rankScoreView.setText(rank.myRank.getScore() + "");
                    }
                } else {
                    rank.loadingHelper.showEmpty();
                }

                break;
            case 3:
                rank.loading = false;
                rank.loadingHelper.showEmpty();
                break;
            case 4:
                rank.loading = false;
                rank.loadingHelper.showError();
            default:
        }
    }
}
