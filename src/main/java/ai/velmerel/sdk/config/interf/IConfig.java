package ai.velmerel.sdk.config.interf;

import ai.velmerel.sdk.config.entries.ConfigEntry;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface IConfig
{
    /**
     * 返回当前SDK配置项
     *
     * @return 如果存在则返回配置项，否则返回null
     */
    ConfigEntry getConfig();

    /**
     * 设置服务器地址
     * @param environment 服务器地址
     */
    void setEnvironment(String environment);

    /**
     * 将门禁扩展信息上传到服务器
     * @param info 扩展信息
     * @return 上传是否成功了
     */
    boolean uploadExtendInfo(JSONObject info);
}
