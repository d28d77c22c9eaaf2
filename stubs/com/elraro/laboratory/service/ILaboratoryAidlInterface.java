package com.elraro.laboratory.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the TV's laboratory (trial features) service interface (AIDL). Only the local side is there: asInterface
 * answers an interface the binder holds in this process (a Stub), else null (the remote service
 * is not on this machine).
 */
public interface ILaboratoryAidlInterface extends IInterface {

    boolean loginFunction(String functionName, String functionDataJson) throws RemoteException;

    String getFunctionList() throws RemoteException;

    boolean deleteFunction(String functionName) throws RemoteException;

    int getFunctionValue(String functionName) throws RemoteException;

    boolean refreshFunctionValue(String functionName, int value) throws RemoteException;

    abstract class Stub extends Binder implements ILaboratoryAidlInterface {
        private static final String DESCRIPTOR = "com.elraro.laboratory.service.ILaboratoryAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILaboratoryAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILaboratoryAidlInterface ? (ILaboratoryAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
