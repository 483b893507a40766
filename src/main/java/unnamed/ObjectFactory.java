/*
 * A no-argument Kotlin function that creates or fetches one object, chosen by kind, each time
 * invoke is called. Most kinds give a new instance. Others give a Retrofit service, a default
 * drawing object from DoodlePath or ElementSelector, or Unit.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.effect.ElementSelector;
import ai.velmerel.kit.data.doodle.items.DoodlePath;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.media3.common.Timeline;

import app.cylania.base.exception.CrashHandler;
import app.cylania.config.ConfigApi;
import app.cylania.config.ConfigServer;
import app.cylania.http.RetrofitManager;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.operation.OperationManager;
import app.cylania.videoclass.control.self.MySelfDataManager;
import app.cylania.videoclass.helper.ClassInDataHelper;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.http.HttpClass;
import app.cylania.videoclass.http.NeuClassApi;
import app.cylania.videoclass.view.answer.ObservableAnswer;
import app.cylania.videoclass.view.calssVideo.manage.HierarchyManager;
import app.cylania.videoclass.view.reminder.ObservableReminder;
import app.cylania.videoclass.view.title.NetManager;
import app.cylania.widget.FloatAudioPlayerWindow;
import app.cylania.widget.dialog.common.DialogsManager;
import app.cylania.widget.exo.NeuMedia3PlayerManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObjectFactory implements Function0 {
    /**
     * Selects which object invoke returns; it is fixed at construction.
     */
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds without a case, such as 2, 17, 20, 21, 26 or any negative value, fall through to
        // the OperationManager returned after the switch.
        switch (this.kind) {
            case 0:
                // An empty Rect at the origin; kind 1 likewise gives a zero PointF.
                return new Rect(0, 0, 0, 0);
            case 1:
                return new PointF();
            case 3:
                return new ClassDataManager();
            case 4:
                return new ClassInDataHelper();
            case 5:
                return new ClassManager();
            case 6:
                // Reading ConfigServer.INSTANCE makes the JVM initialize that class before the
                // ConfigApi service is created through RetrofitManager.
                ConfigServer configServer = ConfigServer.INSTANCE;
                return RetrofitManager.instance().create(ConfigApi.class);
            case 7:
                return new CrashHandler();
            case 8:
                return new DialogsManager();
            case 9:
                return DoodlePath.createDefaultPath();
            case 10:
                return DoodlePath.createDefaultPaint();
            case 11:
                return DoodlePath.createDefaultMatrix();
            case 12:
                return new ArrayList();
            case 13:
                // Kind 13 returns the shared Unit singleton, not a new object.
                return Unit.INSTANCE;
            case 14:
                // A Paint whose CLEAR transfer mode erases the pixels it covers, with anti-aliased
                // edges.
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                return p;
            case 15:
                return ElementSelector.createDefault();
            case 16:
                // Reading the companion initializes FloatAudioPlayerWindow's class; the value
                // returned is a fresh media3 Timeline.Window.
                FloatAudioPlayerWindow.Companion floatCompanion = FloatAudioPlayerWindow.Companion;
                return new Timeline.Window();
            case 18:
                return new HierarchyManager();
            case 19:
                // As with kind 6, HttpClass is initialized before the NeuClassApi service is
                // created.
                HttpClass httpClass = HttpClass.INSTANCE;
                return RetrofitManager.instance().create(NeuClassApi.class);
            case 22:
                return new MySelfDataManager();
            case 23:
                return new NetManager();
            case 24:
                return new NeuApiUtils();
            case 25:
                NeuMedia3PlayerManager.Companion companion = NeuMedia3PlayerManager.Companion;
                // A zero-filled heap buffer of 100,000 bytes, with position 0 and limit equal to
                // its capacity; NeuMedia3PlayerManager's companion is read first.
                return ByteBuffer.allocate(100000);
            case 27:
                return new ObservableAnswer();
            case 28:
                return new ObservableReminder();
        }
        return new OperationManager();
    }
}
