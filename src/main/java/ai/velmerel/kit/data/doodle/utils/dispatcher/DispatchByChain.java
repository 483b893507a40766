/*
 * Calls a target object's @AnoChainFun methods in turn by reflection until one returns
 * Boolean.TRUE. On the first dispatch, the handler list is built from that object's class and
 * cached. Later calls reuse it, even for an object of another class. With sorting, methods are
 * grouped by ascending order and -1 methods are dropped. Without sorting, they run in the order
 * getDeclaredMethods returns.
 */
package ai.velmerel.kit.data.doodle.utils.dispatcher;

import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public class DispatchByChain {

    public final boolean sortByOrder;

    public LinkedList handlers;

    public DispatchByChain() {
        sortByOrder = true;
    }

    public DispatchByChain(boolean exeByOrder) {
        sortByOrder = exeByOrder;
    }

    public synchronized void dispatch(Object obj, Object... params) {

        // The list is built only once; dispatch is synchronized, so only one thread builds it.
        if (handlers == null) {
            if (sortByOrder) {
                HashMap<Integer, LinkedList<Method>> listMap = new HashMap<>();
                LinkedList<Method> list = new LinkedList<>();
                ArrayList<Integer> smap = new ArrayList<>();
                try {
                    Method[] methods = obj.getClass().getDeclaredMethods();
                    for (Method method : methods) {
                        AnoChainFun cf = method.getAnnotation(AnoChainFun.class);
                        if (cf != null && cf.order() != -1) {
                            if (!listMap.containsKey(cf.order())) {
                                listMap.put(cf.order(), new LinkedList<Method>());
                                smap.add(cf.order());
                            }
                            listMap.get(cf.order()).add(method);
                        }
                    }
                } catch (Exception e) {
                    DoodleLog.wTag(this, e);
                }
                // For example, orders 5, 0, 5 give smap [5, 0], which sorts to [0, 5], so both
                // order-5 methods run after the order-0 one.
                Collections.sort(smap);//排序
                for (Integer i : smap) {
                    list.addAll(listMap.get(i));
                }
                handlers = list;
            } else {
                LinkedList<Method> list = new LinkedList<>();
                try {
                    Method[] methods = obj.getClass().getDeclaredMethods();
                    for (Method method : methods) {
                        AnoChainFun cf = method.getAnnotation(AnoChainFun.class);
                        if (cf != null) {
                            list.add(method);
                        }
                    }
                } catch (Exception e) {
                    DoodleLog.wTag(this, e);
                }
                handlers = list;
            }
        }

        for (Method method : (LinkedList<Method>)handlers) {
            try {
                Class<?>[] argTypes = method.getParameterTypes();
                // A handler whose parameter count differs from params is skipped. A null params
                // array skips this check and is passed to invoke as it is.
                if (params != null) {
                    if (argTypes == null || argTypes.length != params.length) {
                        continue;
                    }
                }
                method.setAccessible(true);
                Object myobj = method.invoke(obj, params);
                // Only Boolean.TRUE ends the chain; false, null or any other result moves on to
                // the next handler.
                if (!Boolean.TRUE.equals(myobj)) {
                    continue;
                }
                return;
            } catch (Exception e) {
                DoodleLog.wTag(this, e);
                continue;
            }
        }
    }
}
