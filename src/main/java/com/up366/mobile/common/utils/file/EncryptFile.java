package com.up366.mobile.common.utils.file;

import com.up366.common.digest.AES;
import com.up366.common.digest.Hex;
import com.up366.common.log.Logger;
import com.up366.common.utils.BitmapUtil;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class EncryptFile {

    /**
     * Times a single file encryption in nanoseconds and prints the elapsed figure to standard
     * output.
     */
    public static void main(String[] args){
        String fileName = "";
        long begin = System.nanoTime();

        System.out.println("begin:------------------------");
        EncryptFile.encrypt(fileName);
        System.out.println("  end:" + (System.nanoTime() - begin));

    }

    @SuppressWarnings("resource")
    public static String encryptString(String value) {
        // Starting from the input means that any failure in key building or AES hands the caller
        // the plain value back unchanged.
        String result = value;
        try {
            AES aes = new AES(EE(Up366Application
                    .getGlobalContext().getString(R.string.ee)));
            // The AES key comes from EE, so the same resource string yields a different key for
            // each package name.
            byte[] encryptor = aes.encrytor(value);
            result = Hex.bytesToHexString(encryptor);
        }catch (Exception e){
            Logger.error(e);
        }

        return result;
    }

    @SuppressWarnings("resource")
    public static String decryptorString(String value) {
        String result = value;
        try {
            AES aes = new AES(EE(Up366Application
                    .getGlobalContext().getString(R.string.ee)));
            // The input must be the hex form made by encryptString; bad hex or a wrong key is
            // caught below and the hex text is returned as is.
            byte[] ret = aes.decryptor(Hex.hexStringToBytes(value));
            // The bytes are decoded with the platform default charset.
            result = new String(ret);
        }catch (Exception e){
            Logger.error(e);
        }

        return result;
    }

    /**
     * 密钥与packageName相XOR
     */
    public static String EE(String hexKey) throws Exception {
        // The hex key is decoded, and each of its first bytes is XORed with the byte of the
        // package name at the same index, then re-encoded as hex. The key must have at least as
        // many bytes as the package name, otherwise indexing past its end throws out of this
        // method.
        String packageName = Up366Application
                .getGlobalContext().getPackageName();
        byte[] byteKey = Hex.hexStringToBytes(hexKey);
        byte[] bytePkgName = packageName.getBytes();
        for (int i = 0; i < bytePkgName.length; i++){
            byteKey[i] ^= bytePkgName[i];
        }
        return Hex.bytesToHexString(byteKey);
    }

    // 用文件名XOR文件中31个等间距位置的数据
    public static void encrypt(String fileName, String encKey) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(fileName, "");
            // The key is the part of encKey from its last separator onward, so it includes the
            // separator character itself.
            String shortName = encKey.substring(encKey.lastIndexOf(File.separator));
            byte[] keyBytes = shortName.getBytes("UTF-8");
            byte[] buffer = shortName.getBytes("UTF-8");
            // The blocks start at 0, gap, 2*gap … 30*gap. For example, a 1000-byte file with a
            // 10-byte key gives gap (1000-20)/30 = 32, so the last block covers bytes 960 to 969,
            // inside the file.
            long gap = (raf.length() - (keyBytes.length * 2)) / 30;
            // Files too small to hold non-overlapping blocks, including those where gap comes out
            // negative, are left untouched.
            if ( (int)gap < buffer.length)
                return;
            // Each block is read, XORed with the key bytes at matching offsets, and written back
            // at the same position. That is why the seek is repeated after the read.
            for (int i = 0; i <= 30; i++) {
                raf.seek(i*(int)gap);
                raf.read(buffer);
                for(int idx=0;idx<buffer.length;idx++) {
                    buffer[idx] ^= keyBytes[idx];
                }
                raf.seek(i*(int)gap);
                raf.write(buffer,0, buffer.length);
            }
            Logger.debug("EEEEE - encrypt file " + shortName);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            try {
                raf.close();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Makes a new array in which each source byte is XORed with the key byte at its index modulo
     * the key length. A null input is returned as is.
     */
    public static byte[] encrytor(byte[] sourceDate) throws UnsupportedEncodingException {
        if (sourceDate != null) {
            byte[] keyBytes = "".getBytes("UTF-8");
            byte[] encrypt = new byte[sourceDate.length];
            for (int i = 0; i < sourceDate.length; i++) {
                encrypt[i] = (byte) (sourceDate[i] ^ keyBytes[i
                        % keyBytes.length]);
            }
            return encrypt;
        } else {
            return sourceDate;
        }

    }

    /**
     * The key comes from the file's own path, so renaming a file changes the key needed to restore
     * it.
     */
    public static void encrypt(String fileName) {
        encrypt(fileName, fileName);
    }

    // 升级到v1.0.7版本时 课件要改名(encrypt using filename)
    private static void checkVideoV1_0_7() {
        // Walks the course root two levels deep, into each course folder and then each file inside
        // it.
        String videoRootPath = FileHelper.getVCourseRootDir();
        File rootFiles = new File(videoRootPath);
        File[] courseFileList = rootFiles.listFiles();
        if (courseFileList != null) {
            for (File file : courseFileList) {
                File[] cFileList = file.listFiles();
                if (cFileList != null) {
                    for (File cFile : cFileList) {
                        String cFileName = cFile.getName();
                        if (cFileName.endsWith("")) {
                            String oldFilePath = cFile.getAbsolutePath();
                            // Drops the last four characters of the path, renames the file to that
                            // shorter path, and then XORs it under the new name.
                            oldFilePath = oldFilePath.substring(0,
                                    oldFilePath.length() - 4);
                            cFile.renameTo(new File(oldFilePath));
                            encrypt(oldFilePath);
                        }

                    }
                }
            }
        }

    }

    // 升级到v1.0.8版本时 课件要改名(encrypt using filename)
    private static void checkVideoV1_0_8() {
        String videoRootPath = FileHelper.getVCourseRootDir();
        File rootFiles = new File(videoRootPath);
        File[] courseFileList = rootFiles.listFiles();
        if (courseFileList != null) {
            for (File file : courseFileList) {
                File[] cFileList = file.listFiles();
                if (cFileList != null) {
                    for (File cFile : cFileList) {
                        // Only non-picture files are treated as course media.
                        if (!BitmapUtil.isPicture(cFile)) {
                            // 所在文件夹
                            String oldMp4Path = cFile.getParent();
                            // xxx/vcourse/xx/xxxxxxxx.mp4
                            String oldFilePath = cFile.getAbsolutePath();
                            String oldMp4Name = oldMp4Path.substring(oldMp4Path
                                    .lastIndexOf(File.separator));
                            String oldFileName = oldFilePath
                                    .substring(oldFilePath
                                            .lastIndexOf(File.separator));
                            // Both names carry a leading separator. A file whose name already
                            // starts with its folder's name counts as done and is skipped.
                            if (oldFileName.startsWith(oldMp4Name)) {
                                // 已经加密过，不做操作处理

                            } else {
                                // 用旧文件名还原mp4
                                encrypt(oldFilePath);

                                // 改名为文件夹名后用新文件名重新加密
                                File newFileName = new File(oldMp4Path
                                        + File.separator + oldMp4Name);
                                cFile.renameTo(newFileName);
                                encrypt(newFileName.getAbsolutePath());
                            }
                        }

                    }
                }
            }
        }

    }

    // 升级到v1.2.2版本时 课程文件Id由guid改为数字
    private static void checkVideoV1_2_2() {
        String videoRootPath = FileHelper.getVCourseRootDir();
        File rootFiles = new File(videoRootPath);
        File[] courseFileList = rootFiles.listFiles();
        if (courseFileList != null) {
            for (File file : courseFileList) {
                // The folder's last path segment is taken as the course id.
                String courseId = getCourseIdFromPath(file.getAbsolutePath());
                if (isGUIDPath(courseId)) {
                    // The files are renamed before the folder, because reNameVideo lists files
                    // through courseDir, which still points at the old path.
                    reNameVideo(file, courseId);
                    reNameCourseDir(file, courseId);
                }
            }
        }

    }

    /**
     * 将课程文件夹重命名为由guid得到的新id
     *
     * @param courseDir
     * @param courseId
     */
    private static void reNameCourseDir(File courseDir, String courseId) {
        // The folder keeps its parent and takes the numeric id as its name. A failed rename is not
        // reported.
        String newId = getNewIdFromGUID(courseId);
        // 重命名文件夹
        String newParentPath = courseDir.getParentFile().getAbsolutePath()
                + File.separator + newId;
        File newParentFile = new File(newParentPath);
        courseDir.renameTo(newParentFile);

    }

    /**
     * 将见名课件等文件夹名文件名改为新的id
     *
     * @param courseDir
     * @param courseId
     */
    private static void reNameVideo(File courseDir, String courseId) {
        // Needs courseDir to be a listable directory. Only files whose names start with the old id
        // are migrated.
        File[] cFileList = courseDir.listFiles();
        for (File cFile : cFileList) {
            if (cFile.getName().startsWith(courseId)) {
                // file 所在目录
                String oldFileParentPath = cFile.getParent();
                // 文件路径
                String oldFilePath = cFile.getAbsolutePath();
                // This first call undoes the XOR done under the old name, so the later call can
                // apply it under the new name.
                encrypt(oldFilePath);
                // 新的courseId
                String newId = getNewIdFromGUID(courseId);
                // 版本信息
                String version = getCourseVersion(oldFilePath);
                // 得到新的路径
                String newAbsoluteFilePath = oldFileParentPath
                        + File.separator + newId + "-" + version;
                File newFile = new File(newAbsoluteFilePath);
                cFile.renameTo(newFile);
                // 更改后的文件加密
                encrypt(newAbsoluteFilePath);
            }

        }

    }

    /**
     * 得到老课程文件中的版本信息
     *
     * @param coursePath
     * @return
     */
    private static String getCourseVersion(String coursePath) {
        // 找版本分割符
        int line = coursePath.lastIndexOf("-");
        // A negative index means the path has no hyphen, and the version is null.
        if (line < 0)
            return null;
        // The version is everything after the last hyphen of the whole path, for example "3" from
        // ".../abc-3".
        String version = coursePath.substring(line + 1);
        return version;

    }

    /**
     * 新courseid = guid后8位按16进制解析
     *
     * @param courseId
     * @return
     */
    public static String getNewIdFromGUID(String courseId) {
        // Takes the characters from index 24 onward, which are the last 8 of a 32-character id,
        // and reads them as hex. For example, "0000001a" becomes "26". Non-hex text throws
        // NumberFormatException.
        String newId = courseId.substring(24);
        long longId = Long.parseLong(newId, 16);
        newId = String.valueOf(longId);
        return newId;

    }

    public static boolean isGUIDPath(String courseId) {
        // Length is the only test, so any 32-character name counts as a GUID.
        if (courseId.length() == 32) {
            return true;
        }
        return false;
    }

    private static String getCourseIdFromPath(String coursePath) {
        // Splits on "/" rather than File.separator. A path with no slash comes back whole.
        String courseId = coursePath.substring(coursePath.lastIndexOf("/") + 1);
        return courseId;
    }

    public static void checkVideo() {
        // Only the numeric-id migration runs here.
        checkVideoV1_2_2();
    }
}
