/*
 * Runs recording as a foreground service whose notification reopens VideoAroundClassActivity.
 * onStartCommand picks a video or audio message from the clarity extra, sets up the notification
 * channel on Android O and later, and calls startForeground. stopService removes the foreground
 * notification before stopping, and binding is not supported.
 */
package app.cylania.recording;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.base.BaseService;
import app.cylania.utils.PhoneAndroidVersion;
import app.cylania.videoclass.activity.VideoAroundClassActivity;

import unnamed.NotificationChannelHelper;

public class RecordService extends BaseService {
    public Notification notification;

    @Override
    public int onStartCommand(Intent mIntent, int flags, int startId) {
        // Without an intent the value stays 1, and an intent lacking the extra gives 0. Only 4
        // switches to the audio message, so both of these show the app name followed by the video
        // message.
        int recordClarity = 1;
        if (mIntent != null) {
            recordClarity = mIntent.getIntExtra("class_record_clarity", 0);
        }
        Notification.Builder mBuilder = new Notification.Builder(this.getApplicationContext());
        Intent nfIntent = new Intent(this, VideoAroundClassActivity.class);
        String recordMsg = getString(R.string.record_msg_video);
        if (recordClarity == 4) {
            recordMsg = getString(R.string.record_msg_audio);
        }
        // Stays 0 unless PhoneAndroidVersion.isGreaterThirteen() holds; in that case the pending
        // intent is immutable and updates any existing one.
        int pendingFlag=0;
        if (PhoneAndroidVersion.isGreaterThirteen()){
            pendingFlag= PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        String toShowMsg = getString(R.string.app_name) + recordMsg;
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent,pendingFlag))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(toShowMsg)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.applyChannel(mBuilder);
        }
        // The channel must be registered with NotificationManager before startForeground posts a
        // notification that uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationChannelHelper.createChannel();
            mManager.createNotificationChannel(channel);
        }

        notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // Id 1001 identifies this notification, so starting again replaces it rather than adding
        // another.
        startForeground(1001, notification);
        return super.onStartCommand(mIntent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        // On the newer branch the notification is removed only if onStartCommand posted one; the
        // older branch always calls stopForeground(true).
        if (PhoneAndroidVersion.isGreaterSeven()) {
            if (notification != null) {
                stopForeground(STOP_FOREGROUND_REMOVE);
            }
        } else {
            stopForeground(true);
        }
        notification = null;
        return super.stopService(name);
    }
}
