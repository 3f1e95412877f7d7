package lib.common.live.list.callback;

import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;

import java.util.List;

/**
 * A live list as the room player sees it: its records, a way to load its next page, and a refresh
 * of the list's own view after the player changed a record.
 */
public interface LiveListProvider {
    void onRefresh();

    void requestData(LoadDataCallback callback);

    List<LiveRecordInfo> getDataList();
}
