/*
 * Callback told when a resource held under a Glide Key is released.
 */
package unnamed;

import com.bumptech.glide.load.Key;

public interface ResourceReleaseListener {
    void onResourceReleased(Key key, ResourceHolder<?> resourceHolder);
}
