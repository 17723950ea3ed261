package co.mitanor.fernanflooapp.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import co.mitanor.fernanflooapp.R;
import co.mitanor.fernanflooapp.network.VolleyS;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUtilities {


    /*
* Sincroniza la base de datos
*/
    public static void syncDb(final Context context){
        // The projectid parameter starts with "&", so URL_GET_PLAYLISTS_BD must already contain
        // the "?" part of the query.
        String url = context.getResources().getString(R.string.URL_API) + context.getResources().getString(R.string.URL_GET_PLAYLISTS_BD) + "&projectid=" + context.getResources().getString(R.string.PROJECT_ID);
        // A null body makes this a GET request. Volley calls both listeners on the main thread.
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject respuesta) {
                        try {
                            //Cargar en un objeto la respuesta del servidor
                            String respuestaServidor = respuesta.getString("success");
                            // "version" must be an integer string. It is parsed before "success"
                            // is checked.
                            int serverDbVersion = Integer.parseInt(respuesta.getString("version"));

                            DataBaseManager manager = DataBaseManager.getInstance(context);
                            if(respuestaServidor.equals("1")){
                                JSONArray listasDeReproduccion =respuesta.getJSONArray("data");
                                // Empties the playlist and video tables; publicacion keeps its
                                // rows, since this response does not refill it. If a JSON error
                                // stops the loop, the tables stay partly filled and the version
                                // below is not saved.
                                manager.borrarPlaylistsYVideos();
                                for(int i =0;i<listasDeReproduccion.length();i++){
                                    JSONObject finalObject = listasDeReproduccion.getJSONObject(i);
                                    manager.insertarPlaylist(finalObject.getString("title"),finalObject.getString("youtubeid"),finalObject.getString("thumbnail"));
                                    JSONArray videos = finalObject.getJSONArray("videos");
                                    for(int v=0;v<videos.length();v++){
                                        JSONObject video = videos.getJSONObject(v);
                                        // Each video's playlistid comes from the video object
                                        // itself, not from the enclosing playlist.
                                        manager.insertarVideoDePlaylist(video.getString("title"),video.getString("youtubeid"),video.getString("playlistid"));
                                    }

                                }

                                // Guardar la version de la base de datos para comparar con el servidor.
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Saved only when success is "1" and after every row has been
                                // inserted.
                                editor.putInt(context.getResources().getString(R.string.DB_VERSION), serverDbVersion);
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("SyncDb",volleyError.toString());
            }
        });
        addToQueue(request,context);
    }


    public void onConnectionFailed(String error) {
    }



    /*
    *
    *AGREGAR UNA PETICION A LA COLA
     */
    public static void addToQueue(Request request, Context context){
        VolleyS volley =VolleyS.getInstanceVolley(context);
        RequestQueue fRequestQueue = volley.getRequestQueue();
        // A null request is ignored without any notice.
        if(request != null){
            // Tagging with the context lets cancelAll(context) on the queue cancel every request
            // made for that context.
            request.setTag(context);
            if(fRequestQueue == null){
                fRequestQueue = volley.getRequestQueue();
            }
            //La peticion tendra un tiempo de espera de 60 segundos (60000 milisegundos) y se reintentara 3 veces, sin aumentar el tiempo de espera entre intentos.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 1.0F));
            fRequestQueue.add(request);
        }
    }
}
