/*
 * Writes captured PCM audio to files, under a directory on external storage when it is mounted and
 * writable and otherwise under a fixed local tmp directory. getInstance creates the record
 * directory and its LTS subdirectory. It starts a writer thread that appends to the newest LTS
 * file and prunes old entries from the record directory. Each SaveRecordThread owns a blocking
 * queue and one RandomAccessFile. addRecordItem routes chunks to the LTS or the "other" thread,
 * and stopThread queues an end marker that makes the thread close its file and exit. LTS files
 * roll over at RecordThread.RECORD_SAVE_MAX_SIZE bytes, and the oldest is deleted once more than
 * six entries exist.
 */
package com.obbetia.ai.ourex.common.audio;

import android.os.Environment;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class RecordWriter {
    private SaveRecordThread saveLTSRecordThread, saveOtherRecordThread;
    private File parentLtsFile;
    /**
     * Static because the static initRecordFiles path comes from it; init overwrites it each time a
     * writer is built.
     */
    private static File parentFile;
    private static final String RECORD_LTS_DIR = "/dueros/lts";
    private static final String RECORD_DIR = "/dueros/";
    private static final String OTHER_RECORD_LTS_DIR = "/data/local/tmp/dueros/lts/";
    private static final String OTHER_RECORD_DIR = "/data/local/tmp/dueros/";
    private static final String PCM = ".pcm";
    public static final  String TAG = RecordWriter.class.getSimpleName();

    /**
     * Returns null instead of throwing when the LTS directory is still missing after init or any
     * exception occurs; callers then run without a writer.
     */
    public static RecordWriter getInstance() {
        try {
            RecordWriter instance = new RecordWriter();
            if(instance.init()){
                // Prunes the record directory itself, not the LTS subdirectory.
                initRecordFiles(parentFile.getPath());
                return instance;
            }
        } catch (Exception e) {
            Log.w(TAG,"e = "+e);
        }
        return null;
    }

    /**
     * Success means only that the LTS directory exists; the LTS writer thread is started before
     * getInstance returns, and no "other" thread exists until newOtherRecordSaveFile.
     */
    private boolean init() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.getExternalStorageDirectory().canWrite()){
            File file =  Environment.getExternalStorageDirectory();
            initFileDir(file.getAbsolutePath() + RECORD_DIR, file.getAbsolutePath() + RECORD_LTS_DIR);
        }else {
            initFileDir(OTHER_RECORD_DIR, OTHER_RECORD_LTS_DIR);
        }
        if(parentLtsFile.exists()){
            Log.d(TAG,"parentLtsFile "+parentLtsFile.getPath());
            saveLTSRecordThread =  new SaveRecordThread( true,this);
            saveLTSRecordThread .start();
            return true;
        }else{
            Log.w(TAG,"RecordWriter init fail"+parentLtsFile.getPath());
            return false;
        }
    }

    private static void initRecordFiles(final String filePath) {
        final File [] fileList = new File(filePath).listFiles();
        // Runs only with at least 12 entries and keeps the first 11 after sorting. Example: the
        // LTS directory plus 14 files gives 15 entries, so the directory and the 10 newest files
        // stay and the 4 oldest files are deleted.
        if(fileList != null && fileList.length >= 12) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] temp = orderByDate(fileList);
                    for(int i = 11; i < temp.length; i += 1) {
                        temp[i].delete();
                    }
                }
            }).start();
        }
    }

    private static File[] orderByDate(File[] temp) {
        if(temp == null) return null;
        // Newest first; directories are sorted before files
        Arrays.sort(temp, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                boolean dir1 = file1.isDirectory();
                boolean dir2 = file2.isDirectory();
                if (dir1 != dir2) {
                    return dir1 ? -1 : 1;
                }
                // Returning the sign rather than casting the long difference to int keeps large
                // time gaps from overflowing into the wrong order.
                long diff = file1.lastModified() - file2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        return temp;
    }

    private RecordWriter(){

    }

    /**
     * mkdir creates only the last path element, so the record directory is made before the LTS
     * directory inside it; failures are only logged, and init detects them through exists().
     */
    private void initFileDir(String recordDir, String recordLtsDir){
        parentLtsFile = new File(recordLtsDir);
        parentFile = new File(recordDir);

        if(!parentFile.exists()) {
            if(!parentFile.mkdir()) {
                Log.w(TAG,"create file fail " + parentFile.getAbsolutePath());
            }
        }
        if(!parentLtsFile.exists()) {
            if(!parentLtsFile.mkdir()) {
                Log.w(TAG,"create file fail " + parentLtsFile.getAbsolutePath());
            }
        }
    }


    /**
     * A chunk is dropped when its target thread has not been created, for example "other" audio
     * before any newOtherRecordSaveFile call.
     */
    void addRecordItem(byte[] recordItem, boolean isLTS) {
        if (isLTS) {
            if (saveLTSRecordThread != null)
                saveLTSRecordThread.addRecordItem(recordItem);
        } else {
            if (saveOtherRecordThread != null)
                saveOtherRecordThread.addRecordItem(recordItem);
        }
    }

    /**
     * The new thread's constructor opens a fresh timestamp-named file in the record directory
     * before the thread starts.
     */
    void newOtherRecordSaveFile() {
        saveOtherRecordThread =  new SaveRecordThread( false,this);
        saveOtherRecordThread.start();
    }

    void requestOtherRecordClose() {
        if (saveOtherRecordThread != null)
            saveOtherRecordThread.stopThread();
    }

    void release() {
        if (saveLTSRecordThread != null)
            saveLTSRecordThread.stopThread();
        requestOtherRecordClose();
    }

    /**
     * The name is a millisecond timestamp; an existing file with that name is reused, and on
     * IOException this returns null, which makes a SaveRecordThread stop at its first item.
     */
    RandomAccessFile newRecordFile(Boolean isLTS) {
        RandomAccessFile newRecordFile = null;
        try {
            File file = isLTS ? new File(parentLtsFile, getFormatDate() + PCM) : new File(parentFile, getFormatDate() + PCM);
            if (file.exists() || file.createNewFile()) {
                newRecordFile = new RandomAccessFile(file, "rw");
            }
        } catch (IOException e) {
            Log.d(TAG,"newRecordFile fail " + e);
            e.printStackTrace();
        }
        return newRecordFile;
    }

    private String getFormatDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * For LTS, reopens the .pcm file with the latest modification time and seeks to its end so
     * writes append. Entries whose names lack ".pcm" rank as -1 and are queued for deletion by
     * getFileCreateTime.
     */
    RandomAccessFile getRecordRandomAccessFile(boolean isLTS) {
        if(isLTS) {
            File[] files = parentLtsFile.listFiles();
            try {
                if (files == null || files.length == 0) {
                    return newRecordFile(true);
                } else {
                    File tempFile = files[0];
                    long newestTime = getFileCreateTime(tempFile);
                    for (File file : files) {
                        long fileTime = getFileCreateTime(file);
                        if (fileTime > newestTime) {
                            tempFile = file;
                            newestTime = fileTime;
                        }
                    }
                    Log.d(TAG," tempFile.getName"+tempFile.getName());
                    RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");
                    long length = randomAccessFile.length();
                    randomAccessFile.seek(length);
                    return randomAccessFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            return newRecordFile(false);
        }
        return null;
    }

    /**
     * @return 获取录音文件中最老的文件
     */
    private File getOldestFile() {
        // Starts from the first entry and then only replaces it with entries whose time is
        // positive, so non-.pcm entries after the first are skipped.
        File[] files = parentLtsFile.listFiles();
        if(files == null) {
            return null;
        }
        File oldestFile = files[0];
        long oldestFileCreateTime = getFileCreateTime(oldestFile);
        long fileCreateTime= 0;
        for (int i = 1;i < files.length;i++) {
            fileCreateTime = getFileCreateTime(files[i]);
            if (oldestFileCreateTime> fileCreateTime && fileCreateTime > 0) {
                oldestFile = files[i];
                oldestFileCreateTime = fileCreateTime;
            }
        }
        return oldestFile;
    }

    /**
     * @param file 需要获取创建时间的文件
     * @return 获取某个文件的创建时间 -1 失败，否则成功。
     */
    private long getFileCreateTime(File file) {
        try {
            // The check is "contains", so ".pcm" anywhere in the name qualifies.
            if (file.getName().contains(PCM)) {
                return file.lastModified();
            }else {
                deleteFile(file);
            }
        } catch (NumberFormatException e) {
            deleteFile(file);
            e.printStackTrace();
        }
        return -1;
    }

    void deleteOldestFile() {
        deleteFile(getOldestFile());
    }

    /**
     * Counts every entry in the LTS directory, including any non-.pcm files not yet deleted.
     */
    int getRecordFileSize() {
        if(parentLtsFile==null){
            return 0;
        }
        return  parentLtsFile.listFiles().length;
    }

    /**
     * One consumer thread per output file: producers enqueue chunks and this thread writes them in
     * arrival order until it meets the end marker.
     */
    private static class SaveRecordThread extends Thread {
        /**
         * Matched by length and content, not identity, so any three-byte chunk with these bytes
         * also ends the thread.
         */
        private static final byte[] BUFFER_END = new byte[]{'e','n','d'};
        private  BlockingQueue<byte[]> recordQueue;
        private  boolean isLTS;
        private RandomAccessFile currentRecordSaveFile;
        /**
         * Bytes written to the current LTS file by this thread; it starts at 0 even when appending
         * to an existing file, so the first rollover comes after RECORD_SAVE_MAX_SIZE new bytes.
         */
        private long length = 0L;
        private byte[] recordItem;
        private RecordWriter recordUtil;
        private SaveRecordThread(boolean isLTS,RecordWriter mRecordUtil){
            this.isLTS = isLTS;
            recordUtil = mRecordUtil;
            recordQueue  = new LinkedBlockingDeque<>();
            currentRecordSaveFile = mRecordUtil.getRecordRandomAccessFile(isLTS);
            setName(SaveRecordThread.class.getName());
        }

        private void addRecordItem(byte[] data) {
            BlockingQueue<byte[]> queue = recordQueue;
            if(queue == null) return;
            try {
                queue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void stopThread() {
            addRecordItem(BUFFER_END);
        }


        @Override
        public void run() {
            while (true) {
                try {
                    recordItem = recordQueue.take();
                    if(isLTS) {
                        // The chunk that reaches the limit opens the next file, and the counter
                        // restarts at its size. Example: with 2560-byte chunks and a limit of
                        // 19200000, chunk 7500 hits the limit exactly, so the old file keeps 7499
                        // chunks.
                        if ((length += recordItem.length) >= RecordThread.RECORD_SAVE_MAX_SIZE) {
                            length = recordItem.length;
                            Util.closeQuietly(currentRecordSaveFile);
                            currentRecordSaveFile = recordUtil.newRecordFile(true);
                            // Deletion runs on a separate thread, so the count seen by the next
                            // rollover may still include a file being deleted.
                            if (recordUtil.getRecordFileSize() > 6) {
                                recordUtil.deleteOldestFile();
                            }
                        }
                    }
                    // Stops on the end marker or when no file could be opened; nulling the queue
                    // afterwards makes later addRecordItem calls return without queuing.
                    if ((recordItem.length == BUFFER_END.length && Arrays.equals(BUFFER_END, recordItem))
                            || currentRecordSaveFile == null) {
                        break;
                    }
                    currentRecordSaveFile.write(recordItem);
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (recordQueue != null) {
                recordQueue = null;
            }
            Util.closeQuietly(currentRecordSaveFile);
        }
    }

    /**
     * Each deletion runs on its own short-lived thread, and a failure is only logged.
     */
    private void deleteFile(final File file) {
        if (file == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!file.delete()) {
                    Log.w(TAG,"delete file fail " + file.getAbsolutePath());
                }
            }
        }).start();
    }

    /**
     * Removes the whole record directory, including the LTS subdirectory, preferring the external
     * location when it exists and is writable; the recursive delete runs on a background thread.
     */
    static void deleteAllFiles() {
        try {
            File externalDir = null;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                    Environment.getExternalStorageDirectory().canWrite()){
                //存在内置或外置SD卡存储目录
                File sdcard = Environment.getExternalStorageDirectory();
                externalDir = new File(sdcard.getPath() + RECORD_DIR);
            }
            File tmpDir = new File(OTHER_RECORD_DIR);
            final File file;
            if (externalDir != null && externalDir.exists() && externalDir.canWrite()) {
                file = externalDir;
            } else if (tmpDir.exists() && tmpDir.canWrite()) {
                file = tmpDir;
            } else {
                return;
            }

            if (file.isFile()) {
                file.delete();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deleteDirectory(file);
                    }
                }).start();
            }
        } catch (Exception e) {
            Log.w(TAG,"e = "+e);
        }
    }

    /**
     * Depth-first, and stops at the first failed deletion. It returns true only when every child
     * and the directory itself were removed.
     */
    private static boolean deleteDirectory(File dir) {
        boolean flag = true;
        File[] children = dir.listFiles();
        for (File child : children) {
            if (child.isFile()) {
                flag = child.delete();
                if (!flag) {
                    break;
                }
            } else if (child.isDirectory()) {
                flag = deleteDirectory(child);
                if (!flag) {
                    break;
                }
            }
        }
        return flag && dir.delete();
    }
}
