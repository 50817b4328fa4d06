/*
 * Reads, writes and deletes files below an external storage root, and most path arguments are
 * appended to getRootPath. getRootPath is recomputed on every call. It prefers an entry under /mnt
 * whose name starts with "sdcard" and reports free space, and otherwise uses the platform's
 * external storage directory. write and writeImg create missing parent directories through
 * checkParentExsit, which also drops a .nomedia marker into a newly made directory. Streams from
 * read are closed by the caller or handed to readBytes, which drains and closes them.
 */
package com.bravobex.studio.record;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fenvonex.tybusiness.customer.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The method to handle the process of save files to SDCard
 * 
 */
@SuppressLint("NewApi")
public class FileSDCardHandler {
    private static FileSDCardHandler instance;

    private FileSDCardHandler() {
    }

    public static FileSDCardHandler getInstance() {
        if (instance == null) {
            instance = new FileSDCardHandler();
        }
        return instance;
    }

    /**
     * The first match in listFiles order wins, and that order is not sorted. If /mnt holds both
     * sdcard and sdcard1 with free space, either may be chosen.
     */
    public String getRootPath() {
        File mnt = new File("/mnt");
        File[] files = mnt.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith("sdcard")
                        && f.getFreeSpace() > 0)
                    return f.getAbsolutePath();
            }
        }
        // Reached when /mnt cannot be listed or no entry qualifies.
        return Environment.getExternalStorageDirectory().toString();
    }

    public boolean checkSDCardState() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * The path is concatenated directly, so it needs a leading slash: "/a/b.txt" becomes root +
     * "/a/b.txt".
     */
    public boolean isExsit(String path) {
        File target = new File(getRootPath() + path);
        return target.exists();
    }

    /**
     * Check whether the parent directory of a file exists, optionally creating it
     * 
     * @param path
     * @param autoCreate
     * @return true if the parent directory exists or was created
     */
    public boolean checkParentExsit(String path, boolean autoCreate) {
        // Only the parent directory is checked or created, never the file itself.
        File target = new File(getRootPath() + path);
        File p = target.getParentFile();
        if (p.exists())
            return true;
        else if (autoCreate) {
            try {
                LogUtils.e("sdfile", p.canRead()+"canread?");
                LogUtils.e("sdfile", p.canWrite()+"canwrite?");
                // mkdirs creates every missing ancestor. Success then also depends on creating the
                // .nomedia marker, and createFile returns false if that marker already exists.
                if (p.mkdirs())
                    return createFile(p.getAbsolutePath() + "/.nomedia");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Takes an absolute path, not one relative to the root. Returns false if the file already
     * exists or creation throws.
     */
    public boolean createFile(String nomedia) {
        File target = new File(nomedia);
        if (!target.exists()) {
            try {
                return target.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true for any existing entry at the path, including a regular file.
     */
    public boolean createDirectory(String path) {
        File target = new File(getRootPath() + path);
        if (!target.exists()) {
            return target.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * Replaces an existing file with an empty one. Creation errors are only printed, so the
     * returned File may not exist on disk.
     */
    public File createNewFile(String path) {
        File file = new File(getRootPath() + path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns null when the file is missing or cannot be opened; the caller owns and must close
     * the returned stream.
     */
    public InputStream read(String path) {
        File f = new File(getRootPath() + path);
        if (f.exists()) {
            try {
                return new FileInputStream(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The FileOutputStream is not in append mode, so an existing file is truncated and
     * overwritten. If the parent cannot be created, opening the stream throws and the method
     * returns false.
     */
    public boolean write(String path, byte[] data) {
        boolean flag = true;

        File f = new File(getRootPath() + path);
        try {
            if (!f.exists()) {
                if (this.checkParentExsit(path, true))
                    f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Writes to a fixed share.png path under the root. A null photo still truncates the file to
     * empty and returns true.
     */
    public boolean writeImg(Bitmap photo) {
        boolean flag = true;
        File sharedFile = new File(this.getRootPath()
                + "/prilenix/cache/data/share.png");
        try {
            if (!sharedFile.exists()) {
                if (this.checkParentExsit("/prilenix/cache/data/share.png", true))
                    sharedFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(sharedFile);
            try {
                if (photo != null) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Copies one byte per read call and closes both streams in finally. Returns null if reading
     * throws.
     */
    public byte[] readBytes(InputStream in) {
        byte[] buf = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            while (true) {
                int ch = in.read();
                if (ch != -1) {
                    baos.write((byte) ch);
                } else
                    break;
            }
            buf = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buf;

    }
    /**
     * Returns bare names, not full paths, or null when the path is missing or is not a directory.
     */
    public String[] getFileList(String path) {
        File file = new File(getRootPath() + path);
        if (file.exists() && file.isDirectory())
            return file.list();
        return null;
    }
    /**
     * Not recursive: File.delete fails on a non-empty directory, so this returns false there.
     */
    public boolean delete(String path) {
        File target = new File(getRootPath() + path);
        if (target.exists()) {
            return target.delete();
        }
        return false;
    }

    /**
     * Delete a file or directory recursively
     * 
     * @param dir
     */
    public void deleteFile(String dir) {
        // Unlike most methods here, the path is used as given and not prefixed with the root.
        File targetPath = new File(dir);
        deleteFile(targetPath);
    }

    /**
     * Delete a file or directory recursively
     * 
     * @param targetPath
     */
    public void deleteFile(File targetPath) {
        // Children are deleted first so the directory is empty when its own delete runs. Failures
        // of individual deletes are ignored.
        if (targetPath.exists()) {
            if (targetPath.isDirectory()) {
                File[] files = targetPath.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            targetPath.delete();
        }

    }
}
