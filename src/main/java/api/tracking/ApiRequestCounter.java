/*
 * Counts API requests per apiId in a map and judges completion by the number of distinct ids seen:
 * one for type 1, used when name is empty, and three for type 2 with a non-empty name.
 */
package api.tracking;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.util4.Logger2;

public final class ApiRequestCounter {
    public int type;
    public final String name;
    public long lastTime;
    public long firstTime;
    public int apiId;
    public long elapsed;
    public boolean reported;
    public boolean loading;
    public final ArrayMap apiRequests;

    public ApiRequestCounter(String name) {
        type = 1;
        reported = false;
        apiRequests = new ArrayMap();
        this.name = name;
        // A null or empty name gives type 1, any other name type 2.
        type = !TextUtils.isEmpty(name) ? 2 : 1;
    }

    public final boolean isSimple() {
        return type == 1;
    }

    public final void addApiRequest() {
        // Counts under the current apiId, so set it first; two calls with apiId 5 leave {5: 2},
        // which is still one id.
        Integer apiId = this.apiId;
        Integer count = (Integer) apiRequests.get(apiId);
        Integer newCount = count == null ? 1 : count + 1;
        apiRequests.put(apiId, newCount);
        Logger2.d("MLOG", "addNumApiRequests:" + apiRequests.size());
    }

    public final boolean isComplete() {
        boolean complete = true;
        ArrayMap requests = apiRequests;
        int currentType = type;

        // Any other type, or type 2 with an empty name, counts as complete.
        if (currentType == 1) {
            complete = (requests.size() == 1);
        } else if (currentType == 2 && !TextUtils.isEmpty(name)) {
            int size = name.length();

            if (size < 1) {
                complete = (requests.size() == 2);
            } else {
                complete = (requests.size() == 3);
            }
        }

        return complete;
    }
}
