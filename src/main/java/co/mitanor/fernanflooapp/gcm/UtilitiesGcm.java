package co.mitanor.fernanflooapp.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import co.mitanor.fernanflooapp.R;
import co.mitanor.fernanflooapp.network.VolleyS;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.iid.InstanceID;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilitiesGcm {

    public static String obtenerPrefDeviceId(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no id has been stored yet, for example before the first
        // successful registration.
        return pref.getString(context.getResources().getString(R.string.DEVICE_ID), "");
    }

    public static void setPrefDeviceId(Context context, String deviceId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(context.getResources().getString(R.string.DEVICE_ID),deviceId);
        editor.commit();
    }

    /**
     * Obtiene el registartionToken enviado por GCM
     * Tambien obtiene el ID del projecto, esto util para enviar las notificaciones push
     * @param context
     * @return
     * @throws Exception
     */
    public static String ObtenerRegistrationTokenEnGcm(Context context) throws Exception{

        InstanceID instanceID = InstanceID.getInstance(context);
        // The token is requested with PROJECT_NUMBER as the sender, while callers send PROJECT_ID
        // to the server.
        String projectNumber = context.getString(R.string.PROJECT_NUMBER);
        // getToken blocks on network I/O, so callers run this from an AsyncTask.
        String registrationToken = instanceID.getToken(projectNumber,"GCM", null);

        return registrationToken;
    }

    /**
     * Registro del dispositivo en el servidor de aplicacion para las notificaciones
     * @param context
     * @param idProject
     * @throws Exception
     */
    public static void RegistrarseEnServidorQc(final Context context,final String registrationToken,final String idProject,final String deviceId) throws Exception{

        VolleyS fVolley = VolleyS.getInstanceVolley(context);
        RequestQueue fRequestQueue = fVolley.getRequestQueue();
        String urlQuery = context.getResources().getString(R.string.URL_API) + "gcm/regiterDevice&deviceId="+deviceId+"&registrationId="+registrationToken+"&projectId="+idProject;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(urlQuery, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The reply must hold "success" as the string "true". A missing key
                            // makes getString throw, which lands in the catch below.
                            if(response.getString("success").equals("true")){
                              // The server-assigned id replaces the stored one and is sent on the
                              // next registration.
                              setPrefDeviceId(context,response.getString("deviceId"));
                            }else{
                                // Thrown only to reach the catch, so a refused registration is
                                // only logged.
                                throw new JSONException("Error al registrarse en aplicacion servidor: " + response.getString("error"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called only after every retry has failed.
                onConnectionFailed(context,error.toString());
            }
        });

        // Adding request to request queue
        if (jsonObjReq != null) {
            // The tag lets this request be cancelled through the queue's cancelAll.
            jsonObjReq.setTag("RegistroGcmEnServer");
            // Adding request to request queue
            if (fRequestQueue == null) {
                fRequestQueue = fVolley.getRequestQueue();
            }
            // This sets a 60000 ms timeout, 3 retries and multiplier 1. Volley doubles the timeout
            // on each retry, giving 60, 120, 240 and 480 s.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000,3,1));
            fRequestQueue.add(jsonObjReq);
        }
    }

    /**
     * Evento error en conexion de Volley
     * @param error
     */
    private static void onConnectionFailed(Context context, String error) {
        Toast.makeText(context,"Parece que no hay conexión a internet.",Toast.LENGTH_SHORT).show();
    }

    public static void RegistroGcm(Context context){
        ProcesoGcm procesoGcm = new ProcesoGcm(context);
        procesoGcm.execute();
    }

    /**
     * Fetches the token and queues the server registration. The result is "ok" or the thrown
     * Exception, which is reported like a failed connection.
     */
    public static class ProcesoGcm extends AsyncTask<String, String, Object> {

        private Context mContext;

        public ProcesoGcm(Context context){
            mContext = context;
        }

        @Override
        protected Object doInBackground(String... params) {
            String msg;
            try {
                String registrationToken = ObtenerRegistrationTokenEnGcm(mContext);
                String idProject = mContext.getResources().getString(R.string.PROJECT_ID);

                //Obtengo el deviceId
                String prefDeviceId = obtenerPrefDeviceId(mContext);

                RegistrarseEnServidorQc(mContext,registrationToken, idProject, prefDeviceId);
                msg = "ok";
            }catch (Exception ex){
                return ex;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(Object result) {

            if (result instanceof String) {
                // "ok" only means the request was queued: the server's deviceId is stored by the
                // Volley listener, and "ok" is no device id.

            } else if (result instanceof Exception) {
                onConnectionFailed(mContext, result.toString());
            }

        }
    }
}
