/*
 * Steps are chained by callbacks: show(n) displays item n and hands it a callback that, on
 * dismiss, posts show(n+1) after the delay, or records the id once the last step is done.
 * Completion is stored under the id in the "tour_sequences" preferences, apart from other flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-run tour: shows its steps one at a time, each after the previous one is dismissed and the
 * config's delay has passed. Once shown through, the id is kept in preferences and start() shows
 * nothing again.
 */
public class TourSequence {

    /** Hears each step as it is shown, with its position. */
    public interface OnItemShownListener {
        void onShow(TourView tourView, int position);
    }

    private final Activity activity;
    private final String id;
    private final List<TourView> items = new ArrayList<>();
    private TourConfig config = new TourConfig();
    private OnItemShownListener listener;

    public TourSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setOnItemShownListener(OnItemShownListener listener) {
        this.listener = listener;
    }

    public void setConfig(TourConfig config) {
        this.config = config;
    }

    public void addSequenceItem(TourView item) {
        items.add(item);
    }

    public void start() {
        // A tour left before its last step is not marked, so the next start begins again at step
        // 0.
        if (!preferences().getBoolean(id, false))
            show(0);
    }

    private void show(final int position) {
        // start needs at least one step; items.get(0) on an empty list throws
        // IndexOutOfBoundsException.
        TourView item = items.get(position);
        item.show(activity, () -> {
            // The delay is read when the step is dismissed, so a setConfig after start still
            // changes later delays.
            if (position + 1 < items.size())
                new Handler(Looper.getMainLooper()).postDelayed(() -> show(position + 1), config.getDelay());
            else
                preferences().edit().putBoolean(id, true).apply();
        });
        // Called right after the step is asked to show; a listener must be set before start.
        listener.onShow(item, position);
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("tour_sequences", Context.MODE_PRIVATE);
    }
}
