package com.obbetia.ai.ourex.common.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

  /**
   * 根据路径删除指定的目录，无论存在与否
   *
   * @param filePath 要删除的目录路径
   * @param includeSelf 是否包含本身
   * @return 删除成功返回true，否则返回false。
   */
  public static boolean deleteDirectory(String filePath, boolean includeSelf) {
    // An empty path counts as successful deletion.
    if (TextUtils.isEmpty(filePath)) {
      return true;
    }
    return deleteDirectory(new File(filePath), includeSelf);
  }

  /**
   * 根据传入的 File 对象删除该目录下的所有子目录和文件
   *
   * @param rootFile 传入的目录对象
   * @param includeSelf 是否包含本身
   * @return 删除成功 true 否则 false
   */
  public static boolean deleteDirectory(File rootFile, boolean includeSelf) {
    boolean originalDelStatus = true;
    // 1.获取文件列表成功则继续执行
    File[] files = rootFile.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isFile()) {
          originalDelStatus = file.delete();
          if (!originalDelStatus) {
            return false;
          }
        } else if (file.isDirectory()) {
          originalDelStatus = deleteDirectory(file);
          if (!originalDelStatus) {
            return false;
          }
        }
      }
    }
    // 2.删除文件夹递归方面结束后不需要删除本身
    if (!includeSelf) {
      return true;
    }
    // 3.删除本身文件,并且返回删除结果
    return originalDelStatus && rootFile.delete();
  }

  public static boolean deleteDirectory(File file) {
    return deleteDirectory(file, true);
  }

  public static boolean deleteFile(File file) {
    try {
      // A null or missing file is reported as true without deleting anything.
      if (file == null || !file.exists()) {
        return true;
      }
      if (!file.canWrite()) {
        return false;
      }
      if (file.isFile()) {
        return file.delete();
      } else if (file.isDirectory()) {
        return deleteDirectory(file);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean deleteFile(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return true;
    }
    File file = new File(filePath);
    return deleteFile(file);
  }

  /**
   * 判断文件是否存在，不存在则判断是否创建成功
   *
   * @param file 文件
   * @return {@code true}: 存在或创建成功<br>
   * {@code false}: 不存在或创建失败
   */
  public static boolean createOrExistsFile(final File file) {
    if (file == null) {
      return false;
    }
    // 如果存在，是文件则返回 true，是目录则返回 false
    if (file.exists()) {
      return file.isFile();
    }
    // getParentFile() is null for a bare file name, so this returns false for relative
    // single-segment paths.
    if (!createOrExistsDir(file.getParentFile())) {
      return false;
    }
    try {
      return file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }


  /**
   * 判断目录是否存在，不存在则判断是否创建成功
   *
   * @param file 文件
   * @return {@code true}: 存在或创建成功<br>
   * {@code false}: 不存在或创建失败
   */
  public static boolean createOrExistsDir(final File file) {
    // 如果存在，是目录则返回 true，是文件则返回 false，不存在则返回是否创建成功
    return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
  }


  /**
   * 根据文件路径获取文件
   *
   * @param filePath 文件路径
   * @return 文件
   */
  public static File getFileByPath(final String filePath) {
    return TextUtils.isEmpty(filePath) ? null : new File(filePath);
  }


  /**
   * 根据文件路径写入文件
   *
   * @param data
   * @param fileName
   */
  public static void bytesToFile(byte[] data, String fileName) {
    // Failures are only printed, so the caller cannot tell whether the write succeeded. The
    // buffered stream is closed first so it flushes into fos. A bare file name has no parent and
    // ends in the catch.
    BufferedOutputStream bufferedOutputStream = null;
    FileOutputStream fos = null;
    try {
      File file = new File(fileName);
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      fos = new FileOutputStream(file);

      bufferedOutputStream = new BufferedOutputStream(fos);
      bufferedOutputStream.write(data);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      Util.closeQuietly(bufferedOutputStream);
      Util.closeQuietly(fos);
    }
  }

  /**
   * 字符串写入文件  覆盖原内容
   *
   * @param fileName
   * @param fileContent
   */
  public static void stringWriteToFile(String fileName, String fileContent) {
    // Delete, recreate and append is equivalent to overwriting. Failures are silent, and the
    // writer uses the default charset.
    FileWriter writer = null;
    try {
      File file = new File(fileName);
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();
      if (!file.exists()) {
        return;
      }
      writer = new FileWriter(file, true);
      writer.write(fileContent);
      writer.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      Util.closeQuietly(writer);
    }
  }
}
