/*
 * Binder returned to clients of SuspensionService; it holds that service, and
 * SuspensionService.onUnbind sets the reference back to null.
 */
package app.cylania.floatwindow;

import android.app.Service;
import android.os.Binder;

import androidx.annotation.Nullable;

public class SuspensionBinder extends Binder {

	public Service service;

	public SuspensionBinder(@Nullable Service service) {
		this.service = service;
	}

	@Nullable
	public Service getService() {
		return service;
	}

	public void setService(@Nullable Service service) {
		this.service = service;
	}
}
