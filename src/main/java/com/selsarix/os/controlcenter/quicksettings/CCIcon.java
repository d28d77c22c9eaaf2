/*
 * Describes an entry icon as a resource id in a package, a bitmap, or a URI or path string, and
 * turns it into a Drawable in whichever process calls loadDrawable. The type field picks the
 * variant. The private constructor lets only the factories or the Parcel constructor set it, and
 * the Parcel constructor rejects unknown codes, so each instance holds one of the three types.
 * writeToParcel and the Parcel constructor switch on the type in the same way to decide which
 * fields follow it. Loading returns null on most failures instead of throwing.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 定义条目图标数据类
 * 1. 支持drawable资源，例如：R.drawable.back或android.R.drawable.back，
 *    调用{@link #createFromResource(String, int)}，包名为空时使用当前应用的包名
 * 2. 支持Uri资源，例如：{@link Uri#fromFile(File)}、
 *    {@link Uri#parse(String)|content://com.android.providers.downloads.documents/document/\/storage\/emulated\/0\/pictures\/Selected\/wallpaper\/wallpaper7131.jpg}
 *    {@link #createFromUri(String)}，非content/file的Uri会被当作文件路径读取
 * 3. 最不推荐，不推荐的原因，传输的位图太大容易引发系统卡顿或宕机，而且没有对传过来的位图做处理，比如大小压缩
 *    支持位图，例如：{@link BitmapFactory#decodeFile(String)}
 *    {@link #createFromBitmap(Bitmap)}
 */
public class CCIcon implements Parcelable {
    private static final String TAG = "CCIcon";

    /**
     * Type codes; each is also the first int written to a Parcel.
     */
    public static final int TYPE_RESOURCE = 1;
    public static final int TYPE_BITMAP = 2;
    public static final int TYPE_URI = 3;

    private int mType;
    /**
     * 资源所属包名
     */
    private String mPackageName;
    /**
     * 资源id
     */
    private int mRes;
    /**
     * 指定文件Uri
     */
    private String mUri;
    /**
     * 位图
     */
    private Bitmap mBitmap;

    /**
     * Create Icon from a bitmap drawable resource.
     *
     * @param packageName everything about Drawable-api
     * @param res          everything about Drawable-api
     */
    public static CCIcon createFromResource(String packageName, int res) {
        // The package may be null or empty; it is resolved to the caller's own package only at
        // load time.
        CCIcon icon = new CCIcon(TYPE_RESOURCE);
        icon.mPackageName = packageName;
        icon.mRes = res;
        return icon;
    }

    /**
     * Create Icon from a bitmap.
     */
    @Deprecated
    public static CCIcon createFromBitmap(Bitmap bits) {
        CCIcon icon = new CCIcon(TYPE_BITMAP);
        icon.mBitmap = bits;
        return icon;
    }

    /**
     * Refer to an image by Uri.
     * <p>
     * "content" and "file" Uris are opened with {@link ContentResolver#openInputStream(Uri)},
     * anything else is read as a file path.
     *
     * @param uri the image Uri or file path
     */
    public static CCIcon createFromUri(String uri) {
        CCIcon icon = new CCIcon(TYPE_URI);
        icon.mUri = uri;
        return icon;
    }

    private CCIcon(int type) {
        mType = type;
    }

    protected CCIcon(Parcel in) {
        // The type must be read first because it decides which fields come next.
        mType = in.readInt();

        switch (mType) {
            case TYPE_RESOURCE:
                mPackageName = in.readString();
                mRes = in.readInt();
                break;
            case TYPE_BITMAP:
                mBitmap = Bitmap.CREATOR.createFromParcel(in);
                break;
            case TYPE_URI:
                mUri = in.readString();
                break;
            default:
                // An unknown type code aborts unparceling with a RuntimeException.
                throw new RuntimeException("not support CCIcon type: "+ mType);
        }
    }

