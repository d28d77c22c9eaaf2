/*
 * AspectJ aspect that rewrites the host of image URIs before Fresco's
 * PipelineDraweeControllerBuilder.setUri receives them. It keeps a single static instance built in
 * a static initialiser; aspectOf returns it or throws NoAspectBoundException carrying any stored
 * failure cause. The around advice passes the URI's string through analysisUrl and proceeds with a
 * reparsed Uri only when the text changed. transformUrl looks up the URL's host in a JSON host map
 * stored in SkySpUtils and builds the replacement URL from the first entry listed for that host.
 */
package com.obbetia.angel.voice.app;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.utils.GsonUtil;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class VoiceAspect {

    private static final String TAG = VoiceAspect.class.getSimpleName();

    public static VoiceAspect sInstance = null;

    /**
     * Holds whatever the static initialiser caught, so aspectOf can report why no instance exists.
     */
    private static Throwable sInitFailureCause;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            sInitFailureCause = e;
        }

    }

    public VoiceAspect() {
    }

    private static void initInstance() {
        sInstance = new VoiceAspect();
    }

    public static VoiceAspect aspectOf() {
        if (sInstance == null) {
            throw new NoAspectBoundException("com.obbetia.angel.voice.app.VoiceAspect", sInitFailureCause);
        } else {
            return sInstance;
        }
    }

    public static boolean hasAspect() {
        return sInstance != null;
    }

    @Around("execution(*  com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder.setUri(..))")
    public Object aspectsetPDCBsetUri(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {

        try{
            Object[] args = proceedingJoinPoint.getArgs();
            // Only the first argument is examined and possibly replaced; other arguments pass
            // through unchanged.
            String argsStr = args[0].toString();
            String urlAn = analysisUrl(argsStr);
            // When no mapping applies, the call proceeds with its original arguments untouched.
            if(TextUtils.equals(urlAn,argsStr)){
                return proceedingJoinPoint.proceed();
            }else{
                args[0] = Uri.parse(urlAn);
                return proceedingJoinPoint.proceed(args);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when reading or rewriting the argument throws; the call then proceeds with its
        // original arguments.
        return proceedingJoinPoint.proceed();
    }

    private String analysisUrl(String url) {
        // Only http and https URLs are mapped; any other scheme is returned unchanged.
        if (url.startsWith("https://") || url.startsWith("http://")) {
            return transformUrl(url);
        }
        return url;
    }

    public static String transformUrl(String url) {
        String mapString = SkySpUtils.getHostsMap();
        Log.d(TAG, "transformUrl: " + url);
        // With no stored host map, the URL is returned as is.
        if (!TextUtils.isEmpty(mapString)) {
            try {
                Type entryType = new TypeToken<HashMap<String, List<String>>>() {
                }.getType();
                HashMap entryMaps = GsonUtil.getGson().fromJson(mapString, entryType);
                if (!entryMaps.isEmpty()) {
                    Iterator iterator = entryMaps.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // The first map entry whose key equals the URL's host wins; later matches
                        // are never examined.
                        if (Uri.parse(url).getHost().equals(entry.getKey())) {
                            Uri uri = Uri.parse(url);
                            URI inUri = URI.create((String) ((List) entry.getValue()).get(0));
                            // Scheme, host and port come from the first listed replacement and the
                            // path from the original URL. For example, a URL on host A with path
                            // /p and query w=1, where A maps to a list starting with an HTTPS
                            // address on host B and port 8443, becomes https on B:8443 with path
                            // /p and query w=1.
                            URI outUri = new URI(inUri.getScheme().toLowerCase(Locale.getDefault()),
                                    null,
                                    inUri.getHost(),
                                    inUri.getPort(),
                                    uri.getPath(),
                                    null,
                                    null);
                            // Query and fragment are appended in their encoded form rather than
                            // passed to the URI constructor.
                            String outUrl = outUri.toString()
                                    + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "")
                                    + (uri.getEncodedFragment() != null ? "#" + uri.getEncodedFragment() : "");
                            Log.d(TAG, "transformUrl: url " + outUrl);
                            return outUrl;
                        }
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Also returned when no key matches the host or the rebuilt URI is invalid.
        return url;
    }
}
