/*
 * Client side of the Binder interface. Each call writes the interface token and its arguments into
 * a pooled parcel, transacts with a fixed code, and rethrows any exception the service wrote back.
 */
package com.pelrorel.privacyservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteServiceProxy implements RemoteService {
	private IBinder remote;
	RemoteServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public final ParcelableHashtable getHashtable() throws RemoteException {
	 	Parcel data = Parcel.obtain();
	 	Parcel reply = Parcel.obtain();
	 	try {
	  		data.writeInterfaceToken("com.pelrorel.privacyservice.IRemoteService");
	  		// Code 1 must match the stub's getHashtable case, whose reply carries a presence flag
	  		// before the table.
	  		remote.transact(1, data, reply, 0);
	  		reply.readException();
	  		return (0 != reply.readInt()) ? (ParcelableHashtable)ParcelableHashtable.CREATOR.createFromParcel(reply) : null;
	 	} finally {
	  		reply.recycle();
	  		data.recycle();
	 	}
	}

	public final void report(String pkg, String clz, int uid, int time) throws RemoteException {
	 	Parcel data = Parcel.obtain();
	 	Parcel reply = Parcel.obtain();
	 	try {
	  		data.writeInterfaceToken("com.pelrorel.privacyservice.IRemoteService");
			data.writeString(pkg);
			data.writeString(clz);
			data.writeInt(uid);
			data.writeInt(time);
	  		// Code 2 matches the stub's report case, which reads the four values in this same
	  		// order.
	  		remote.transact(2, data, reply, 0);
	  		reply.readException();
	 	} finally {
	  		reply.recycle();
	  		data.recycle();
	 	}
	}

	public final IBinder asBinder() {
	 	return remote;
	}
}
