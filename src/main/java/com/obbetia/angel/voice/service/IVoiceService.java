/*
 * Binder transport for the voice service's client calls. The service side subclasses Stub, whose
 * onTransact decodes each incoming Parcel by transaction code and calls the matching abstract
 * method. asInterface gives a client either the local Stub object, when it shares the service's
 * process, or a Proxy that encodes the arguments and blocks in transact until the reply comes
 * back. Every call writes the interface token first, then its arguments in declaration order, and
 * the matching case checks the token and reads the values back in exactly that order, so each code
 * has one fixed wire layout. Replies start with an exception header, followed by an int or a
 * String for the methods that return one, and booleans travel as ints. Callback arguments cross as
 * binders and are wrapped again with their own Stub.asInterface on arrival.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The voice service's interface to its clients (VoiceServiceManager, VoicePrintManager): callbacks, TTS,
 * listening, virtual commands, events, pipe lines and voice print calls. VoiceService.VoiceServiceBinder
 * implements it.
 * Transaction codes follow the order of the methods below, starting at 1.
 */
public interface IVoiceService extends IInterface {
    /**
     * Across processes the proxy sends this callback as a binder, and the service receives
     * whatever IVoiceCallback.Stub.asInterface makes of it on its side, so a client in another
     * process never hands over its own Java object.
     */
    void registVoiceCallback(IVoiceCallback callback) throws RemoteException;

    void unRegistVoiceCallback(IVoiceCallback callback) throws RemoteException;

    void registVoiceInitCallback(IVoiceInitCallback callback) throws RemoteException;

    /**
     * IVoiceInitCallback.Stub.asInterface above builds a new Proxy for each incoming remote
     * binder, and Proxy keeps Object identity. The object passed here is therefore not the one
     * registVoiceInitCallback received for the same client; comparing asBinder() results is what
     * links the two calls.
     */
    void unRegistVoiceInitCallback(IVoiceInitCallback callback) throws RemoteException;

    /**
     * The token is carried as a plain string, and a null token arrives as null, because Parcel
     * writes and reads null strings as null.
     */
    void registControlInterface(String token) throws RemoteException;

    void unRegistControlInterface(String token) throws RemoteException;

    void registVoicePipeCallback(IVoicePipeCallback callback) throws RemoteException;

    void unRegistVoicePipeCallback(IVoicePipeCallback callback) throws RemoteException;

    /**
     * The int is carried unchanged after the reply's exception header, and the proxy adds no
     * mapping of its own, so what each value means is set only by the implementation.
     */
    int getServerState() throws RemoteException;

    /**
     * The three strings travel in this parameter order. The proxy's writes and the stub's reads
     * must keep the same order, or the values would land in the wrong parameters with no error
     * raised.
     */
    void sendVirtualCmd(String content, String callBackId, String packagename) throws RemoteException;

    void startTts(String content, String callBackId, String packagename) throws RemoteException;

    void startTtsWithParams(String content, String params, String callBackId, String packagename) throws RemoteException;

    void sendDataToVoice(String data, String pkg) throws RemoteException;

    void startLocalTts(String spCode, String text, String callBackId, String packageName) throws RemoteException;

    /**
     * callBackId comes before packagename here, the same relative order the start calls use for
     * their last two strings.
     */
    void stopTts(String callBackId, String packagename) throws RemoteException;

    void startListening(String callBackId) throws RemoteException;

    void startAutoListening(String params, String packagename) throws RemoteException;

    void refreshCvsControlInfo(String token, int type, String packagename) throws RemoteException;

    void launchNews(String callBackId) throws RemoteException;

    /**
     * The boolean result crosses as an int, 1 for true and 0 for false, and the proxy turns any
     * nonzero int back into true.
     */
    boolean inCommonControledType(int type) throws RemoteException;

    boolean inCommonControled() throws RemoteException;

    void sendData(String data, String pkg) throws RemoteException;

    /**
     * The listener crosses as a binder placed between the two strings, so the service gets a
     * reference to an object that stays in the caller's process.
     */
    void sendDataCallBack(String data, ISendEventListener iSendEventListener, String pkg) throws RemoteException;

