/*
 * Scrambles and unscrambles course files in place by XOR-ing the bytes of the file's own name into
 * 31 evenly spaced blocks, so one call encodes and a second identical call decodes. The migration
 * methods decode a file, rename it, and encode it again, because the key changes with the name.
 * Beside this sit string helpers: hex-wrapped AES via EncrypAES, a package-name XOR over hex data,
 * and a repeating-key XOR over bytes.
 */
package com.up366.mobile.common;

import com.up366.mobile.Up366Application;
import com.up366.mobile.common.digest.EncrypAES;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.digest.Hex;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.course.VCourseInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class EncryptFile
{
    public static void main(String[] args)
    {
        String fileName = "";
        // 这里不捕获异常，主要想查看异常栈
        long begin = System.nanoTime();
        System.out.println("begin:------------------------");
        encrypt(fileName);
        // The printed time is a System.nanoTime difference, so it is in nanoseconds.
        System.out.println("  end:" + (System.nanoTime() - begin));
    }

    public static String encryptString(String msg)
    {
        try
        {
            // On any failure the original text is returned unchanged, after the stack trace is
            // printed.
            msg = Hex.bytesToHexString(new EncrypAES().encrytor(msg));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return msg;
    }

    public static String decryptorString(String msg)
    {
        try
        {
            // Reverses encryptString: hex to bytes, AES decryption, then bytes to text in the
            // platform default charset. On failure the input comes back as given.
            msg = new String(new EncrypAES().decryptor(Hex.hexStringToBytes(msg)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return msg;
    }

    public static String EE(String ss) throws Exception
    {
        String packageName = Up366Application.getGlobalContext().getPackageName();
        byte[] data = Hex.hexStringToBytes(ss);
        byte[] nameBytes = packageName.getBytes();
        // Only the leading span as long as the package name is XOR-ed, and the data must be at
        // least that long. For example, a 12-byte name changes bytes 0 to 11 and leaves the rest,
        // and running EE twice restores the input.
        for (int j = 0; j < nameBytes.length; ++j)
        {
            data[j] ^= nameBytes[j];
        }
        return Hex.bytesToHexString(data);
    }

    public static void encrypt(String filePath, String sourcePath)
    {
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(filePath, "");
            // The key is the last path segment with its leading separator, e.g. "/abc" for
            // "/x/y/abc". A path with no separator makes substring throw, which lands in the catch
            // below.
            String name = sourcePath.substring(sourcePath.lastIndexOf(File.separator));
            byte[] nameBuffer = name.getBytes("UTF-8");
            byte[] buffer = name.getBytes("UTF-8");
            // For a 10000-byte file and a 4-byte name, dataLen = (10000 - 8) / 30 = 333, so blocks
            // start at 0, 333, ..., 9990, and the last one ends at byte 9993, inside the file.
            int dataLen = (int) ((raf.length() - (nameBuffer.length * 2)) / 30L);
            // A file this small is left as it is; the check also keeps neighbouring blocks from
            // overlapping.
            if (dataLen < buffer.length)
            {
                return;
            }

            // 在文件的31个等距位置上，用文件名字节异或
            for (int i = 0; i <= 30; ++i)
            {
                raf.seek(i * dataLen);
                raf.read(buffer);
                for (int j = 0; j < buffer.length; ++j)
                {
                    buffer[j] ^= nameBuffer[j];
                }
                // The read moved the file pointer past the block, so the seek is repeated to write
                // back over the same bytes.
                raf.seek(i * dataLen);
                raf.write(buffer, 0, buffer.length);
            }

            Logger.debug("EEEEE - encrypt file " + name);
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }
        finally
        {
            // Errors here and above are only logged; no exception reaches the caller.
            try
            {
                raf.close();
            }
            catch (Exception e)
            {
                Logger.error(e.getMessage());
            }
        }
    }

    public static byte[] encrytor(byte[] in) throws UnsupportedEncodingException
    {
        byte[] code = "".getBytes("UTF-8");
        // The key is not in this tree: without one the bytes stay as they are.
        if (in != null && code.length > 0)
        {
            // Writes into a fresh array, leaving the caller's bytes untouched. The key repeats, so
            // with a 3-byte key, bytes 0 to 4 use key bytes 0, 1, 2, 0, 1.
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i++)
            {
                out[i] = (byte) (in[i] ^ code[(i % code.length)]);
            }
            in = out;
        }
        return in;
    }

    public static void encrypt(String filePath)
    {
        // Uses the file's current name as the key, which is why migrations call this both before
        // and after a rename.
        encrypt(filePath, filePath);
    }

    private static void checkVideoV1_0_7()
    {
        String vcourseRootPath = FileHelper.getVCourseRootDir();
        File[] dirs = new File(vcourseRootPath).listFiles();
        if (dirs != null)
        {
            for (File dir : dirs)
            {
                File[] subFiles = dir.listFiles();
                if (subFiles != null)
                {
                    for (File subFile : subFiles)
                    {
                        if (subFile.getName().endsWith(""))
                        {
                            String subFilePath = subFile.getAbsolutePath();
                            // Drops the last four characters of the path, e.g. "/r/d/clip.xyz"
                            // becomes "/r/d/clip". The file is then encoded once, under the
                            // shortened name.
                            subFilePath = subFilePath.substring(0, subFilePath.length() - 4);
                            subFile.renameTo(new File(subFilePath));
                            encrypt(subFilePath);
                        }
                    }
                }
            }
        }
    }

    private static void checkVideoV1_0_8()
    {
        String vcourseRootPath = FileHelper.getVCourseRootDir();
        File[] dirs = new File(vcourseRootPath).listFiles();
        if (dirs != null)
        {
            for (File dir : dirs)
            {
                File[] subFiles = dir.listFiles();
                if (subFiles != null)
                {
                    for (File subFile : subFiles)
                    {
                        if (subFile.getName().indexOf(".") < 0)
                        {
                            String dirPath = subFile.getParent();
                            String filePath = subFile.getAbsolutePath();
                            // Both short names keep their leading separator, so startsWith
                            // compares like with like, e.g. folder "/123" against file "/abc".
                            String dirShortName = dirPath.substring(dirPath.lastIndexOf(File.separator));
                            String fileShortName = filePath.substring(filePath.lastIndexOf(File.separator));
                            String newShortName = dirShortName;
                            // Files already named after their folder are skipped, so a second run
                            // changes nothing.
                            if (!fileShortName.startsWith(newShortName))
                            {
                                // 解密文件
                                EncryptFile.encrypt(filePath);
                                // 把文件夹名作为文件名
                                File newDir = new File(dirPath + File.separator + newShortName);
                                subFile.renameTo(newDir);
                                // 按新文件名重新加密
                                EncryptFile.encrypt(newDir.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }

    public static void addVersionCode(VCourseInfo info)
    {
        String vcoursePath = FileHelper.getVCourseRootPath(info.getUclassId());
        File[] files = new File(vcoursePath).listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.getName().indexOf(".") < 0)
                {
                    String uclassId = info.getUclassId();
                    String filePath = file.getAbsolutePath();
                    String fileShortName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                    String newShortName = uclassId;
                    // Only a dot-less file named exactly the class id is migrated; e.g. id "42"
                    // with version 3 becomes "42-3". That name no longer equals the id, so a later
                    // call skips it.
                    if (fileShortName.equals(newShortName))
                    {
                        // 解密文件
                        EncryptFile.encrypt(filePath);
                        // 文件名加上版本号
                        File newDir = new File(vcoursePath + File.separator + uclassId + "-" + info.getVersion());
                        file.renameTo(newDir);
                        // 按新文件名重新加密
                        EncryptFile.encrypt(newDir.getAbsolutePath());
                    }
                }
            }
        }
    }

    public static void checkVideo()
    {
        // The suffix pass runs first, so files it renames can then meet the second pass's dot-less
        // filter.
        checkVideoV1_0_7();
        checkVideoV1_0_8();
    }
}
