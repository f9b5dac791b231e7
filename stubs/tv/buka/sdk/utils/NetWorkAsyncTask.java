// Stand-in for the Buka live SDK (tv.buka.sdk): an AsyncTask that hands each step to the given steps.
package tv.buka.sdk.utils;

import android.os.AsyncTask;

import java.util.HashMap;

public class NetWorkAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
    private final AsyncTaskSteps steps;

    public NetWorkAsyncTask(AsyncTaskSteps steps) {
        this.steps = steps;
    }

    @Override
    protected void onPreExecute() {
        steps.onPreExecute();
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
        return steps.doInBackground(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        steps.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        steps.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        steps.onCancelled();
    }

    public interface AsyncTaskSteps {
        void onPreExecute();

        HashMap<String, Object> doInBackground(String... params);

        void onProgressUpdate(Integer... values);

        void onPostExecute(HashMap<String, Object> hashMap);

        void onCancelled();
    }
}
