/*
 * Finds installed applications that register models through manifest meta-data, and turns each
 * one's XML declarations into ModelInfo lists keyed by package name. getRegisterModelAppList
 * drives the scan: getNamesContainsActionFromMetaData picks the matching meta-data keys, and
 * parseModelXml reads each referenced XML resource through the Resources that
 * getInstalledResources loads for that package. A parsed model is kept only if
 * AndroidUtils.checkModelActivityInfo accepts its target package and class. Packages that yield no
 * models are left out of the result, so an empty map means nothing usable was registered.
 */
package com.selsarix.os.multimodel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.os.multimodel.ModelInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ModelUtils {
    public static String TAG = ModelUtils.class.getSimpleName();

    /**
     * Matched as a substring of meta-data keys, not by equality, so one application can register
     * several XML files.
     */
    public static final String MODEL_META_DATA_KEY = "com.selsarix.os.multimodel.MODEL_REGISTER";

    private static final String XML_TAG_MODEL_SETTINGS = "modelsettings";
    private static final String XML_TAG_MODEL = "model";
    private static final String XML_TAG_INTENT = "intent";
    private static final String XML_TAG_PARAM = "param";
    private static final String XML_ATTRIBUTE_MODEL_ICON = "modelIcon";
    private static final String XML_ATTRIBUTE_MODEL_NAME = "modelName";
    private static final String XML_ATTRIBUTE_MODEL_TARGET_CLS = "targetClass";
    private static final String XML_ATTRIBUTE_MODEL_IS_NEED_VERIFY = "isNeedVerifyLocked";
    private static final String XML_ATTRIBUTE_MODEL_ENTRY_NAME = "modelEntryName";
    private static final String XML_ATTRIBUTE_NAME = "name";
    private static final String XML_ATTRIBUTE_VALUE = "value";

    /**
     * 通过AndroidManifest获得注册应用了模组配置的应用，并通过xml文件生成modelInfo集合
     * 键值对 K-V：应用包名-modelInfo
     * Looking for all the available applications which registered the multiModel
     * action and we need read the application meta-data for this action to find
     * what it's multiModel configuration
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Map<String, List<ModelInfo>> getRegisterModelAppList(Context context) {
        final PackageManager pm = context.getPackageManager();
        final Map<String, List<ModelInfo>> modelInfoMaps = new HashMap<>();

        // GET_META_DATA is needed for appInfo.metaData to be filled in; without it every
        // application would be skipped at the metaData null check below.
        final List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        Log.d(TAG, " getRegisterModelAppList applications:" + applications.size());
        if (applications == null || applications.isEmpty()) {
            Log.w(TAG, "getRegisterModelAppList applications empty");
            return modelInfoMaps;
        }

        for (ApplicationInfo appInfo : applications) {
            if (appInfo.metaData == null) {
                continue;
            }
            List<String> names = getNamesContainsActionFromMetaData(appInfo.metaData);
            if (names == null) {
                continue;
            }
            if (names.isEmpty()) {
                continue;
            }

            // Created lazily so that a package with no usable models never gets a list. Models
            // from several keys are merged, e.g. two keys yielding 2 and 3 models give one list of
            // 5 under that package name.
            List<ModelInfo> packageModelInfos = null;
            // 判断相同包名的目录是不是有多个
            for (String res : names) {
                // A meta-data value written as an @xml reference is stored as an int resource id.
                // Bundle.getInt returns 0 when the value is missing or is not an int, so such keys
                // are skipped here.
                int xmlResId = appInfo.metaData.getInt(res);
                if (xmlResId <= 0) {//获取xml里面的值，判断数字大小
                    continue;
                }

                List<ModelInfo> modelInfos = parseModelXml(context, appInfo.packageName, xmlResId);
                if (modelInfos == null) {
                    continue;
                }
                if (modelInfos.isEmpty()) {
                    continue;
                }

                if (packageModelInfos != null) {
                    packageModelInfos.addAll(modelInfos);
                } else {
                    packageModelInfos = new ArrayList<>();
                    packageModelInfos.addAll(modelInfos);
                }
            }

            if (packageModelInfos == null) {
                continue;
            }
            if (packageModelInfos.isEmpty()) {
                continue;
            }

            // Each installed application is visited once, so this put never overwrites an earlier
            // entry for the same package.
            modelInfoMaps.put(appInfo.packageName, packageModelInfos);
        }

        Log.d(TAG, " getRegisterModelAppList modelInfoMaps:" + modelInfoMaps.size());
        return modelInfoMaps;
    }

    /**
     * 从app的metaData中获取所有包含com.selsarix.os.multimodel.MODEL_REGISTER的键，并存储在List中
     *
     * @param bundle metaData
     * @return 所有包含MODEL_META_DATA_KEY的键的集合
     */
    private static List<String> getNamesContainsActionFromMetaData(Bundle bundle) {
        // Returns null only for a null bundle; otherwise the list may be empty. The caller skips
        // the application in both cases.
        if (bundle == null) {
            return null;
        }

        List<String> resNames = new ArrayList<>();
        for (String name : bundle.keySet()) {
            // This is a substring match, not equality. A key such as
            // "com.selsarix.os.multimodel.MODEL_REGISTER_2" also counts.
            if (!name.contains(MODEL_META_DATA_KEY)) {
                continue;
            }
            resNames.add(name);
        }

        return resNames;
    }

    /**
     * 从XML文件中，读取xml属性
     *
     * @param resId: 注册了模组配置的应用的AndroidManifest的meta-data中的包名键下的xml资源Id(如：<meta-data > android:name="com.selsarix.os.multimodel.MODEL_REGISTER" android:value="@xml/multi_model" /> 下的multi_model)
     *               在包名下面可能有多个模组。
     * @return 通过xml文件生成modelInfo集合
     */
    public static List<ModelInfo> parseModelXml(Context context, String pkgName, int resId) {

        // XmlPullParserException, IOException and Resources.NotFoundException are caught. On those,
        // the models collected before the error are returned, or null if the list was never created.
        Log.d(TAG, " parseModelXml resId:" + resId + " ,pi.packageName:" + pkgName);

        XmlResourceParser parser = null;
        // Assigned only when the START_DOCUMENT event is seen, so a parse that fails before that
        // point returns null rather than an empty list.
        List<ModelInfo> modelInfos = null;
        // 通过XPP（XmlPullParser）实例，解析安装app中的XML文件
        try {
            Resources resources = getInstalledResources(context, pkgName);//首先根据pkgName（应用的包名），获取应用资源（specified by the param PackageName）

            parser = resources.getXml(resId);//根据resId获取XML资源
            int eventType = parser.getEventType();
            // Holds the model currently being filled. Intent and param tags write into it, so they
            // must come after their model's start tag in the XML.
            ModelInfo modelInfo = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                //XmlPullParser 1> START_DOCUMENT == 0;
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    //当解析开始的时候，创建modelInfos
                    modelInfos = new ArrayList<>();
                }

                // getName is null for events that are not tags; the constant-first equals calls
                // below handle that.
                String name = parser.getName();

                //XmlPullParser 2> START_TAG == 2; 判断起始标签
                if (eventType == XmlPullParser.START_TAG) {
                    if (XML_TAG_MODEL.equals(name)) {
                        //创建新的modelInfo
                        modelInfo = new ModelInfo();
                        //获取各项属性
                        int modelIconRes = parser.getAttributeResourceValue(null, XML_ATTRIBUTE_MODEL_ICON, -1);
                        // These three attributes must be resource references into the registering
                        // app. A missing one leaves -1, and the lookup below throws
                        // Resources.NotFoundException, which ends the parsing of this file.
                        int modelEntryNameRes = parser.getAttributeResourceValue(null, XML_ATTRIBUTE_MODEL_ENTRY_NAME, -1);
                        int modelNameRes = parser.getAttributeResourceValue(null, XML_ATTRIBUTE_MODEL_NAME, -1);
                        // An absent isNeedVerifyLocked attribute reads as false.
                        boolean isNeedVerifyLocked = parser.getAttributeBooleanValue(null, XML_ATTRIBUTE_MODEL_IS_NEED_VERIFY, false);
                        //从Resources中，根据属性id获取对应的资源值
                        modelInfo.modelIcon = resources.getDrawable(modelIconRes);
                        modelInfo.modelEntryName = resources.getString(modelEntryNameRes);
                        modelInfo.modelName = resources.getString(modelNameRes);
                        modelInfo.isNeedVerifyLocked = isNeedVerifyLocked;
                    } else if (XML_TAG_INTENT.equals(name)) {
                        // The target package is always the registering application's package; the
                        // XML supplies only the class name.
                        modelInfo.targetPackage = pkgName;
                        // Null when the attribute is absent; the model is then left to the check
                        // made at the model end tag.
                        modelInfo.targetClass = parser.getAttributeValue(null, XML_ATTRIBUTE_MODEL_TARGET_CLS);
                    } else if (XML_TAG_PARAM.equals(name)) {
                        // The Bundle is created on the first param tag, so a model with no params
                        // keeps mParams null.
                        if (modelInfo.mParams == null) {
                            modelInfo.mParams = new Bundle();
                        }

                        //key value
                        final String key = parser.getAttributeValue(null, XML_ATTRIBUTE_NAME);
                        final String value = parser.getAttributeValue(null, XML_ATTRIBUTE_VALUE);

                        // A repeated param name overwrites the earlier value in the Bundle.
                        modelInfo.mParams.putString(key, value);
                    }
                }

                //XmlPullParser 3> END_TAG == 3; 判断结束标签
                if (eventType == XmlPullParser.END_TAG) {
                    // If it's the ending of <modelsettings></modelsettings> then
                    // directly jump out the loop

                    if (XML_TAG_MODEL_SETTINGS.equals(name)) {
                        // Reading stops at the closing modelsettings tag, so any content after it
                        // is ignored.
                        break;
                    } else if (XML_TAG_MODEL.equals(name)) {
                        // A model is added only at its end tag, once its intent and params have
                        // been read. A model whose activity fails the check is logged and dropped,
                        // while parsing continues with the next model.
                        if (AndroidUtils.checkModelActivityInfo(context, modelInfo.targetPackage, modelInfo.targetClass)) {
                            modelInfos.add(modelInfo);
                        } else {
                            Log.e(TAG, " parseModelXml not valid model :" + modelInfo.modelName);
                        }
                    }
                }
                //next()方法的作用是，取得下一个解析事件（跳转到下一个标签解析），
                eventType = parser.next();
            }
        } catch (XmlPullParserException exceptionParser) {
            exceptionParser.printStackTrace();
        } catch (IOException exceptionIO) {
            exceptionIO.printStackTrace();
        } catch (Resources.NotFoundException exceptionRes) {
            exceptionRes.printStackTrace();
        } finally {
            if (parser != null) {
                // Closed in finally so the parser is released on the exception paths as well.
                parser.close();
            }
        }

        Log.i(TAG, " parseModelXml  modelInfos：" + modelInfos);

        // Null if the list was never created; an empty list if every model failed the activity
        // check.
        return modelInfos;
    }

    /**
     * @param context     上下文
     * @param packageName 目标应用的包名
     * @return the package resources
     */
    public static Resources getInstalledResources(Context context, String packageName) {
        Resources resources = null;
        String pkgName = packageName;
        // A null or empty package name falls back to the calling application's own package.
        if (TextUtils.isEmpty(packageName)) {
            pkgName = context.getPackageName();
        }

        // The "android" package uses the system Resources directly, with no PackageManager lookup.
        if ("android".equals(pkgName)) {
            resources = Resources.getSystem();
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                //GET_UNINSTALLED_PACKAGES：包括已被卸载但仍然存在数据目录的包/应用。
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);//获取应用信息
                if (ai == null) {
                    return resources;
                }
                resources = pm.getResourcesForApplication(ai);//通过应用信息，获取包对应的资源
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Stays null when the package is not found, since that exception is only printed.
        return resources;
    }
}
