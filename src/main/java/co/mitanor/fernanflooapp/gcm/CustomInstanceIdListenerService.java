/*
 * When the instance ID token is refreshed, starts a background task that fetches a new GCM token,
 * reads the project id resource and the stored device id, and passes all three to UtilitiesGcm to
 * queue the server registration. The task reports "ok" once the request is queued, or the
 * exception's message if any step throws.
 */
package co.mitanor.fernanflooapp.gcm;

import android.os.AsyncTask;

import co.mitanor.fernanflooapp.R;

import com.google.android.gms.iid.InstanceIDListenerService;

public class CustomInstanceIdListenerService extends InstanceIDListenerService{

    private static final String TAG = "RefreshTokenIdListener";

    @Override
    public void onTokenRefresh() {

        RegistroGcmAsyncTask task = new RegistroGcmAsyncTask();
        // Runs the registration off the main thread, because the token fetch inside it is a
        // blocking call.
        task.execute();
    }

    /**
     * Hilo que hace el registro en Gcm en servidor de las aplicaciones
     */

    private class RegistroGcmAsyncTask extends AsyncTask<String, String, Object> {

        @Override
        protected String doInBackground(String... params) {
            String msg = "";

            try {
                String registrationToken = UtilitiesGcm.ObtenerRegistrationTokenEnGcm(getApplicationContext());
                String idProject = getResources().getString(R.string.PROJECT_ID);

                //Obtengo el deviceId
                String prefDeviceId = UtilitiesGcm.obtenerPrefDeviceId(getApplicationContext());

                UtilitiesGcm.RegistrarseEnServidorQc(getApplicationContext(),registrationToken,idProject,prefDeviceId);
                msg = "ok";
            }catch (Exception ex){
                // Failures from the token fetch, the resource lookup or the queueing all end here;
                // the message text may be null.
                msg = ex.getMessage();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(Object result) {

            if(result instanceof String){


            }else if(result instanceof Exception){

            }

        }
    }

}
