package unnamed;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

/**
 * 针对单个 key 的 value 过滤谓词
 */
public final class KeyedEntryPredicate implements Predicate {
    public final EntryPredicateHolder predicate;
    public final Object key;

    public KeyedEntryPredicate(EntryPredicateHolder predicate, Object key) {
        this.predicate = predicate;
        this.key = key;
    }

    /**
     * 测试 (key, value) 对是否满足谓词
     * @param value 要测试的值
     */
    @Override
    public boolean apply(Object value) {
        // Pairs the fixed key with each value, so a whole-entry predicate can filter the values of
        // one key.
        return predicate.entryPredicate.apply(Maps.immutableEntry(key, value));
    }
}
