/*
 * Implements IConfig by reading the current app id from NeuAccount and passing it to HttpConfig,
 * both to fetch the config and to upload extension info. setEnvironment only changes the host on
 * the shared NeuEnvironment instance.
 */
package ai.velmerel.sdk.config;

import ai.velmerel.sdk.config.entries.ConfigEntry;
import ai.velmerel.sdk.config.http.HttpConfig;
import ai.velmerel.sdk.config.interf.IConfig;

import com.velmerel.account.NeuAccount;
import com.velmerel.http.NeuEnvironment;

import org.json.JSONObject;

public class Config implements IConfig
{
    @Override
    public ConfigEntry getConfig()
    {
        return HttpConfig.httpGetConfig(NeuAccount.getAppId());
    }

    @Override
    public void setEnvironment(String environment)
    {
        NeuEnvironment.instance().setHost(environment);
    }

    @Override
    public boolean uploadExtendInfo(JSONObject info)
    {
        return HttpConfig.httpUploadExtendInfo(NeuAccount.getAppId(), info);
    }
}
