/*
 * Service side of the Binder interface. Subclasses supply report and getHashtable, and onTransact
 * unpacks incoming parcels, calls them and writes replies in the layout the proxy expects.
 * asInterface hands back a local RemoteService when the binder yields one, and otherwise wraps the
 * binder in a proxy.
 */
package com.pelrorel.privacyservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub extends Binder 
  implements RemoteService {  
	  
	public static RemoteService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(
				"com.pelrorel.privacyservice.IRemoteService");
        return ((iin != null) && (iin instanceof RemoteService)) ?
					(RemoteService)iin : new RemoteServiceProxy(obj);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply,
	                             int flags)
	 throws RemoteException {
		 switch (code) {
		  case 1: {
		   data.enforceInterface("com.pelrorel.privacyservice.IRemoteService");
		   ParcelableHashtable table = getHashtable();
		   reply.writeNoException();
		   // A 1 or 0 flag tells the proxy whether a table follows, so a null result arrives as
		   // null rather than as an empty table.
		   if (null != table) {
			reply.writeInt(1);
			table.writeToParcel(reply, 1);
		   } else {
		   	reply.writeInt(0);
		   }
		   return true;
		  }
		  case 2: {
		   data.enforceInterface("com.pelrorel.privacyservice.IRemoteService");
		   String pkg = data.readString();
		   String clz = data.readString();
		   int uid = data.readInt();
		   int time = data.readInt();
		   report(pkg, clz, uid, time);
		   reply.writeNoException();
		   return true;
		  }
		  // Answers descriptor queries with the same token that each case enforces.
		  case IBinder.INTERFACE_TRANSACTION: {
		   reply.writeString("com.pelrorel.privacyservice.IRemoteService");
		   return true;
		  }
		}
		return super.onTransact(code, data, reply, flags);
	 }
}
