/*
 * Binds beginner-guide identity items to one item layout in a list where only one item can be
 * checked, and exposes the checked models. The constructor turns on single mode, maps the identity
 * model type to that layout, and registers handlers for item-view clicks and checked-state
 * changes. onItemChecked passes a position and model on to onCheckedChanged, always with checked
 * set to true.
 */
package app.cylania.account.guide.widget;

import app.cylania.R;

import com.drake.brv.BindingAdapter;

import java.lang.reflect.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Reflection;

import unnamed.MultiActionFunction2;
import unnamed.MultiActionHandler;

/**
 * 新手引导--选择身份
 */
public final class BeginnerGuidanceIdentityAdapter extends BindingAdapter {
    /**
     * Told (adapter, position, model, checked) when an item becomes checked.
     */
    public Function4 onCheckedChanged;

    /**
     * What the checked handler calls for a newly checked item; it hands on to onCheckedChanged.
     */
    public final Function2<Integer, Object, Unit> onItemChecked = (position, model) -> {
        // onCheckedChanged stays null until a caller assigns it, so the event is dropped instead
        // of throwing.
        if (onCheckedChanged != null) {
            onCheckedChanged.invoke(this, position, model, true);
        }
        return Unit.INSTANCE;
    };

    public BeginnerGuidanceIdentityAdapter(){
        super();
        // In single mode, checking one item clears the previous one, so getCheckedDataList holds
        // at most one identity.
        setSingleMode(true);
        Class<?> modelClass = BeginnerGuidanceSelectIdentityLayout.IdentityBean.class;
        // The pool is chosen by whether the model type is an interface; both entries return the
        // same layout for every position.
        if (Modifier.isInterface(modelClass.getModifiers())) {
            getInterfacePool().put(Reflection.typeOf(modelClass), (Function2<Object, Integer, Integer>) (model, position) -> R.layout.item_beginner_guidance_identity);
        } else {
            getTypePool().put(Reflection.typeOf(modelClass), (Function2<Object, Integer, Integer>) (model, position) -> R.layout.item_beginner_guidance_identity);
        }
        onClick(R.id.itemView, (Function2) new MultiActionHandler(this, 1));

        onChecked((Function3) new MultiActionFunction2(this, 1));
    }

    /**
     * The checked identities, in list order.
     */
    public List<Object> getCheckedDataList() {
        return getCheckedModels();
    }
}
