/*
 * Declares the two calls that the proxy and the stub both implement: sending a report and fetching
 * the string table.
 */
package com.pelrorel.privacyservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    public abstract void report(String strPkg, String strClz, int nUid, int nStackSize) throws RemoteException;
    public abstract ParcelableHashtable getHashtable() throws RemoteException;
}
