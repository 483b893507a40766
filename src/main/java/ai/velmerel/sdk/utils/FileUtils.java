/*
 * Reads, writes, moves, deletes, copies, measures and sorts files and directories with
 * java.io.File and streams. The String-path overloads turn the path into a File and then call the
 * File overload. Most methods report failure through their return value (false, null, -1 or an
 * empty array) and log it instead of throwing, but copyFile and copyDirectory pass IOException to
 * the caller. The size, delete and copy methods walk directory trees recursively.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FileComparator;
import unnamed.StringUtils2;
import unnamed.VisibleFileFilter;

public class FileUtils {
	

	/**
	 * With file path, save{@link Byte} contents to file.
	 *
	 *
	 *
	 * @param filePath     file's path
	 * @param bytes       byte contents
	 * @param append      to be append to file tail
	 * @return {@code true}:success/{@code false}:fail
	 */
	public static boolean bytes2file(String filePath,  byte[] bytes, boolean append) {
		// An empty path returns false before anything on disk is touched.
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		return bytes2file(new File(filePath),  bytes, append);
	}
	/**
	 * With file, save{@link Byte} contents to file.
	 *
	 *
	 * @param file         file
	 * @param bytes       byte contents
	 * @param append      to be append to file tail
	 * @return {@code true}:success/{@code false}:fail
	 */
	public static boolean bytes2file(File file,  byte[] bytes, boolean append) {
		if (file == null) {
			return false;
		}
		FileOutputStream os = null;
		try {
			// With append false an existing file is truncated; with append true the bytes are
			// added at its end.
			os = new FileOutputStream(file, append);
			os.write(bytes);
			os.flush();
			return true;
		} catch (Exception   ex) {
			NeuLog.wTag("FileUtils",ex);
			return false;
		} finally {
			// Closing in finally releases the stream on both paths; the return value has already
			// been chosen by then.
			Utilities.silentlyClose(os);
		}
	}



	public static byte[] file2bytes(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		return file2bytes(new File(filePath));
	}


	public  static  byte[] file2bytes(File file) {
		// A null, missing or directory argument returns null without trying to open a stream.
		if( file == null || !file.exists() || file.isDirectory() ){
			NeuLog.iTag("FileUtils","");
			return null;
		}
		FileInputStream fis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = null;
		try {
			fis = new FileInputStream(file);
			byte[] b = new byte[1024];
			int n;
			// Each read fills up to 1024 bytes, and only the n bytes read are copied; a 2500-byte
			// file is read as 1024, 1024 and 452.
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			// If any read fails, buffer stays null, so the caller gets null and never a partial
			// file.
			buffer = bos.toByteArray();
		} catch (Exception   ex) {
			NeuLog.wTag("FileUtils",ex);
		}finally {
			Utilities.silentlyClose(fis);
			Utilities.silentlyClose(bos);
		}
		return buffer;
	}

	public static boolean writeFileFromString(final String filePath, final String content, final boolean append) {
		// When getFileByPath returns null, the File overload rejects it and returns false.
		return writeFileFromString(getFileByPath(filePath), content, append);
	}


	public static boolean writeFileFromString(final File file, final String content, final boolean append) {
	    if (file == null || content == null) return false;
	    // The file must exist before the writer opens; if Utilities.createOrExistsFile fails, the
	    // method logs and returns false without writing.
	    if (!Utilities.createOrExistsFile(file)) {
			Log.e("FileIOUtils", "create file <" + file + "> failed.");
			return false;
        }
	    BufferedWriter bw = null;
	    try {
	        bw = new BufferedWriter(new FileWriter(file, append));
	        bw.write(content);
	        bw.flush();
	        return true;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    } finally {
	        try {
	            // A failure while closing is only printed, so the result chosen in the try block
	            // stands.
	            if (bw != null) bw.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}

	public static boolean moveFile( File file, String destDir ){
		// The file keeps its name and only its directory changes; renameTo returns false on
		// failure and nothing is copied instead.
		boolean result = file.renameTo(new File(destDir, file.getName()) );
		return result;
	}

	public static void delete(String filePath) {
		File file = getFileByPath(filePath);
		if (file != null) {
			delete(file);
		}
	}

	public static void delete(File file){
		// Children are deleted before their directory because a directory delete only succeeds
		// once it is empty; every delete result is ignored.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
			file.delete();
		}
	}

	/**
	 * Return the file by path.
	 *
	 *
	 * @return the file
	 */
	public static File getFileByPath( String filePath ){
		return UtilsBridge.isSpace(filePath) ? null : new File(filePath);
	}

	/**
	 * Only file lengths are summed, recursively; a directory holding files of 100 and 200 bytes
	 * and a subdirectory with a 50-byte file gives 350.
	 */
	public static long caculateFileSize(File f){
		long result = 0;
		if( f == null || !f.exists() ){
			return result;
		}
		if( f.isFile() ){
			result = f.length();
		}  else {
			File[] children = f.listFiles();
			if(children == null || children.length == 0 ){
				return result;
			}
			for(int i=0;i<children.length;i++){
				result += caculateFileSize(children[i]);
			}
		}
		return result;
	}

	public static int getFileCount(File dir){
		if( dir == null ||  !dir.isDirectory() ){
			// -1 marks a bad argument so it can't be mistaken for an empty directory's 0; only
			// files directly inside dir are counted.
			return -1;
		}
		int result = 0;
		File[] children = dir.listFiles();
		for( File  child : children ){
			if( child.isFile() ){
				result ++;
			}
		}
		return result;
	}

	public static long getDirSize(File file) {
		if(file.isFile()) {
			return file.length();
		}
		// A path that is neither a file nor a listable directory gets null from listFiles and adds
		// 0.
		File[] children = file.listFiles();

		long total = 0;
		if (children != null)
			for (File child : children)
				total += getDirSize(child);
		return total;
	}

	public static int getDirCount(File dir){
		if( dir == null || !dir.isDirectory() ){
			return -1;
		}
		int result = 0;
		File[] children = dir.listFiles();
		for( File child : children ){
			if( child.isDirectory() ){
				result++;
			}
		}
		return result;
	}


	 /**
	  * 复制单个文件
	  * @param source 原始文件
	  * @param dest 目标文件
	  * @throws IOException 读写失败
	  */
	 public static void copyFile(File source, File dest) throws IOException {
		 BufferedInputStream inBuff = null;
		 BufferedOutputStream outBuff = null;
		 try {
			 //新建文件输入流并对它进行缓冲
			 inBuff = new BufferedInputStream(new FileInputStream(source));

			 //新建文件输出流并对它进行缓冲
			 outBuff = new BufferedOutputStream(new FileOutputStream(dest));
			 // Copies in 5 KB chunks; FileOutputStream(dest) overwrites any existing destination.
			 byte[] b = new byte[1024 * 5];
			 int len;
			 while ((len = inBuff.read(b)) != -1) {
				 outBuff.write(b, 0, len);
			 }
			 // 刷新此缓冲的输出流
			 outBuff.flush();
		 }finally{
			 //关闭流
			 if (inBuff!=null) inBuff.close();
			 if (outBuff!=null) outBuff.close();
		 }
	 }
	 public static void copyDirectory(String srcPath, String destPath) throws IOException {
		 //目标目录
		 File dir = new File(destPath);
		 // The destination tree is created before the source is listed, and the mkdirs result is
		 // ignored.
		 dir.mkdirs();
		 //源目录
		 File src = new File(srcPath);
		 File[] files=src.listFiles();
		 // listFiles returns null when the source is missing or not a directory, which is reported
		 // as FileNotFoundException carrying the path.
		 if(files==null){
			 throw new FileNotFoundException(StringUtils2.concat("Source file not found.",srcPath));
		 }

		 for(int i=0;i<files.length;i++){
			 if(files[i].isFile()){
				 File sourceFile=files[i];
				 File targetFile=new File(new File(destPath).getAbsolutePath()+File.separator+files[i].getName());
				 copyFile(sourceFile,targetFile);
			 }else if(files[i].isDirectory()){
				 // Subdirectories recurse with child paths joined by "/", so nested trees are
				 // copied level by level.
				 copyDirectory(StringUtils2.builder(srcPath,"/").append(files[i].getName()).toString(),
						 StringUtils2.builder(destPath,"/").append(files[i].getName()).toString());
			 }
		 }
	 }

	public static File[] orderFileByName( File[] files ){
		// Arrays with fewer than two elements need no sorting and are returned as they are.
		if( files == null || files.length < 2 ){
			return files;
		}
		// The list writes through to the caller's array, so the sort also reorders the array that
		// was passed in.
		List<File> list = Arrays.asList(files);
		Collections.sort(list,
				new FileComparator( 5 ));
		return list.toArray(new File[files.length]);
	}

	public static File[] orderFileByLength( File[] files ){
		if( files == null || files.length < 2 ){
			return files;
		}
		List<File> list = Arrays.asList(files);
		Collections.sort(list,
				new FileComparator( 8 ));
		return list.toArray(new File[files.length]);
	}

	public static File[] orderFileByLastModifiedDate( File[] files ){
		if( files == null || files.length < 2 ){
			return files;
		}
		List<File> list = Arrays.asList(files);
		Collections.sort(list,
				new FileComparator( 6 ));
		return list.toArray(new File[files.length]);
	}

	public static  File[] getDirDeep1Files(File file ){
		if( file == null || !file.isDirectory() ){
			// Returning an empty array instead of null lets callers iterate the result without a
			// null check.
			return new File[]{};
		}
		return file.listFiles(new VisibleFileFilter( 2 ));
	}
}
