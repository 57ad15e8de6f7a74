/*
 * Fetches app listings, frame lists and ad settings from a server through HttpRequester, each by
 * POSTing form parameters and parsing a JSON reply. Each fetch method reads an integer "success"
 * field and fills its result only when it equals 1. Failures from the network, missing keys or bad
 * JSON are caught and printed, so callers get a list or AdConfig, possibly empty or partly filled,
 * instead of an exception. Only fetchFrames uses the activity, for a string resource.
 */
package app.remote;

import android.app.Activity;

import com.altelor.bridalsuitphotoeditor.MediaItem;
import com.altelor.bridalsuitphotoeditor.R;
import com.altelor.bridalsuitphotoeditor.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDataLoader {
    /**
     * One requester per loader, shared by all fetch calls; its lastBody holds the most recent
     * reply.
     */
    HttpRequester client = null;
    Activity activity = null;

    /**
     * Leaves activity null, which suits fetchApps and fetchAdConfig; fetchFrames then fails at its
     * resource lookup and returns an empty list.
     */
    public RemoteDataLoader() {
        client = new HttpRequester();
    }

    public RemoteDataLoader(Activity activity) {
        client = new HttpRequester();
        this.activity = activity;
    }

    /**
     * no_apps is sent to the server as given. Each entry maps app_image to the thumb path, app_url
     * to the file path and app_name to the title.
     */
    public ArrayList<MediaItem> fetchApps(String no_apps, String app_url, String package_name) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        try {
            BasicNameValuePair param1 = new BasicNameValuePair("no_apps", no_apps);
            BasicNameValuePair param2 = new BasicNameValuePair("package_name", package_name);
            List<NameValuePair> myParams = new ArrayList<NameValuePair>();
            myParams.add(param1);
            myParams.add(param2);
            ServerResponse serverResponse = client.request(app_url.trim(), HttpRequester.HTTP_POST, myParams);
            // A null or non-JSON body fails here, and the catch below turns that into an empty
            // result.
            JSONObject jsonObj = new JSONObject(serverResponse.getBody());
            if (jsonObj.getInt("success") == 1) {
                JSONArray jsonArray = jsonObj.getJSONArray("result");
                // An empty "result" array simply yields an empty list.
                if (null != jsonArray && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // If one entry lacks a key the loop stops there, and the items already
                        // added are still returned.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setThumbPath(obj.getString("app_image"));
                        item.setFilePath(obj.getString("app_url"));
                        item.setTitle(obj.getString("app_name"));
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public ArrayList<ShareInfo> fetchFrames(String package_name, String service_url) {
        ArrayList<ShareInfo> frames = new ArrayList<ShareInfo>();
        try {
            BasicNameValuePair param1 = new BasicNameValuePair("package_name", package_name);
            // pub_name comes from the account_name string resource, so this call needs the
            // activity constructor.
            BasicNameValuePair param2 = new BasicNameValuePair("pub_name", activity.getResources().getString(R.string.account_name));
            List<NameValuePair> myParams = new ArrayList<NameValuePair>();
            myParams.add(param1);
            myParams.add(param2);
            ServerResponse serverResponse = client.request(service_url.trim(), HttpRequester.HTTP_POST, myParams);
            JSONObject jsonObj = new JSONObject(serverResponse.getBody());
            if (jsonObj != null && jsonObj.getInt("success") == 1) {
                // Frames come from the "frames" array; each one maps frame_id, frame_name and
                // frame_path onto a ShareInfo.
                JSONArray jsonArray = jsonObj.getJSONArray("frames");
                if (null != jsonArray && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ShareInfo info = new ShareInfo();
                        info.setId(obj.getString("frame_id"));
                        info.setName(obj.getString("frame_name"));
                        info.setPath(obj.getString("frame_path"));
                        frames.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frames;
    }

    public AdConfig fetchAdConfig(String package_name,String ad_config_url) {
        AdConfig adConfig = new AdConfig();
        try {
            // This endpoint takes the package under "app_package", not "package_name" as the other
            // two calls do.
            BasicNameValuePair param1 = new BasicNameValuePair("app_package", package_name);
            List<NameValuePair> myParams = new ArrayList<NameValuePair>();
            myParams.add(param1);
            ServerResponse serverResponse = client.request(ad_config_url.trim(), HttpRequester.HTTP_POST, myParams);
            JSONObject jsonObj = new JSONObject(serverResponse.getBody());
            if (jsonObj.getInt("success") == 1) {
                JSONObject jsonObject = jsonObj.getJSONObject("result");
                // For example, active_ads 1 fills the three admob ids, while 0 or any other value
                // leaves them null; the startapp ids and the flags are read either way.
                int active = jsonObject.getInt("active_ads");
                adConfig.setActiveAds(active);
                if(active==1){
                    adConfig.setAdmobAppId(jsonObject.getString("admob_app_id"));
                    adConfig.setAdmobBanner(jsonObject.getString("admob_banner"));
                    adConfig.setAdmobInter(jsonObject.getString("admob_inter"));
                }
                // Fields are read in order, so a missing key aborts the rest: earlier fields stay
                // set and later flags keep their false defaults.
                adConfig.setStartappPubId(jsonObject.getString("startapp_pub_id"));
                adConfig.setStartappAppId(jsonObject.getString("startapp_app_id"));
                adConfig.setReturnAds(jsonObject.getBoolean("return_ads"));
                adConfig.setAutoInter(jsonObject.getBoolean("auto_inter"));
                adConfig.setSplashAds(jsonObject.getBoolean("splash_ads"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even on failure, with activeAds 0 and all flags false unless some fields were
        // already set.
        return adConfig;

    }
}
