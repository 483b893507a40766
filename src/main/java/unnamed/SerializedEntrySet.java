package unnamed;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;

/**
 * ImmutableMap.entrySet() 的序列化代理
 *
 * 序列化时持有一个 ImmutableMap 引用，反序列化后调用 map.entrySet() 重建实例。
 */
public final class SerializedEntrySet implements Serializable {
    private static final long serialVersionUID = 0L;

    /** 关联的 ImmutableMap，序列化时保存其引用 */
    public final ImmutableMap map;

    /**
     * @param map ImmutableMap 实例
     */
    public SerializedEntrySet(ImmutableMap map) {
        this.map = map;
    }

    /**
     * readResolve：反序列化时返回 ImmutableMap 的 entrySet()
     *
     * @return ImmutableMap.entrySet() 的结果
     */
    public Object readResolve() {
        // This proxy is swapped for the map's entry set after deserialization, so readers never
        // see this holder.
        return map.entrySet();
    }
}
