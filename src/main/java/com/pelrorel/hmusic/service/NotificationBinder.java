/*
 * Binder handed out for the notification service; it keeps that service in a field and passes
 * every transaction unchanged to the default Binder handling.
 */
package com.pelrorel.hmusic.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

final class NotificationBinder extends Binder {

	final NotificationService service;

	NotificationBinder(NotificationService service) {
		this.service = service;
	}

	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}

}
