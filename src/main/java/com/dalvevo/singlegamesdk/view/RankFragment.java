/*
 * Shows the ranking for one mode. onCreateView finds its views by resource name, wraps the data
 * area in a RankLoadingView and starts a RankFetchThread. That thread fills entries and myRank and
 * posts a message, which RankHandler turns into the list with the player's own row, or into an
 * empty or error state. setMode must be called before the view is created, because the first fetch
 * reads mode.
 */
package com.dalvevo.singlegamesdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.adapter.RankListAdapter;
import com.dalvevo.singlegamesdk.vo.RankEntry;

import java.util.ArrayList;

public final class RankFragment extends Fragment {

    int mode;

    ListView rankList;

    RankListAdapter adapter;

    ArrayList<RankEntry> entries;

    RankEntry myRank;

    /**
     * Bound to the Looper of the thread that constructs the fragment; the fetch thread only posts
     * to it.
     */
    Handler handler = new RankHandler(this);

    LoadingStateView loadingHelper;

    TextView rankIdView, rankNameView, rankScoreView;

    /**
     * Guards fetchRank so only one RankFetchThread runs at a time; RankHandler clears it when the
     * fetch ends.
     */
    boolean loading = false;

    /**
     * getIdentifier looks resources up by name in the host package and returns 0 for an unknown
     * name.
     */
    private int getResourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getActivity().getPackageName());
    }

    /**
     * Does nothing while a fetch is in flight, so repeated retries cannot start overlapping
     * threads that fill the same fields.
     */
    final void fetchRank(int mode) {
        if (!this.loading) {
            this.loading = true;
            this.loadingHelper.showLoading();
            new RankFetchThread(this, mode).start();
        }

    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Made before any fetch can start, so the handler never finds myRank or entries null.
        this.entries = new ArrayList<RankEntry>();
        this.myRank = new RankEntry();
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater parent, ViewGroup group, Bundle bundle) {

        ViewGroup root = (ViewGroup) parent.inflate(getResourceId("singlegame_rank_fragment", "layout"), null);

        this.rankList = (ListView) root.findViewById(getResourceId("singlegame_rankLv", "id"));
        final View dataView = root.findViewById(getResourceId("singlegame_layout_data_loading", "id"));
        this.loadingHelper = new RankLoadingView(this, getActivity(), dataView);
        this.rankIdView = (TextView) root.findViewById(getResourceId("singlegame_rank_id_1", "id"));
        this.rankNameView = (TextView) root.findViewById(getResourceId("singlegame_rank_name_1", "id"));
        this.rankScoreView = (TextView) root.findViewById(getResourceId("singlegame_rank_score_1", "id"));
        this.fetchRank(this.mode);
        return root;
    }
}