    void registVoicePrintCallback(IVoicePrintApi voicePrintApi) throws RemoteException;

    void unRegistVoicePrintCallback(IVoicePrintApi voicePrintApi) throws RemoteException;

    int getVoicePrintState() throws RemoteException;

    /**
     * The code is sent as a plain int with no check on either end, so its accepted values are
     * decided only by the implementation.
     */
    void setVoicePrintEnable(int code) throws RemoteException;

    void voiceprintRegister(String voicePrint) throws RemoteException;

    void voiceprintAppend(String voicePrint) throws RemoteException;

    /**
     * Nothing follows the exception header in this call's reply, so no list can come back through
     * this call's return value.
     */
    void getVoiceprintList() throws RemoteException;

    void deleteVoiceprint(String voicePrintids) throws RemoteException;

    void updateVoiceprint(String voicePrint) throws RemoteException;

    void voiceprintCheckNickName(String name) throws RemoteException;

    /**
     * This method and getRemoteStackInfo are the only ones here that return a String. Both write
     * it after the exception header, and a null result reaches the caller as null.
     */
    String pipeLine(String method, String param, String pkg) throws RemoteException;

    void sendVoiceEvent(int code, String value, String pkg) throws RemoteException;

    String getRemoteStackInfo(String packagename) throws RemoteException;

    /**
     * The state listener is sent as a binder in the same way as the other callback registrations,
     * and a null listener is sent as a null binder.
     */
    void registVoiceModuleStateCallback(IVoiceModuleState state) throws RemoteException;

    void unRegistVoiceModuleStateCallback(IVoiceModuleState state) throws RemoteException;

    void updateAiManagerState(String state, String pkg) throws RemoteException;

    /**
     * Unlike updateAiManagerState, the state here is an int, so the two calls have different wire
     * layouts even though both end with pkg.
     */
    void updateAiManagerGptState(int state, String pkg) throws RemoteException;

    void stopListening(String pkg) throws RemoteException;

    void cancelRecognition() throws RemoteException;

    boolean isSpeaking() throws RemoteException;

    abstract class Stub extends Binder implements IVoiceService {
        /**
         * Every proxy call writes this string as the interface token, and every case checks it
         * with enforceInterface before reading anything. The two ends must therefore use the
         * identical string, or each call fails with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoiceService";
        /**
         * The code alone tells onTransact which method to run. Inserting a method in the middle
         * would shift all later codes: if one were placed before sendData, sendData would move
         * from 22 to 23, and a peer still sending 22 for sendData would reach the inserted method
         * instead.
         */
        static final int TRANSACTION_registVoiceCallback = 1;
        static final int TRANSACTION_unRegistVoiceCallback = 2;
        static final int TRANSACTION_registVoiceInitCallback = 3;
        static final int TRANSACTION_unRegistVoiceInitCallback = 4;
        static final int TRANSACTION_registControlInterface = 5;
        static final int TRANSACTION_unRegistControlInterface = 6;
        static final int TRANSACTION_registVoicePipeCallback = 7;
        static final int TRANSACTION_unRegistVoicePipeCallback = 8;
        static final int TRANSACTION_getServerState = 9;
        static final int TRANSACTION_sendVirtualCmd = 10;
        static final int TRANSACTION_startTts = 11;
        static final int TRANSACTION_startTtsWithParams = 12;
        static final int TRANSACTION_sendDataToVoice = 13;
        static final int TRANSACTION_startLocalTts = 14;
        static final int TRANSACTION_stopTts = 15;
        static final int TRANSACTION_startListening = 16;
        static final int TRANSACTION_startAutoListening = 17;
        static final int TRANSACTION_refreshCvsControlInfo = 18;
        static final int TRANSACTION_launchNews = 19;
        static final int TRANSACTION_inCommonControledType = 20;
        static final int TRANSACTION_inCommonControled = 21;
        static final int TRANSACTION_sendData = 22;
        static final int TRANSACTION_sendDataCallBack = 23;
        static final int TRANSACTION_registVoicePrintCallback = 24;
        static final int TRANSACTION_unRegistVoicePrintCallback = 25;
        static final int TRANSACTION_getVoicePrintState = 26;
        static final int TRANSACTION_setVoicePrintEnable = 27;
        static final int TRANSACTION_voiceprintRegister = 28;
        static final int TRANSACTION_voiceprintAppend = 29;
        static final int TRANSACTION_getVoiceprintList = 30;
        static final int TRANSACTION_deleteVoiceprint = 31;
        static final int TRANSACTION_updateVoiceprint = 32;
        static final int TRANSACTION_voiceprintCheckNickName = 33;
        static final int TRANSACTION_pipeLine = 34;
        static final int TRANSACTION_sendVoiceEvent = 35;
        static final int TRANSACTION_getRemoteStackInfo = 36;
        static final int TRANSACTION_registVoiceModuleStateCallback = 37;
        static final int TRANSACTION_unRegistVoiceModuleStateCallback = 38;
        static final int TRANSACTION_updateAiManagerState = 39;
        static final int TRANSACTION_updateAiManagerGptState = 40;
        static final int TRANSACTION_stopListening = 41;
        static final int TRANSACTION_cancelRecognition = 42;
        /**
         * As the last method, isSpeaking holds the highest code. A method added after it would
         * take 44 and leave every existing code unchanged.
         */
        static final int TRANSACTION_isSpeaking = 43;

