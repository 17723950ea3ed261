/*
 * Keeps one shared Volley RequestQueue, built from the context given to the first
 * getInstanceVolley call.
 */
package co.mitanor.fernanflooapp.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyS {
    private static VolleyS mVolley = null;
    private RequestQueue mRequestQueue;

    public VolleyS(Context context){
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static VolleyS getInstanceVolley(Context context){
        // Later calls reuse this instance, so the context they pass is ignored.
        if (mVolley == null)
            mVolley = new VolleyS(context);

        return mVolley;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
