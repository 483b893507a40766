/*
 * Contract for handling an iterator together with one incoming object.
 */
package unnamed;

import java.util.Iterator;

public abstract class IteratorHandler {
    public abstract void handle(Iterator it, Object incoming);
}
