package app.cylania.account.guide.widget;

import app.cylania.R;

import com.drake.brv.BindingAdapter;

import java.lang.reflect.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import unnamed.MultiActionFunction2;
import unnamed.MultiActionHandler;

/**
 * 新手引导--选择身份
 */
public final class BeginnerGuidanceIdentityAdapter extends BindingAdapter {
    public Function2 onCheckedChanged;

    public BeginnerGuidanceIdentityAdapter(){
        super();
        // Single mode: checking one identity unchecks the previous one, so at most one is
        // selected.
        setSingleMode(true);
        Class<?> modelClass = BeginnerGuidanceSelectIdentityLayout.IdentityBean.class;
        // Interface model types go to the interface pool and concrete classes to the type pool;
        // both inflate the same item layout.
        if (Modifier.isInterface(modelClass.getModifiers())) {
            getInterfacePool().put(Reflection.typeOf(modelClass), new BeginnerGuidanceSelectIdentityLayout$Adapter$special$$inlined$addType$1(R.layout.item_beginner_guidance_identity));
        } else {
            getTypePool().put(Reflection.typeOf(modelClass), new BeginnerGuidanceSelectIdentityLayout$Adapter$special$$inlined$addType$2(R.layout.item_beginner_guidance_identity));
        }
        onClick(R.id.itemView, new MultiActionFunction2(this, 1));

        onChecked(new MultiActionHandler(this, 1));
    }
}
