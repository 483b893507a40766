/*
 * Sends monitor JSON to two report endpoints and fetches a list of relay addresses over NeuHttp,
 * retrying by recursion when the server answers with a failure. Retries are limited by two
 * counters that this class only increments, so the limit applies over the object's lifetime, not
 * per call. frameDataRetries is shared by reportFrameData and getRealXLAAddress.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.velmerel.http.NeuHttp;
import com.velmerel.http.entity.HttpResponse;
import com.velmerel.http.entity.ResponseHeader;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ReportData {
    public volatile int callDataRetries;
    public volatile int frameDataRetries;

    /**
     * Retries only when the response code is 200 and the body is not success; any other code ends
     * the attempt at once. On a fresh object up to four posts can happen: the counter reaches 1, 2
     * and 3 with a retry allowed each time, and the fourth post is the last.
     */
    public void reportFrameData(String json){
        NeuLog.dTag("CallMonitor-ReportData","exec request reportFrameData");
        frameDataRetries++;
        HttpResponse<String> httpResponse = NeuHttp.instance().httpPostJson("/clientlogfilemgr/report/frameData",json, stringType);
        if (HttpURLConnection.HTTP_OK == httpResponse.responseCode) {
            String str = httpResponse.response;
            if (!"success".equals(str)){
                if (3 >= frameDataRetries) {//报错时 重试3次
                    reportFrameData(json);
                }
            }else{
                NeuLog.dTag("CallMonitor-ReportData","reportFrameData success");
            }
        }
    }
    /**
     * Follows the same retry rule as reportFrameData, with its own counter.
     */
    public void reportCallData(String json){
        NeuLog.dTag("CallMonitor-ReportData","exec request reportCallData");
        callDataRetries++;
        HttpResponse<String> httpResponse = NeuHttp.instance().httpPostJson("/clientlogfilemgr/report/callData",json, stringType);
        if (HttpURLConnection.HTTP_OK == httpResponse.responseCode) {
            String str = httpResponse.response;
            if (!"success".equals(str)){
                if (3 >= callDataRetries) {//报错时 重试3次
                    reportCallData(json);
                }
            }else{
                NeuLog.dTag("CallMonitor-ReportData","reportCallData success");
            }
        }
    }

    /**
     * Returns the parsed list on a 200 response code and null otherwise. If the header status is
     * not 200 and the shared counter is at most 3, the retry's result replaces the list; once the
     * counter is past 3, this response's list is returned as is.
     */
    public ArrayList<String> getRealXLAAddress(){
        frameDataRetries++;
        HttpResponse<ArrayList<String>>httpResponse=NeuHttp.instance().httpGet("/relaymgr/relay/rtrAddr", new ArrayListStringTypeToken());
        ArrayList<String>addresses;
        if (HttpURLConnection.HTTP_OK==httpResponse.responseCode){
            addresses = httpResponse.response;
            ResponseHeader header= httpResponse.responseHeader;
            Log.d("monitor"," response = "+addresses);
            if (HttpURLConnection.HTTP_OK != header.status) {
                if (3 >= frameDataRetries) {//报错时 重试3次
                    addresses=getRealXLAAddress();
                }
            }else{
                NeuLog.dTag("CallMonitor-ReportData","get xla report address success");
            }
        }else{
            addresses=null;
        }
        return addresses;
    }

    /**
     * Passed to the POST calls so that their response is typed as HttpResponse<String>.
     */
    public static final TypeToken stringType = new TypeToken<String>() { };
}
