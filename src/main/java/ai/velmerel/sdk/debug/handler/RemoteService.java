/*
 * Runs as an Android bound service that gives every client the same RemoteBinder, built around
 * this service instance. On creation it registers singleton managers and engines in the default
 * IPCCache under fixed string keys, so that they can later be looked up by name. Requests are held
 * in a deque that removeRequest drops entries from, next to a ReentrantLock field. Static helpers
 * read a whole input stream into memory and broadcast a bundle under a fixed action.
 */
package ai.velmerel.sdk.debug.handler;

import ai.velmerel.kit.audio.AudioEngine;
import ai.velmerel.kit.call.CallManager;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.video.VideoEngine;
import ai.velmerel.sdk.debug.IPCCache;
import ai.velmerel.sdk.debug.IPCRequest;
import ai.velmerel.sdk.debug.RemoteSettingProxy;
import ai.velmerel.sdk.utils.DeviceManager;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.velmerel.base.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.RemoteBinder;

public class RemoteService extends Service {

    public final ArrayDeque pendingRequests = new ArrayDeque();
    public final ReentrantLock lock = new ReentrantLock();

    public final IPCCache cache = IPCCache.getDefault();
    /**
     * Built during field initialisation, before onCreate runs, and handed this service.
     */
    public final RemoteBinder binder = new RemoteBinder(this);


    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns this one instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // The keys are the lookup names. The AudioProcessConfigManager key stores the final
        // configuration object fetched at creation time, not the manager itself.
        IPCCache.getDefault().putObject("CallManager", CallManager.Companion.getInstance());
        IPCCache.getDefault().putObject("SessionManager", SessionManager.instance());
        IPCCache.getDefault().putObject("AudioProcessConfigManager", AudioEngine.getInstance().getAudioProcessConfigManager().getFinalConf());
        IPCCache.getDefault().putObject("AudioEngine", AudioEngine.getInstance());
        IPCCache.getDefault().putObject("VideoEngine", VideoEngine.getInstance());
        IPCCache.getDefault().putObject("DeviceManager", DeviceManager.INSTANCE);
        IPCCache.getDefault().putObject("RemoteSettingProxy", RemoteSettingProxy.INSTANCE);

    }


    /**
     * ArrayDeque.remove(Object) drops only the first element equal to request. A request not in
     * the deque leaves it unchanged.
     */
    public final void removeRequest(IPCRequest request) {
        pendingRequests.remove(request);
    }


    /**
     * Returns null when is is null or a read fails. Any non-null stream is closed whether or not
     * reading succeeds.
     */
    public static ByteArrayOutputStream input2OutputStream(InputStream is) {
        if (is == null)
            return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {

            // 定义一个缓冲区
            byte[] buffer = new byte[8192 + 4];
            int i = 0;
            // 没有读到-1代表没有读完
            while ((i = is.read(buffer, 0, 8192 + 4)) != -1) {


                // 第三个参数为输出的有效字节个数
                bos.write(buffer, 0, i);
            }

            // The finally block still closes the stream before the caller receives the buffer.
            return bos;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException.
        return null;
    }

    // Broadcasts the bundle under the "data" extra.
    public static void sendBoardcast(Bundle bundle) {
        // Receivers must register for this exact action string.
        Intent intent = new Intent("ai.velmerel.sdk.debug.handler.RemoteService.operation");
        intent.putExtra("data", bundle);
        App.getAppContext().sendBroadcast(intent);
    }
}
