package unnamed;

import com.google.common.base.Splitter;

import java.util.Iterator;

/**
 * A strategy for splitting strings using a {@link Splitter}.
 */
public interface SplitStrategy {

  /**
   * Returns an iterator over the pieces of input as split by splitter.
   */
  Iterator iterator(Splitter splitter, CharSequence input);
}
