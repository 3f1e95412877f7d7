package lib.common.live.list;

import android.util.SparseArray;

import lib.common.live.list.callback.LiveListProvider;

/**
 * Hands the live lists over to the room player: each list registers itself under the number the
 * player receives as its "mark" extra.
 */
public class LiveListManager {
    private static LiveListManager instance;
    private final SparseArray<LiveListProvider> providers = new SparseArray<>();

    public static synchronized LiveListManager getInstance() {
        if (instance == null) {
            instance = new LiveListManager();
        }
        return instance;
    }

    public void setListProvider(int mark, LiveListProvider provider) {
        providers.put(mark, provider);
    }

    public LiveListProvider getListProvider(int mark) {
        return providers.get(mark);
    }
}
