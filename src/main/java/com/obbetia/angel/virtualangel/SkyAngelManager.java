/*
 * Keeps a downloadable animation package for the angel view up to date, and falls back to the
 * default when no package is usable. The constructor restores the last unpacked package directory
 * from SPUtils. updateAngelOp either fetches package info through AngelConfigRequest, at most once
 * per REQ_DELAY, or takes it directly from the caller; it then compares the package md5 with the
 * stored one to decide whether to keep, re-unpack or download the package. Downloads are saved as
 * <md5>.zip under mAnimPath, checked against the md5, unpacked into <md5>/ and handed to
 * ConfigAngelController. The keys LAST_COF_PATH and LAST_MD5 record what is installed across
 * restarts.
 */
package com.obbetia.angel.virtualangel;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;
import com.obbetia.angel.virtualangel.bean.AnimateInfo;
import com.obbetia.angel.virtualangel.controller.ConfigAngelController;
import com.obbetia.angel.voice.api.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class SkyAngelManager {


    private static final String TAG = "SkyAngelManager";

    private final Context mContext;

    private final ConfigAngelController mConfigControl;

    private final AngelConfigRequest mAngelConfigRequest;

    private final String mAnimPath;

    /**
     * These are SPUtils keys for the directory of the loaded package and the md5 of the last
     * accepted package. deleteCofPkgFile clears both together.
     */
    private final static String LAST_COF_PATH = "last_load_cof_path";
    private final static String LAST_MD5 = "last_md5";
    /**
     * This is the minimum gap between server requests, in milliseconds: 300000 ms is five minutes.
     */
    private final static int REQ_DELAY = 300000;
    /**
     * Holds the time of the last successful response, or a back-dated value set by
     * updateAngelOp(AnimateInfo); the starting value of zero lets the first request through.
     */
    private long mLastReqTime = 0;

    public SkyAngelManager(final Context context, final String productType, final SkyAngelView skyAngelView, final String configUrl) {
        mContext = context.getApplicationContext();
        mAngelConfigRequest = new AngelConfigRequest(context, productType, configUrl);
        mConfigControl = new ConfigAngelController(mContext, skyAngelView);
        // The trailing slash lets package names be appended directly, giving
        // <files>/angel_anim/<md5> and <files>/angel_anim/<md5>.zip.
        mAnimPath = mContext.getFilesDir().getPath() + "/angel_anim/";
        String lastCofPath = (String)SPUtils.get(mContext, LAST_COF_PATH, "");
        Log.d(TAG, "ConfigAngelController: lastCofPath : "+lastCofPath);
        // A stored path whose directory is missing or has no entries is unusable. isFileEmpty then
        // also wipes it and clears both keys, so the default is used.
        if (TextUtils.isEmpty(lastCofPath) || isFileEmpty(lastCofPath)){
            mConfigControl.useDef();
        }else {
            mConfigControl.useConfig(lastCofPath);
        }

    }

    /**
     * Returns false only when the path exists and lists at least one entry. A missing path, a
     * plain file (listFiles gives null), an empty directory or an exception all return true, after
     * the stored package is deleted and both keys are cleared.
     */
    private boolean isFileEmpty(String lastCofPath) {
        try {
            File file = new File(lastCofPath);
            if(file.exists()){
                File[] files = file.listFiles();
                if(files != null && files.length > 0){
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteCofPkgFile(mContext);
        android.util.Log.d(TAG, "isFileEmpty: ");
        return true;

    }

    public ConfigAngelController getConfigControl(){
        return mConfigControl;
    }

    /**
     * Applies package info passed in by the caller instead of fetched from the server, using the
     * same decision steps as the callback in updateAngelOp().
     */
    public void updateAngelOp(AnimateInfo animateInfo) {
        Log.d(TAG, "updateAngelOp2: adinfo ");
        try {
            if(animateInfo == null) return;
            // Back-dates the last request by exactly REQ_DELAY, so the throttle check in
            // updateAngelOp() passes for any call made one millisecond or more later.
            mLastReqTime = System.currentTimeMillis() - REQ_DELAY;
            String last_md5 = (String)SPUtils.get(mContext, LAST_MD5, "");
            String animateUrl = animateInfo.getAnimatUrl();
            // An empty URL means the package was withdrawn: the default is used, the old unpacked
            // directory is deleted and whatever md5 came with the info is stored.
            if (TextUtils.isEmpty(animateUrl)) {
                Log.d(TAG, "updateAngelOp2: version upgrade : 下架运营包");
                mConfigControl.useDef();
                if (!TextUtils.isEmpty(last_md5) && isInAnimDir(last_md5)){
                    delete(mAnimPath + last_md5);
                }
                SPUtils.save(mContext, LAST_MD5, animateInfo.getMd5());
            } else {
                if (TextUtils.isEmpty(animateInfo.getMd5())){
                    Log.e(TAG, "updateAngelOp2 onSuccess: animateUrl notNull ,md5 is null");
                    return;
                }
                // The md5 is used as a file name, so it must resolve inside mAnimPath both as a
                // directory and as a .zip.
                if (!isInAnimDir(animateInfo.getMd5())){
                    Log.e(TAG, "updateAngelOp2 onSuccess: md5 is not a valid file name");
                    return;
                }
                // For the same package as before, it is kept when already unpacked and loaded;
                // otherwise a leftover zip is unpacked again, or the package is downloaded again.
                if(last_md5.equals(animateInfo.getMd5())){
                    File animDir= new File(mAnimPath + last_md5);
                    String configPath = mConfigControl.getConfigPath();
                    if (animDir.isDirectory() && !TextUtils.isEmpty(configPath)){
                        Log.d(TAG, "updateAngelOp2: versioncode is same , 使用当前运营包！");
                    }else {
                        Log.d(TAG, "updateAngelOp2: 运营包解压文件夹不存在");
                        File zipFile = new File(mAnimPath + last_md5 + ".zip");
                        if (zipFile.exists()){
                            Log.d(TAG, "updateAngelOp2: 压缩包存在，再次解压...");
                            unZipUseNewRes(last_md5);
                        }else {
                            Log.d(TAG, "updateAngelOp2: 压缩包不存在，重新下载...");
                            downLoadZipFile(animateInfo, animateUrl, last_md5);
                        }
                    }
                }else {
                    Log.d(TAG, "updateAngelOp2: 下载新运营包");
                    downLoadZipFile(animateInfo, animateUrl, last_md5);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAngelOp(){
        Log.d(TAG, "updateAngelOp: request animateInfo ");
        // Skips the request while REQ_DELAY or less has passed since mLastReqTime.
        if(System.currentTimeMillis() - mLastReqTime <= REQ_DELAY) return;
        // Read before the request is sent, so the callback compares against this snapshot, not
        // against the value stored when the response arrives.
        String last_md5 = (String)SPUtils.get(mContext, LAST_MD5, "");
        mAngelConfigRequest.get(new ResponseCallback<AnimateInfo>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<AnimateInfo> response) {
                try {
                    // Only a successful response moves the throttle forward; onError leaves
                    // mLastReqTime as it was, so a failed request can be retried at once.
                    mLastReqTime = System.currentTimeMillis();
                    AnimateInfo animateInfo = response.body();
                    if(animateInfo == null){
                        Log.e(TAG, "onSuccess: animateInfo is null!");
                        return;
                    }
                    Log.d(TAG, "updateAngelOp: response :" + animateInfo.toString());
                    String animateUrl = animateInfo.getAnimatUrl();
                    if (TextUtils.isEmpty(animateUrl)) {
                        Log.d(TAG, "updateAngelOp: version upgrade : 下架运营包");
                        mConfigControl.useDef();
                        if (!TextUtils.isEmpty(last_md5) && isInAnimDir(last_md5)){
                            delete(mAnimPath + last_md5);
                        }
                        SPUtils.save(mContext, LAST_MD5, animateInfo.getMd5());
                    } else {
                        if (TextUtils.isEmpty(animateInfo.getMd5())){
                            Log.e(TAG, "onSuccess: animateUrl notNull ,md5 is null");
                            return;
                        }
                        if (!isInAnimDir(animateInfo.getMd5())){
                            Log.e(TAG, "onSuccess: md5 is not a valid file name");
                            return;
                        }
                        if(last_md5.equals(animateInfo.getMd5())){
                            File animDir= new File(mAnimPath + last_md5);
                            String configPath = mConfigControl.getConfigPath();
                            if (animDir.isDirectory() && !TextUtils.isEmpty(configPath)){
                                Log.d(TAG, "updateAngelOp: versioncode is same , 使用当前运营包！");
                            }else {
                                Log.d(TAG, "updateAngelOp: 运营包解压文件夹不存在");
                                File zipFile = new File(mAnimPath + last_md5 + ".zip");
                                if (zipFile.exists()){
                                    Log.d(TAG, "updateAngelOp: 压缩包存在，再次解压...");
                                    unZipUseNewRes(last_md5);
                                }else {
                                    Log.d(TAG, "updateAngelOp: 压缩包不存在，重新下载...");
                                    downLoadZipFile(animateInfo, animateUrl, last_md5);
                                }
                            }
                        }else {
                            Log.d(TAG, "updateAngelOp: 下载新运营包");
                            downLoadZipFile(animateInfo, animateUrl, last_md5);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<AnimateInfo> response) {
                try {
                    Log.e(TAG, "updateAngelOp onError: response " + response.getException());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the file or directory at the stored package path and clears both keys; nothing is
     * done when no path is stored. It is static, so it can be called with only a Context.
     */
    public static void deleteCofPkgFile(Context context) {
        String lastCofPath = (String) SPUtils.get(context, LAST_COF_PATH, "");
        if (TextUtils.isEmpty(lastCofPath)){
            Log.d(TAG, "deleteCofPkgFile: lastCofPath is null");
            return;
        }
        delete(lastCofPath);
        SPUtils.save(context, LAST_COF_PATH, "");
        SPUtils.save(context, LAST_MD5, "");
    }

    private void downLoadZipFile(AnimateInfo animateInfo, String animateUrl, String last_md5) {
        // FileCallback saves the body as <md5>.zip inside mAnimPath, which is the exact name
        // unZipUseNewRes later reads.
        OkGo.<File>get(animateUrl).execute(new FileCallback( mAnimPath, animateInfo.getMd5()+".zip") {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                try {
                    File zip = response.body();
                    Log.d(TAG, "downLoadZipFile：运营包下载成功 : " + zip.getName());
                    Log.d(TAG, "downLoadZipFile：lastMd5 : " + last_md5);
                    String MD5 = getMDFromFile(zip);
                    // getMDFromFile returns 32 lowercase hex digits, or null on failure, which
                    // never matches here. The comparison ignores case and also accepts the
                    // expected value carrying one extra leading zero.
                    if (animateInfo.getMd5().equalsIgnoreCase(MD5) || animateInfo.getMd5().equalsIgnoreCase("0" +MD5) ){
                        Log.d(TAG, "downLoadZipFile: md5 correct, unZip ...!");
                        // The new md5 is stored and the previous package directory deleted before
                        // unpacking. If unpacking then fails, LAST_MD5 still names the new package
                        // and its zip stays on disk for the same-md5 branch to retry.
                        SPUtils.save(mContext, LAST_MD5, animateInfo.getMd5());
                        if (!TextUtils.isEmpty(last_md5) && isInAnimDir(last_md5)){
                            delete(mAnimPath + last_md5);
                        }
                       unZipUseNewRes(animateInfo.getMd5());
                    }else {
                        Log.e(TAG, "downLoadZipFile: md5 error!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                try {
                    Log.e(TAG, "downLoadZipFile onError: response " + response.getException());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resolves both <name> and <name>.zip to canonical paths and requires each to start with the
     * canonical mAnimPath plus a separator. A name such as ../x resolves outside the directory and
     * gives false, and so does an IOException.
     */
    private boolean isInAnimDir(String name) {
        try {
            String base = new File(mAnimPath).getCanonicalPath() + File.separator;
            return new File(mAnimPath + name).getCanonicalPath().startsWith(base)
                    && new File(mAnimPath + name + ".zip").getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On success the package is loaded and its directory saved as LAST_COF_PATH; on failure the
     * default is used and the partly unpacked directory is removed.
     */
    private void unZipUseNewRes(String md5) {
        if (unZipFile(mAnimPath + md5 + ".zip", mAnimPath + md5)) {
            Log.d(TAG, "unZipUseNewRes: 解压成功，加载新资源包");
            mConfigControl.useConfig(mAnimPath + md5);
            SPUtils.save(mContext, LAST_COF_PATH, mAnimPath + md5);
        } else {
            Log.e(TAG, "unZipUseNewRes: 运营包解压失败");
            mConfigControl.useDef();
            delete(mAnimPath + md5);
        }
    }
    private String getMDFromFile(File file){

        FileInputStream in = null;

        String value = null;

        try {

            in = new FileInputStream(file);

            // Maps the whole file read-only, so the digest is fed in one update call instead of a
            // read loop.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest md5 = MessageDigest.getInstance("MD5");

            md5.update(byteBuffer);

            // Signum 1 makes the digest a non-negative number, and %032x pads it with leading
            // zeros to 32 hex digits; for example, a digest whose first byte is 0x0a gives a
            // string starting with 0a.
            BigInteger bi = new BigInteger(1, md5.digest());

            value = String.format("%032x", bi);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if(null != in) {

                try {

                    in.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

        }

        // Returns null when opening, mapping or hashing throws.
        return value;

    }
    /**
     * Permissions are changed on the zip before unpacking and on the output directory afterwards.
     * The zip is deleted only when unpacking succeeds.
     */
    private boolean unZipFile(String srcPath, String dstPath) {
        FileUtils.changeModeFile(srcPath);
        if (unZipHomeOp(srcPath, dstPath)) {
            Log.d(TAG, "unZipFile success : " + dstPath);
            FileUtils.changeModeFile(dstPath);
            delete(srcPath);
            return true;
        }
        return false;
    }

    /**
     * Turns any exception from FileUtils.UnZipFolder into false.
     */
    private boolean unZipHomeOp(String srcPath, String dstPath) {
        try {
            FileUtils.UnZipFolder(srcPath, dstPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends plain files to deleteSingleFile and directories to the recursive deleteDirectory; a
     * path that does not exist is only logged.
     */
    private static void delete(String filePath) {
        File file = new File(filePath);

		/*检查文件是否存在*/
        if(!file.exists()){
            Log.d(TAG, "删除目录失败");
        }else if(file.isFile()){
            deleteSingleFile(filePath);
        }else{
            deleteDirectory(filePath);
        }
    }

    /*删除单个文件*/
    private static void deleteSingleFile(String filePath){
        File file = new File(filePath);

		/*检查文件是否存在或为文件*/
        if(file.exists() && file.isFile()){
            file.delete();
        }else{
            Log.d(TAG, "删除目录不存在" + filePath);
        }
    }

    /*删除文件夹*/
    private static void deleteDirectory(String dirPath) {

        if(!dirPath.endsWith(File.separator)){
            dirPath = dirPath + File.separator;
        }

        File dirFile = new File(dirPath);

        if(!dirFile.exists() || !dirFile.isDirectory()){
            Log.d(TAG, "删除目录失败");
        }

		/*遍历文件夹下的文件进行删除*/
        File[] files = dirFile.listFiles();

        // Children are removed depth-first, because File.delete on a directory succeeds only once
        // the directory is empty.
        for(File file : files){
            if(file.isFile()){//删除文件
                deleteSingleFile(file.getAbsolutePath());
            }else if(file.isDirectory()){//删除文件夹
                deleteDirectory(file.getAbsolutePath());
            }
        }

        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + dirPath + "成功！");
            Log.d(TAG, "删除目录成功" + dirPath);
        } else {
            Log.d(TAG, "删除目录失败");
        }
    }

}