        public Stub() {
            // attachInterface records this object under DESCRIPTOR so that queryLocalInterface on
            // it returns the object itself. Without it, asInterface would wrap even in-process
            // callers in a Proxy and parcel every call.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceService asInterface(IBinder obj) {
            // A null binder, such as one read back from a Parcel after a null was written, yields
            // null instead of a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // In the service's own process the lookup succeeds, and calls then run directly on the
            // Stub on the caller's thread, with no parceling; exceptions and results pass through
            // unchanged.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVoiceService) {
                return (IVoiceService) iin;
            }
            // The binder is not checked here: a Proxy is created for any non-null binder that has
            // no local IVoiceService attached.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so what other processes reach through the binder is this
            // same instance.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // Answers the platform's query for the interface name with DESCRIPTOR. This reply has
            // no exception header and needs no token check.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case follows one pattern: check the token, read the arguments in the order the
            // proxy wrote them, call the method, then write the exception header and any result.
            switch (code) {
                case TRANSACTION_registVoiceCallback: {
                    // Runs before any argument is read, so a call carrying the wrong token never
                    // reaches the implementation.
                    _data.enforceInterface(DESCRIPTOR);
                    // A client that passed null delivers a null binder, and the implementation
                    // receives whatever IVoiceCallback.Stub.asInterface returns for it.
                    registVoiceCallback(IVoiceCallback.Stub.asInterface(_data.readStrongBinder()));
                    // Reached only when the implementation returns normally; if it throws, this
                    // line and the return are skipped.
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistVoiceCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    unRegistVoiceCallback(IVoiceCallback.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registVoiceInitCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Through IVoiceInitCallback.Stub.asInterface, a null binder becomes a null
                    // callback. A callback object from the service's own process comes back as
                    // that same object rather than a Proxy.
                    registVoiceInitCallback(IVoiceInitCallback.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistVoiceInitCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    unRegistVoiceInitCallback(IVoiceInitCallback.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registControlInterface: {
                    _data.enforceInterface(DESCRIPTOR);
                    // A token the proxy wrote as null is read back as null, so
                    // registControlInterface can receive null.
                    registControlInterface(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistControlInterface: {
                    _data.enforceInterface(DESCRIPTOR);
                    unRegistControlInterface(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registVoicePipeCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    registVoicePipeCallback(IVoicePipeCallback.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistVoicePipeCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    unRegistVoicePipeCallback(IVoicePipeCallback.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServerState: {
                    _data.enforceInterface(DESCRIPTOR);
                    // The method runs before anything is written, so if getServerState throws, no
                    // header or int from this case reaches the reply. The proxy reads the header
                    // first and then this int, matching this write order.
                    int result = getServerState();
                    _reply.writeNoException();
                    _reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendVirtualCmd: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so these reads take content,
                    // callBackId and packagename in the order the proxy wrote them. Splitting them
                    // into separate statements keeps this only if the order stays the same.
                    sendVirtualCmd(_data.readString(), _data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTts: {
                    _data.enforceInterface(DESCRIPTOR);
                    startTts(_data.readString(), _data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTtsWithParams: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Four strings arrive as content, params, callBackId and packagename. Swapping
                    // two writes in the proxy would, for example, pass params as content with no
                    // error from either end.
                    startTtsWithParams(_data.readString(), _data.readString(), _data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendDataToVoice: {
                    _data.enforceInterface(DESCRIPTOR);
                    sendDataToVoice(_data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLocalTts: {
                    _data.enforceInterface(DESCRIPTOR);
                    // For startLocalTts the first string is spCode, not the text. The proxy writes
                    // spCode, text, callBackId and packageName in that order.
                    startLocalTts(_data.readString(), _data.readString(), _data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopTts: {
                    _data.enforceInterface(DESCRIPTOR);
                    stopTts(_data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startListening: {
                    _data.enforceInterface(DESCRIPTOR);
                    startListening(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startAutoListening: {
                    _data.enforceInterface(DESCRIPTOR);
                    // startAutoListening reads params before packagename, mirroring the proxy's
                    // two writeString calls.
                    startAutoListening(_data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshCvsControlInfo: {
                    _data.enforceInterface(DESCRIPTOR);
                    // The types must match as well as the order: string, int, string. Reading an
                    // int where the proxy wrote a string would misread that string's bytes and
                    // throw off every later read in this parcel.
                    refreshCvsControlInfo(_data.readString(), _data.readInt(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_launchNews: {
                    _data.enforceInterface(DESCRIPTOR);
                    launchNews(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_inCommonControledType: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = inCommonControledType(_data.readInt());
                    _reply.writeNoException();
                    // true is written as 1 and false as 0. When inCommonControledType returns
                    // true, the proxy reads 1, and readInt() != 0 gives back true.
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_inCommonControled: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = inCommonControled();
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendData: {
                    _data.enforceInterface(DESCRIPTOR);
                    sendData(_data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendDataCallBack: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Reads a string, a binder and a string, mirroring the proxy's writeString,
                    // writeStrongBinder, writeString sequence. The binder is turned into a
                    // listener with ISendEventListener.Stub.asInterface before the call.
                    sendDataCallBack(_data.readString(), ISendEventListener.Stub.asInterface(_data.readStrongBinder()), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registVoicePrintCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    registVoicePrintCallback(IVoicePrintApi.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistVoicePrintCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    unRegistVoicePrintCallback(IVoicePrintApi.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVoicePrintState: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Same reply layout as getServerState: the header first, then the int.
                    int result = getVoicePrintState();
                    _reply.writeNoException();
                    _reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setVoicePrintEnable: {
                    _data.enforceInterface(DESCRIPTOR);
                    setVoicePrintEnable(_data.readInt());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_voiceprintRegister: {
                    _data.enforceInterface(DESCRIPTOR);
                    voiceprintRegister(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_voiceprintAppend: {
                    _data.enforceInterface(DESCRIPTOR);
                    voiceprintAppend(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVoiceprintList: {
                    _data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token, and only the header goes back.
                    getVoiceprintList();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteVoiceprint: {
                    _data.enforceInterface(DESCRIPTOR);
                    deleteVoiceprint(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateVoiceprint: {
                    _data.enforceInterface(DESCRIPTOR);
                    updateVoiceprint(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_voiceprintCheckNickName: {
                    _data.enforceInterface(DESCRIPTOR);
                    voiceprintCheckNickName(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pipeLine: {
                    _data.enforceInterface(DESCRIPTOR);
                    // A null result from pipeLine is written as a null string and reaches the
                    // caller as null, so callers have to allow for it.
                    String result = pipeLine(_data.readString(), _data.readString(), _data.readString());
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_sendVoiceEvent: {
                    _data.enforceInterface(DESCRIPTOR);
                    // The int code comes before the two strings here, unlike
                    // refreshCvsControlInfo, where the int sits between them.
                    sendVoiceEvent(_data.readInt(), _data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRemoteStackInfo: {
                    _data.enforceInterface(DESCRIPTOR);
                    // As with pipeLine, the string result follows the header and may be null.
                    String result = getRemoteStackInfo(_data.readString());
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registVoiceModuleStateCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    registVoiceModuleStateCallback(IVoiceModuleState.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistVoiceModuleStateCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    unRegistVoiceModuleStateCallback(IVoiceModuleState.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAiManagerState: {
                    _data.enforceInterface(DESCRIPTOR);
                    updateAiManagerState(_data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAiManagerGptState: {
                    _data.enforceInterface(DESCRIPTOR);
                    // updateAiManagerGptState takes its state as an int, while
                    // updateAiManagerState reads a string, so the two cases cannot share a layout.
                    updateAiManagerGptState(_data.readInt(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopListening: {
                    _data.enforceInterface(DESCRIPTOR);
                    stopListening(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelRecognition: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Like getVoiceprintList, this call has no arguments and no result, but the
                    // reply still carries the header so that an exception reaches the caller.
                    cancelRecognition();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSpeaking: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Uses the same 1/0 encoding as inCommonControledType and inCommonControled.
                    boolean result = isSpeaking();
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Any other code, including system codes the base class handles, goes to
                    // Binder.onTransact, which returns false for codes it does not know.
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        /**
         * Client-side implementation that holds the remote binder and turns each method call into
         * one transact with the matching code.
         */
        private static class Proxy implements IVoiceService {
            /**
             * The only state: it is set once in the constructor and used for every call, so one
             * Proxy serves every method of a single remote service.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this object, so the caller can
                // pass it on or watch it with linkToDeath.
                return mRemote;
            }

            @Override
            public void registVoiceCallback(IVoiceCallback callback) throws RemoteException {
                // Both parcels come from the platform's pool and go back to it in the finally
                // block, whether the call succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token has to be written first, because the stub's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on asBinder().
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes the call two-way: this thread blocks until the service's
                    // onTransact returns. transact throws a RemoteException, such as
                    // DeadObjectException, if the service process has died.
                    mRemote.transact(TRANSACTION_registVoiceCallback, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply in place of the
                    // no-exception header; otherwise it only moves past the header.
                    _reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so the pooled parcels
                    // always go back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegistVoiceCallback(IVoiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unRegistVoiceCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registVoiceInitCallback(IVoiceInitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registVoiceInitCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegistVoiceInitCallback(IVoiceInitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unRegistVoiceInitCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registControlInterface(String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null token is written as a null string, and the stub reads it back as
                    // null.
                    _data.writeString(token);
                    mRemote.transact(TRANSACTION_registControlInterface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegistControlInterface(String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    mRemote.transact(TRANSACTION_unRegistControlInterface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registVoicePipeCallback(IVoicePipeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registVoicePipeCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegistVoicePipeCallback(IVoicePipeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unRegistVoicePipeCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getServerState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getServerState, _data, _reply, 0);
                    // The int sits after the header, so readException has to come first; reading
                    // the int first would return part of the header instead of the state.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendVirtualCmd(String content, String callBackId, String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in parameter order, and the stub reads them back with three
                    // readString calls in the same order.
                    _data.writeString(content);
                    _data.writeString(callBackId);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_sendVirtualCmd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTts(String content, String callBackId, String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    _data.writeString(callBackId);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_startTts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTtsWithParams(String content, String params, String callBackId, String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // params goes second, between content and callBackId, matching both the
                    // parameter list and the stub's reads.
                    _data.writeString(content);
                    _data.writeString(params);
                    _data.writeString(callBackId);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_startTtsWithParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendDataToVoice(String data, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_sendDataToVoice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLocalTts(String spCode, String text, String callBackId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // spCode is written before text, and the stub reads them in this order.
                    _data.writeString(spCode);
                    _data.writeString(text);
                    _data.writeString(callBackId);
                    _data.writeString(packageName);
                    mRemote.transact(TRANSACTION_startLocalTts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopTts(String callBackId, String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callBackId);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_stopTts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startListening(String callBackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callBackId);
                    mRemote.transact(TRANSACTION_startListening, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startAutoListening(String params, String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(params);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_startAutoListening, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshCvsControlInfo(String token, int type, String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    // The int is written between two strings, and the stub reads it with readInt
                    // in the same position.
                    _data.writeInt(type);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_refreshCvsControlInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void launchNews(String callBackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callBackId);
                    mRemote.transact(TRANSACTION_launchNews, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean inCommonControledType(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_inCommonControledType, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the 1/0 the stub wrote, treating any nonzero value as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean inCommonControled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_inCommonControled, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendData(String data, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_sendData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendDataCallBack(String data, ISendEventListener iSendEventListener, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    // A null listener is sent as a null binder. A non-null one is sent as its
                    // binder, so the service holds a reference to an object in this process.
                    _data.writeStrongBinder(iSendEventListener != null ? iSendEventListener.asBinder() : null);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_sendDataCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registVoicePrintCallback(IVoicePrintApi voicePrintApi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null handling matches the other callback registrations: a null callback
                    // becomes a null binder.
                    _data.writeStrongBinder(voicePrintApi != null ? voicePrintApi.asBinder() : null);
                    mRemote.transact(TRANSACTION_registVoicePrintCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegistVoicePrintCallback(IVoicePrintApi voicePrintApi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(voicePrintApi != null ? voicePrintApi.asBinder() : null);
                    mRemote.transact(TRANSACTION_unRegistVoicePrintCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVoicePrintState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVoicePrintState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVoicePrintEnable(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The code goes out as a raw int with no range check on this side.
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_setVoicePrintEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void voiceprintRegister(String voicePrint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(voicePrint);
                    mRemote.transact(TRANSACTION_voiceprintRegister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void voiceprintAppend(String voicePrint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(voicePrint);
                    mRemote.transact(TRANSACTION_voiceprintAppend, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getVoiceprintList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written; the call still waits for the reply so that a
                    // remote exception is rethrown here.
                    mRemote.transact(TRANSACTION_getVoiceprintList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteVoiceprint(String voicePrintids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(voicePrintids);
                    mRemote.transact(TRANSACTION_deleteVoiceprint, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateVoiceprint(String voicePrint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(voicePrint);
                    mRemote.transact(TRANSACTION_updateVoiceprint, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void voiceprintCheckNickName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(TRANSACTION_voiceprintCheckNickName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String pipeLine(String method, String param, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(method);
                    _data.writeString(param);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_pipeLine, _data, _reply, 0);
                    _reply.readException();
                    // Returns the string the stub wrote after the header, which is null when
                    // pipeLine returned null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendVoiceEvent(int code, String value, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int code is written before value and pkg, matching the stub's readInt,
                    // readString, readString.
                    _data.writeInt(code);
                    _data.writeString(value);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_sendVoiceEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRemoteStackInfo(String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packagename);
                    mRemote.transact(TRANSACTION_getRemoteStackInfo, _data, _reply, 0);
                    _reply.readException();
                    // As with pipeLine, returns the stub's string, which may be null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registVoiceModuleStateCallback(IVoiceModuleState state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null state listener is sent as a null binder, as in the other
                    // registrations.
                    _data.writeStrongBinder(state != null ? state.asBinder() : null);
                    mRemote.transact(TRANSACTION_registVoiceModuleStateCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegistVoiceModuleStateCallback(IVoiceModuleState state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(state != null ? state.asBinder() : null);
                    mRemote.transact(TRANSACTION_unRegistVoiceModuleStateCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAiManagerState(String state, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The state is a string here, unlike updateAiManagerGptState, which writes an
                    // int.
                    _data.writeString(state);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_updateAiManagerState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAiManagerGptState(int state, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int comes before pkg, matching the stub's readInt then readString.
                    _data.writeInt(state);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_updateAiManagerGptState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopListening(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    mRemote.transact(TRANSACTION_stopListening, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelRecognition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments are sent, yet the call waits for the reply, so an exception
                    // thrown by cancelRecognition reaches this caller.
                    mRemote.transact(TRANSACTION_cancelRecognition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSpeaking() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSpeaking, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as the other boolean calls: any nonzero int becomes true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