    /**
     * 获取drawable
     * @param context
     */
    public Drawable loadDrawable(Context context) {
        // Null if the package is unknown, the id is not found in it, or a URI cannot be opened.
        Drawable drawable = loadDrawableInner(context);
        if (drawable != null) {
            // 避免修改影响共享的drawable状态
            drawable.mutate();
        }
        return drawable;
    }

    private Drawable loadDrawableInner(Context context) {
        if(mType == TYPE_RESOURCE) {
            String resPackage = mPackageName;
            if(TextUtils.isEmpty(resPackage)) {
                // For example, createFromResource(null, id) loads id from the app calling
                // loadDrawable, not from the app that built the icon.
                resPackage = context.getPackageName();
            }
            Log.i(TAG, "loadDrawableInner: resPackage="+ resPackage +", mRes="+ mRes);
            Resources resources;
            // The "android" package goes straight to the system resources, with no package lookup.
            if("android".equals(resPackage)) {
                resources = Resources.getSystem();
            } else {
                PackageManager pm = context.getPackageManager();
                try {
                    // MATCH_UNINSTALLED_PACKAGES also finds packages that were uninstalled but
                    // kept their data.
                    ApplicationInfo applInfo = pm.getApplicationInfo(resPackage, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                    if (applInfo != null) {
                        // The other app's Resources are needed because the id is only meaningful
                        // in that app's resource table.
                        resources =  pm.getResourcesForApplication(applInfo);
                    } else {
                        Log.i(TAG, "loadDrawableInner: ai=null");
                        return null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.i(TAG, "loadDrawableInner: e="+ e);
                    return null;
                }
            }

            try {
                // Resources.NotFoundException is a RuntimeException, so a bad id is caught here
                // and yields null.
                return resources.getDrawable(mRes);
            } catch (RuntimeException e) {
                Log.i(TAG, "loadDrawableInner: e1="+ e);
                return null;
            }
        } else if(mType == TYPE_BITMAP) {
            Resources r = context.getResources();
            // Wraps the parceled bitmap directly, with density taken from the context's resources.
            return new BitmapDrawable(r, mBitmap);
        } else if(mType == TYPE_URI) {
            InputStream is = getUriInputStream(context);
            if(is != null) {
                Resources r = context.getResources();
                try {
                    return new BitmapDrawable(r, BitmapFactory.decodeStream(is));
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.i(TAG, "loadDrawableInner: close e="+ e);
                    }
                }
            }
        }

        return null;
    }

    private InputStream getUriInputStream(Context context) {
        Uri uri = getParseUri();
        String scheme = uri.getScheme();
        if(ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                return context.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
                // Any failure to open is logged, and the method falls through to return null.
                e.printStackTrace();
            }
        } else {
            try {
                // Uses the original string, not the parsed Uri, as the file path. A missing file
                // silently yields null.
                return new FileInputStream(new File(mUri));
            } catch (FileNotFoundException e) {
            }
        }

        return null;
    }

    public Uri getParseUri() {
        // Parses again on every call; nothing is cached.
        return Uri.parse(mUri);
    }

    public String getUri() {
        return mUri;
    }

    public int getmType() {
        return mType;
    }

    public int getmRes() {
        return mRes;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type first, then the same branching the Parcel constructor uses to read.
        dest.writeInt(mType);

        switch (mType) {
            case TYPE_RESOURCE:
                dest.writeString(mPackageName);
                dest.writeInt(mRes);
                break;
            case TYPE_BITMAP:
                // The bitmap is written in full and unconditionally, so a bitmap-type icon needs a
                // non-null bitmap here.
                mBitmap.writeToParcel(dest, flags);
                break;
            case TYPE_URI:
                dest.writeString(mUri);
                break;
            default:
                throw new RuntimeException("not support CCIcon type: "+ mType);
        }
    }

    /**
     * Required by Parcelable so receivers can rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CCIcon> CREATOR = new Parcelable.Creator<CCIcon>() {

        public CCIcon createFromParcel(Parcel in) {
            return new CCIcon(in);
        }

        public CCIcon[] newArray(int size) {
            return new CCIcon[size];
        }
    };
}
